/*
 * Uploads a picked image as the registration avatar from a coroutine, then writes the returned
 * media id and picture URL onto the activity. View changes run through runOnUiThread, and the
 * loader is hidden whether or not the upload succeeds.
 */
package com.xy.txsy.settings

import android.view.View
import app.ui.StatusBarUtils
import com.luck.picture.lib.entity.LocalMedia
import com.xy.txsy.api.FileType
import com.xy.txsy.api.UpLoader
import com.xy.txsy.data.remote.RemoteUploadImg
import kotlinx.coroutines.CoroutineScope

// 上传选中的第一张图片作为头像
class UserRegisterActivityOnActivityResultClosure(
    val selectList: List<LocalMedia>,
    val activity: UserRegisterActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // selectList must not be empty, since index 0 is read without a check.
        StatusBarUtils.uploadMedia(selectList[0], FileType.image, object : UpLoader.UploadListener {
            override fun uploadFinish(code: Int, message: String?, medias: List<RemoteUploadImg>?) {
                // Only the first returned image is used. A null or empty medias list falls through
                // to the failure branch, which shows the code in a toast.
                medias?.firstOrNull()?.let { img ->
                    activity.userInfo.setAvatarId(img.mediaLibraryId)
                    activity.faceUrl = img.pictureUrl!!
                    activity.runOnUiThread {
                        activity.binding.loader.visibility = View.GONE
                        activity.updateSubmitButton()
                    }
                } ?: activity.runOnUiThread {
                    activity.binding.loader.visibility = View.GONE
                    StatusBarUtils.showToast("上传头像失败($code)")
                }
            }
        })
    }
}
