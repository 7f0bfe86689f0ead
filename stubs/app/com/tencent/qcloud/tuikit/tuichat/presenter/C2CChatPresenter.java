// Stand-in for TUIChat's C2CChatPresenter (TUIKit, not served): a 1:1 chat's messages from the IM history, new
// messages from the peer as they arrive, and sending.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class C2CChatPresenter {
    public interface TypingListener {
        void onTyping(boolean typing);
    }

    private static final int PAGE = 20;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TUIMessageBean> messages = new ArrayList<>();
    private ChatInfo chatInfo;
    private MessageAdapter adapter;
    private TypingListener typingListener;

    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (chatInfo == null || !chatInfo.getId().equals(msg.getUserID())) return;
            TUIMessageBean bean = ChatMessageParser.parseMessage(msg);
            main.post(() -> {
                if (typingListener != null) typingListener.onTyping(false);
                messages.add(bean);
                if (adapter != null) adapter.notifyItemInserted(messages.size() - 1);
            });
        }
    };

    public void initListener() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
    }

    public void removeListener() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
    }

    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }

    public void setMessageAdapter(MessageAdapter adapter) {
        this.adapter = adapter;
        adapter.setDataSource(messages);
    }

    public List<TUIMessageBean> getMessages() {
        return messages;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        // History is fetched once, only the newest 20 messages, and older ones can never be
        // loaded; TUIKit's presenter loads further pages as the user scrolls up.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), PAGE, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> history) {
                        List<TUIMessageBean> beans = new ArrayList<>();
                        for (V2TIMMessage m : history) beans.add(ChatMessageParser.parseMessage(m));
                        Collections.reverse(beans);
                        main.post(() -> {
                            messages.addAll(0, beans);
                            if (adapter != null) adapter.notifyDataSetChanged();
                        });
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage(desc);
                    }
                });
    }

    public void sendMessage(TUIMessageBean message) {
        V2TIMManager.getMessageManager().sendMessage(message.getV2TIMMessage(), chatInfo.getId(), null, 0, false,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        // A sent message appears only after the IM SDK reports success, and a
                        // failed send shows just a toast; TUIKit lists an outgoing message at once
                        // and marks it as sending or failed.
                        main.post(() -> {
                            messages.add(message);
                            if (adapter != null) adapter.notifyItemInserted(messages.size() - 1);
                        });
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage(desc);
                    }
                });
    }
}
