package com.xy.txsy.userdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.StatusBarUtils
import cn.jzvd.JzvdStd
import com.previewlibrary.view.BasePhotoFragment
import com.xy.txsy.R

class PhotoAlbumPreviewItemFragment : BasePhotoFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val info = beanViewInfo
        if (info.videoUrl.isNullOrEmpty()) return super.onCreateView(inflater, container, savedInstanceState)
        return JzvdStd(requireContext()).apply {
            setUp(info.videoUrl, "")
            StatusBarUtils.loadImage(info.url, posterImageView, R.mipmap.user_default_icon, false)
        }
    }
}
