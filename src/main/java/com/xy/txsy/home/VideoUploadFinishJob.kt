/*
 * Runs after a video upload succeeds. It saves the returned media ids to the photo album,
 * refreshes login info, and then closes the loading dialog, in that order.
 */
package com.xy.txsy.home

import com.xy.txsy.DemoApplication
import com.xy.txsy.api.api
import com.xy.txsy.data.remote.RemoteUploadImg
import com.xy.txsy.login.LoginUtil
import app.ui.LoadingDialog

class VideoUploadFinishJob(
    private val fragment: UserFragment,
    private val medias: List<RemoteUploadImg>
) {

    // 上传已完成：页面关掉了也要存进相册，用应用上下文
    suspend fun run() {
        // A null mediaLibraryId becomes an empty string, so the id list keeps one entry per
        // uploaded item.
        DemoApplication.instance.api.savePhotoAlbums(medias.map { it.mediaLibraryId ?: "" })

        LoginUtil.fetchLoginInfo(DemoApplication.instance)
        hideLoading()
    }

    private fun hideLoading() {
        LoadingDialog.dismiss()
    }
}
