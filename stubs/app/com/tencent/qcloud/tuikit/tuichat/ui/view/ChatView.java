// Stand-in for TUIChat's ChatView (TUIKit, not served): the notice bar, the conversation's messages and an input
// row that sends what is typed (asking the app's extra-logic listener first); an unsent text stays as the draft.
package com.tencent.qcloud.tuikit.tuichat.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

public class ChatView extends LinearLayout {
    public interface OnExtraHandleLogicListener {
        boolean canSend();

        void clickUserIcon(View view, int position, TUIMessageBean message);
    }

    public final C2CChatPresenter.TypingListener mTypingListener;
    private final NoticeLayout noticeLayout;
    private final RecyclerView messageList;
    private final EditText input;
    private final MessageAdapter adapter = new MessageAdapter();
    private C2CChatPresenter presenter;
    private ChatInfo chatInfo;
    private OnExtraHandleLogicListener onExtraHandleLogicListener;

    public ChatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        noticeLayout = new NoticeLayout(context);
        messageList = new RecyclerView(context);
        messageList.setLayoutManager(new LinearLayoutManager(context));
        messageList.setAdapter(adapter);
        input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> onSendClick());
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(send);
        addView(noticeLayout);
        addView(messageList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputRow);
        adapter.setOnUserIconClickListener((view, position, message) -> {
            if (onExtraHandleLogicListener != null) onExtraHandleLogicListener.clickUserIcon(view, position, message);
        });
        mTypingListener = typing -> input.setHint(typing ? "对方正在输入..." : "");
    }

    public void setPresenter(C2CChatPresenter presenter) {
        this.presenter = presenter;
        presenter.setMessageAdapter(adapter);
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public NoticeLayout getNoticeLayout() {
        return noticeLayout;
    }

    public void setOnExtraHandleLogicListener(OnExtraHandleLogicListener listener) {
        this.onExtraHandleLogicListener = listener;
    }

    /**
     * retry is ignored in this stub, so every call is sent as a new message; in TUIKit it marks a
     * resend of a failed message.
     */
    public void sendMessage(TUIMessageBean message, boolean retry) {
        presenter.sendMessage(message);
        messageList.scrollToPosition(Math.max(0, adapter.getItemCount() - 1));
    }

    private void onSendClick() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) return;
        if (onExtraHandleLogicListener != null && !onExtraHandleLogicListener.canSend()) return;
        sendMessage(ChatMessageBuilder.buildTextMessage(text), false);
        input.setText("");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (chatInfo != null && V2TIMManager.getInstance().getLoginUser() != null) {
            V2TIMManager.getConversationManager().setConversationDraft("c2c_" + chatInfo.getId(), input.getText().toString(), null);
        }
        if (presenter != null) presenter.removeListener();
    }
}
