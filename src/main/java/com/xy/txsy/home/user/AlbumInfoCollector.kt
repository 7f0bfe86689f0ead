/*
 * Mirrors each emitted UserInfo onto the album settings screen: sets the VIP switch, rebuilds the
 * item list from the user's albums, adds a placeholder, then refreshes the adapter.
 */
package com.xy.txsy.home.user

import common.PhotoAlbumAdapter
import com.xy.txsy.UserInfo
import kotlinx.coroutines.flow.FlowCollector

class AlbumInfoCollector(private val activity: PhotoAlbumSettingActivity) : FlowCollector<UserInfo> {
    override suspend fun emit(value: UserInfo) {
        activity.binding.vipSwitch.setOpened(value.albumVipFlag == 1)
        // Clearing first makes each emission replace the list rather than append to it.
        activity.items.clear()
        for (photoAlbum in value.photoAlbumList) {
            val item = PhotoAlbumAdapter.Item()
            item.albumItem = photoAlbum
            item.isPlaceholder = false
            activity.items.add(item)
        }
        activity.addPlaceholder()
        activity.adapter.notifyDataSetChanged()
    }
}
