/*
 * Renders one page of the album preview. Video entries get a JzvdStd player with the picture URL
 * as its poster, and other entries fall back to the base photo view. When hosted by
 * GPreviewActivity and the item is in the signed-in user's own album, a delete label is overlaid
 * at the top end of the page.
 */
package com.xy.txsy.userdetails

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ui.StatusBarUtils
import cn.jzvd.JzvdStd
import com.previewlibrary.GPreviewActivity
import com.previewlibrary.view.BasePhotoFragment
import com.xy.txsy.R
import com.xy.txsy.data.Sex
import com.xy.txsy.data.local.ThumbViewInfo
import com.xy.txsy.serializers.userInfoFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PhotoAlbumPreviewItemFragment : BasePhotoFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val info = beanViewInfo
        // A null or empty videoUrl means a photo, which BasePhotoFragment handles.
        if (info.videoUrl.isNullOrEmpty()) return super.onCreateView(inflater, container, savedInstanceState)
        return JzvdStd(requireContext()).apply {
            setUp(info.videoUrl, "")
            StatusBarUtils.loadImage(info.url, posterImageView, R.mipmap.user_default_icon, false)
        }
    }

    // 自己相册的预览页（PhotoAlbumPreviewActivity 另有标题栏的删除）
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Other host activities get no delete control.
        if (requireActivity() !is GPreviewActivity) return
        val info = beanViewInfo as ThumbViewInfo
        viewLifecycleOwner.lifecycleScope.launch {
            val mine = requireActivity().userInfoFlow.first()
            // Ownership is decided by matching the item id against the user's album list, read
            // once from the flow; no match means no delete label.
            if (mine.photoAlbumList.none { it.id == info.id }) return@launch
            val delete = TextView(requireContext()).apply { text = "删除" }
            delete.setOnClickListener {
                // The gender comparison is passed as a boolean, and after the delete is confirmed
                // the host activity is closed.
                PhotoAlbumPreviewActivity.confirmDelete(requireActivity(), mine.gender == Sex.Woman.value, info.id, info.realAuthenticationFlag) {
                    requireActivity().finish()
                }
            }
            (view as ViewGroup).addView(delete, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        }
    }
}
