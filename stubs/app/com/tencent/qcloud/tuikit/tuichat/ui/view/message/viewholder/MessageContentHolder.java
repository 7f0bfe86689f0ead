// Stand-in for TUIChat's MessageContentHolder (TUIKit, not served): one chat row, the sender's avatar on its side and
// the message's own views (the subclass's variable layout) in the bubble.
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

public abstract class MessageContentHolder extends RecyclerView.ViewHolder {
    public interface OnUserIconClickListener {
        void onUserIconClick(View view, int position, TUIMessageBean message);
    }

    protected final ImageView leftUserIcon;
    protected final ImageView rightUserIcon;
    protected final FrameLayout msgContentFrame;
    private OnUserIconClickListener onUserIconClickListener;

    public MessageContentHolder(View itemView) {
        super(itemView);
        LinearLayout row = (LinearLayout) itemView;
        leftUserIcon = (ImageView) row.getChildAt(0);
        msgContentFrame = (FrameLayout) row.getChildAt(1);
        rightUserIcon = (ImageView) row.getChildAt(2);
        if (getVariableLayout() != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        }
    }

    public static LinearLayout newRow(android.content.Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            View child = i == 1 ? new FrameLayout(context) : new ImageView(context);
            if (i != 1) child.setBackgroundColor(i == 0 ? 0xFF90CAF9 : 0xFFCE93D8);   // the other member's side, my side
            row.addView(child, i == 1 ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(size, size));
        }
        return row;
    }

    public void setOnUserIconClickListener(OnUserIconClickListener listener) {
        this.onUserIconClickListener = listener;
    }

    public void layoutViews(TUIMessageBean msg, int position) {
        boolean self = msg.isSelf();
        leftUserIcon.setVisibility(self ? View.INVISIBLE : View.VISIBLE);
        rightUserIcon.setVisibility(self ? View.VISIBLE : View.INVISIBLE);
        ((LinearLayout) itemView).setGravity(self ? Gravity.END : Gravity.START);
        View.OnClickListener iconClick = v -> {
            if (onUserIconClickListener != null) onUserIconClickListener.onUserIconClick(v, position, msg);
        };
        leftUserIcon.setOnClickListener(iconClick);
        rightUserIcon.setOnClickListener(iconClick);
        layoutVariableViews(msg, position);
    }

    public abstract int getVariableLayout();

    public abstract void layoutVariableViews(TUIMessageBean msg, int position);
}
