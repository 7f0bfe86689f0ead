/*
 * Turns the album VIP flag on, skipping the server call when the stored flag is already 1 and
 * writing 1 locally only after the call succeeds.
 */
package com.xy.txsy.home.user

import com.xy.txsy.api.api
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.serializers.userInfoStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class PhotoAlbumSettingActivityEnableAlbumVipClosure(
    private val activity: PhotoAlbumSettingActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userInfo = activity.userInfoFlow.first()
        // Any value but 1, such as 0 or 2, counts as off.
        if (userInfo.albumVipFlag == 1) {
            return
        }
        val result = activity.api.updateAlbumVipFlag(1)
        if (result.isSuccess) {
            activity.userInfoStore.updateData { it.toBuilder().setAlbumVipFlag(1).build() }
        }
    }
}
