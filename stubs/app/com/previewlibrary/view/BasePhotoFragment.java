// Stand-in for ZoomPreviewPicture (com.previewlibrary, not served): called members only.
package com.previewlibrary.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.enitity.IThumbViewInfo;

/** One picture of the preview; a video item gets a play button that calls the builder's video listener. */
public class BasePhotoFragment extends Fragment {
    public static BasePhotoFragment getInstance(Class<? extends BasePhotoFragment> fragmentClass, IThumbViewInfo item) {
        BasePhotoFragment fragment;
        try {
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            fragment = new BasePhotoFragment();
        }
        Bundle args = new Bundle();
        args.putParcelable("key_item", item);
        fragment.setArguments(args);
        return fragment;
    }

    public IThumbViewInfo getBeanViewInfo() {
        return requireArguments().getParcelable("key_item");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final IThumbViewInfo info = getBeanViewInfo();
        FrameLayout root = new FrameLayout(requireContext());
        // A plain ImageView: unlike the library's preview, the picture here cannot be zoomed.
        ImageView image = new ImageView(requireContext());
        root.addView(image);
        Glide.with(image).load(info.getUrl()).into(image);
        if (!TextUtils.isEmpty(info.getVideoUrl())) {
            TextView play = new TextView(requireContext());
            play.setText("播放");
            play.setOnClickListener(v -> {
                if (GPreviewBuilder.getVideoClickListener() != null) {
                    GPreviewBuilder.getVideoClickListener().onPlayerVideo(info.getVideoUrl(), info.getUrl());
                }
            });
            root.addView(play, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return root;
    }
}
