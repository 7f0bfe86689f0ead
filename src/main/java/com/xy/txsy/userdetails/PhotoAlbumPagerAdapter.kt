package com.xy.txsy.userdetails

import androidx.fragment.app.FragmentManager
import app.ui.FragmentPagerAdapterBase

class PhotoAlbumPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapterBase(fm, 1) {
    override fun getCount() = PhotoAlbumPreviewActivity.albums.size
    override fun getItem(pos: Int) = PhotoAlbumPreviewItemFragment()

    // Forces pages to be recreated after an album is removed.
    override fun getItemPosition(item: Any) = POSITION_NONE
}
