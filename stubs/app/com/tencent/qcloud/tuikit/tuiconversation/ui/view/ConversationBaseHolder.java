// Stand-in for TUIConversation's ConversationBaseHolder (TUIKit, not served).
package com.tencent.qcloud.tuikit.tuiconversation.ui.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

public abstract class ConversationBaseHolder extends RecyclerView.ViewHolder {
    protected ConversationListAdapter mAdapter;

    public ConversationBaseHolder(View itemView) {
        super(itemView);
    }

    public void setAdapter(ConversationListAdapter adapter) {
        this.mAdapter = adapter;
    }

    public abstract void layoutViews(ConversationInfo conversation, int position);
}
