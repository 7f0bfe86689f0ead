/*
 * Handles the end of an image upload. If no media came back, it dismisses the loading dialog on
 * the UI thread and shows a toast with the error code. Otherwise, on the IO dispatcher, it saves
 * the returned media library IDs to the album, then refreshes the login info, then dismisses the
 * dialog.
 */
package com.xy.txsy.home.user

import com.xy.txsy.api.UpLoader
import com.xy.txsy.api.api
import com.xy.txsy.data.remote.RemoteUploadImg
import com.xy.txsy.login.LoginUtil
import app.ui.LoadingDialog
import app.ui.StatusBarUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PhotoAlbumSettingActivityImageUploadListener(private val activity: PhotoAlbumSettingActivity) :
    UpLoader.UploadListener {
    /**
     * Touches UI, so it must run on the main thread, as `uploadFinish` arranges.
     */
    private fun showUploadError(errorCode: Int) {
        LoadingDialog.dismiss()
        StatusBarUtils.showToast("上传失败($errorCode)")
    }

    override fun uploadFinish(
        code: Int,
        message: String?,
        medias: List<RemoteUploadImg>?
    ) {
        // A null or empty list counts as failure whatever the code says.
        if (medias.isNullOrEmpty()) {
            activity.runOnUiThread {
                showUploadError(code)
            }
        } else {
            GlobalScope.launch(Dispatchers.IO) {
                val api = activity.api
                val ids = arrayListOf<String>()
                medias.forEach {
                    // A missing ID is still added as an empty string, so the ID list keeps one
                    // entry per uploaded media.
                    ids.add(it.mediaLibraryId ?: "")
                }
                api.savePhotoAlbums(ids)
                // Runs after the save, so the refreshed info can include the new photos.
                LoginUtil.fetchLoginInfo(activity)
                activity.runOnUiThread {
                    LoadingDialog.dismiss()
                }
            }
        }
    }

}
