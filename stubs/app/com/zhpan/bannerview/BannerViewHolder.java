// Stand-in for zhpan BannerViewPager's BannerViewHolder (com.zhpan.bannerview, not served): called members only.
package com.zhpan.bannerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BannerViewHolder<T> extends RecyclerView.ViewHolder {
    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return (V) itemView.findViewById(id);
    }
}
