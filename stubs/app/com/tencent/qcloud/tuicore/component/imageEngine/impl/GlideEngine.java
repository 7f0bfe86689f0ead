// Stand-in for TUICore's GlideEngine (TUIKit, not served): image loading with rounded corners through Glide.
package com.tencent.qcloud.tuicore.component.imageEngine.impl;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;

public class GlideEngine {
    public static void loadCornerImageUrl(ImageView imageView, String url, RequestListener<Drawable> listener, float radius) {
        Glide.with(imageView.getContext()).load(url)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, (int) radius)))
                .listener(listener)
                .into(imageView);
    }
}
