/*
 * Builds pager pages from the shared album list on PhotoAlbumPreviewActivity, turning each entry's
 * picture, video, id and authentication flag into one preview fragment.
 */
package com.xy.txsy.userdetails

import androidx.fragment.app.FragmentManager
import android.graphics.Rect
import androidx.fragment.app.FragmentStatePagerAdapter
import com.previewlibrary.view.BasePhotoFragment
import com.xy.txsy.data.local.ThumbViewInfo

/**
 * Only the visible page's fragment is resumed; neighbouring pages stay started.
 */
class PhotoAlbumPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = PhotoAlbumPreviewActivity.albums.size
    override fun getItem(pos: Int) = PhotoAlbumPreviewActivity.albums[pos].let {
        // Each page gets an empty Rect as its thumbnail bounds.
        BasePhotoFragment.getInstance(
            PhotoAlbumPreviewItemFragment::class.java,
            ThumbViewInfo(it.pictureUrl, Rect(), it.videoUrl, it.id, it.realAuthenticationFlag)
        )
    }

    // Forces pages to be recreated after an album is removed.
    override fun getItemPosition(item: Any) = POSITION_NONE
}
