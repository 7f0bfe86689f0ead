// Stand-in for TUIChat's MessageAdapter (TUIKit, not served): the chat's rows, each drawn by the view holder that is
// registered for its bean's class (text holder otherwise).
package com.tencent.qcloud.tuikit.tuichat.ui.view.message;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.TextMessageHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageContentHolder> {
    private final List<Class<? extends MessageContentHolder>> holderTypes = new ArrayList<>();
    private List<TUIMessageBean> data = new ArrayList<>();
    private MessageContentHolder.OnUserIconClickListener onUserIconClickListener;

    public void setDataSource(List<TUIMessageBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnUserIconClickListener(MessageContentHolder.OnUserIconClickListener listener) {
        this.onUserIconClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MessageContentHolder> holder = TUIChatService.getInstance().getMessageHolderClass(data.get(position).getClass());
        if (holder == null) holder = TextMessageHolder.class;
        int index = holderTypes.indexOf(holder);
        if (index < 0) {
            holderTypes.add(holder);
            index = holderTypes.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public MessageContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            return holderTypes.get(viewType).getConstructor(android.view.View.class)
                    .newInstance(MessageContentHolder.newRow(parent.getContext()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MessageContentHolder holder, int position) {
        holder.setOnUserIconClickListener(onUserIconClickListener);
        holder.layoutViews(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
