// Stand-in for TUIChat's TUIBaseChatActivity (TUIKit, not served): turns the intent extras chatType, chatId and
// chatName into a ChatInfo and hands it to the subclass.
package com.tencent.qcloud.tuikit.tuichat.ui.page;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;

public abstract class TUIBaseChatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(getIntent().getIntExtra("chatType", V2TIMConversation.V2TIM_C2C));
        chatInfo.setId(getIntent().getStringExtra("chatId"));
        chatInfo.setChatName(getIntent().getStringExtra("chatName"));
        initChat(chatInfo);
    }

    public abstract void initChat(ChatInfo chatInfo);
}
