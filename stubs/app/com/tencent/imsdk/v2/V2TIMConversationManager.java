// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): the logged-in user's conversations, newest first,
// with last message, draft and unread count.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {
    private final V2TIMManager im;

    V2TIMConversationManager(V2TIMManager im) {
        this.im = im;
    }

    /**
     * Here nextSeq is a plain offset into the newest-first list, and the callback runs at once on
     * the calling thread. Tencent IM treats nextSeq as an opaque cursor and answers asynchronously
     * on the main thread.
     */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMConversationResult result = new V2TIMConversationResult();
        synchronized (im) {
            List<V2TIMManager.Conv> all = new ArrayList<>(im.conversations(im.getLoginUser()).values());
            all.sort((a, b) -> Long.compare(b.time(), a.time()));
            int from = (int) Math.min(nextSeq, all.size()), to = Math.min(all.size(), from + count);
            result.conversationList = new ArrayList<>();
            for (V2TIMManager.Conv c : all.subList(from, to)) result.conversationList.add(im.snapshot(c));
            result.nextSeq = to;
            result.finished = to >= all.size();
        }
        callback.onSuccess(result);
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        List<Runnable> events = new ArrayList<>();
        synchronized (im) {
            String me = im.getLoginUser();
            V2TIMManager.Conv conv = im.conversations(me).remove(conversationID.replaceFirst("^c2c_", ""));
            if (conv == null) {
                callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "conversation not found");
                return;
            }
            im.unreadChanged(me, events);
        }
        callback.onSuccess();
        im.fire(events);
    }

    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        List<Runnable> events = new ArrayList<>();
        synchronized (im) {
            String me = im.getLoginUser();
            V2TIMManager.Conv conv = im.conversation(me, conversationID.replaceFirst("^c2c_", ""), events);
            conv.value.draftText = draftText == null || draftText.isEmpty() ? null : draftText;
            conv.value.draftTimestamp = conv.value.draftText == null ? 0 : System.currentTimeMillis() / 1000;
            im.changed(me, conv, false, events);
        }
        if (callback != null) callback.onSuccess();
        im.fire(events);
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        synchronized (im) {
            im.conversationListeners.add(new V2TIMManager.Owned<>(im.getLoginUser(), listener));
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        synchronized (im) {
            im.conversationListeners.removeIf(l -> l.listener == listener);
        }
    }
}
