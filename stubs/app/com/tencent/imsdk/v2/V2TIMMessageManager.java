// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): 1:1 messages kept in memory per conversation
// and handed to the receiver's listeners in the same process.
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    private static final int ERR_IN_BLACKLIST = 20007;
    private final V2TIMManager im;

    V2TIMMessageManager(V2TIMManager im) {
        this.im = im;
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem();
        message.textElem.text = text;
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        message.customElem = new V2TIMCustomElem();
        message.customElem.data = data;
        return message;
    }

    /**
     * In this stub groupID, priority and onlineUserOnly are ignored, so every message is stored
     * and delivered one-to-one to receiver, and onProgress is never called; in the Tencent IM SDK
     * a non-empty groupID sends to that group instead. Here the callback and the receiver's
     * listeners also run on the calling thread before this method returns, while the SDK reports
     * the result asynchronously.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMSendCallback<V2TIMMessage> callback) {
        List<Runnable> events = new ArrayList<>();
        synchronized (im) {
            String me = im.getLoginUser();
            if (me == null) {
                callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return null;
            }
            message.msgID = me + "-" + (++im.messageSeq);
            message.sender = me;
            message.userID = receiver;
            message.timestamp = System.currentTimeMillis() / 1000;
            message.self = true;
            im.record(me, receiver, message.copyFor(me), false, events);
            if (im.blacklistOf(receiver).contains(me)) {
                im.fire(events);
                callback.onError(ERR_IN_BLACKLIST, "发送单聊消息，被对方拉黑，禁止发送");
                return message.msgID;
            }
            V2TIMMessage received = message.copyFor(receiver);
            im.record(receiver, me, received, true, events);
            for (V2TIMManager.Owned<V2TIMAdvancedMsgListener> l : im.msgListeners) {
                if (l.owner.equals(receiver)) {
                    events.add(() -> l.listener.onRecvNewMessage(received));
                }
            }
        }
        callback.onSuccess(message);
        im.fire(events);
        return message.msgID;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        synchronized (im) {
            im.msgListeners.add(new V2TIMManager.Owned<>(im.getLoginUser(), listener));
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        synchronized (im) {
            im.msgListeners.removeIf(l -> l.listener == listener);
        }
    }

    /** The newest {@code count} messages before {@code lastMsg} (or the newest), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> result = new ArrayList<>();
        synchronized (im) {
            V2TIMManager.Conv conv = im.conversations(im.getLoginUser()).get(userID);
            if (conv != null) {
                int end = conv.messages.size();
                if (lastMsg != null) {
                    for (int i = 0; i < conv.messages.size(); i++) {
                        if (conv.messages.get(i).msgID.equals(lastMsg.msgID)) end = i;
                    }
                }
                for (int i = end - 1; i >= 0 && result.size() < count; i--) result.add(conv.messages.get(i));
            }
        }
        callback.onSuccess(result);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        List<Runnable> events = new ArrayList<>();
        synchronized (im) {
            String me = im.getLoginUser();
            V2TIMManager.Conv conv = me == null ? null : im.conversations(me).get(userID);
            if (conv == null) {
                callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "conversation not found");
                return;
            }
            conv.value.unreadCount = 0;
            im.changed(me, conv, false, events);
        }
        callback.onSuccess();
        im.fire(events);
    }

    static String text(V2TIMMessage message) {
        if (message.textElem != null) return message.textElem.text;
        return message.customElem == null ? "" : new String(message.customElem.data, StandardCharsets.UTF_8);
    }
}
