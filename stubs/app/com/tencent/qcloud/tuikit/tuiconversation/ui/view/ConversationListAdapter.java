// Stand-in for TUIConversation's ConversationListAdapter (TUIKit, not served): the conversation rows.
package com.tencent.qcloud.tuikit.tuiconversation.ui.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.R;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.ui.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuiconversation.ui.interfaces.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_COMMON = 1;

    protected List<ConversationInfo> mDataSource = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void onDataSourceChanged(List<ConversationInfo> dataSource) {
        this.mDataSource = dataSource;
        notifyDataSetChanged();
    }

    public ConversationInfo getItem(int position) {
        return mDataSource.get(position);
    }

    /**
     * This stub always returns 0, so avatars load with square corners; TUIKit's adapter returns a
     * radius the app can set.
     */
    public int getItemAvatarRadius() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_COMMON;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConversationCommonHolder holder = new ConversationCommonHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_adapter_item, parent, false));
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ConversationInfo info = getItem(position);
        if (holder instanceof ConversationBaseHolder) ((ConversationBaseHolder) holder).layoutViews(info, position);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition(), info);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) onItemLongClickListener.OnItemLongClick(v, info);
            return onItemLongClickListener != null;
        });
    }
}
