// Stand-in for TUIConversation's ConversationPresenter (TUIKit, not served): the logged-in user's IM conversations
// turned into rows for the adapter, kept up to date as messages come and go.
package com.tencent.qcloud.tuikit.tuiconversation.presenter;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.bean.DraftInfo;
import com.tencent.qcloud.tuikit.tuiconversation.ui.view.ConversationListAdapter;
import com.tencent.qcloud.tuikit.tuiconversation.util.TUIConversationLog;

import java.util.ArrayList;
import java.util.List;

public class ConversationPresenter {
    private static final int PAGE = 100;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ConversationListAdapter adapter;

    private final V2TIMConversationListener listener = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            loadConversation();
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            loadConversation();
        }
    };

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setConversationListener() {
        V2TIMManager.getConversationManager().addConversationListener(listener);
    }

    public void destroy() {
        V2TIMManager.getConversationManager().removeConversationListener(listener);
    }

    /**
     * Only the first 100 conversations from sequence 0 are read, and each new or changed
     * conversation reloads that whole page; TUIKit's presenter pages on from the returned next
     * sequence.
     */
    public void loadConversation() {
        V2TIMManager.getConversationManager().getConversationList(0, PAGE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<ConversationInfo> infos = new ArrayList<>();
                for (V2TIMConversation c : result.getConversationList()) infos.add(convert(c));
                main.post(() -> adapter.onDataSourceChanged(infos));
            }

            @Override
            public void onError(int code, String desc) {
                TUIConversationLog.e("ConversationPresenter", "getConversationList error " + code + " " + desc);
            }
        });
    }

    public void deleteConversation(ConversationInfo info, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().deleteConversation(info.getConversationId(), callback);
    }

    private static ConversationInfo convert(V2TIMConversation c) {
        ConversationInfo info = new ConversationInfo();
        info.setId(c.getUserID());
        info.setConversationId(c.getConversationID());
        info.setTitle(c.getShowName());
        List<Object> icons = new ArrayList<>();
        if (c.getFaceUrl() != null) icons.add(c.getFaceUrl());
        info.setIconUrlList(icons);
        info.setUnRead(c.getUnreadCount());
        info.setLastMessage(c.getLastMessage());
        info.setLastMessageTime(c.getLastMessage() == null ? c.getDraftTimestamp() : Math.max(c.getLastMessage().getTimestamp(), c.getDraftTimestamp()));
        if (c.getDraftText() != null) {
            DraftInfo draft = new DraftInfo();
            draft.setDraftText(c.getDraftText());
            draft.setDraftTime(c.getDraftTimestamp());
            info.setDraft(draft);
        }
        return info;
    }
}
