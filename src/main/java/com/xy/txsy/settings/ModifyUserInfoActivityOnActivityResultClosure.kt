/*
 * Uploads the first selected media as an image. When the listener reports back, it either applies
 * the returned avatar to the activity's profile or shows a failure toast with the result code.
 * Because the class is a suspend function of CoroutineScope, it can serve as a coroutine body; the
 * scope itself goes unused.
 */
package com.xy.txsy.settings

import app.ui.StatusBarUtils
import com.luck.picture.lib.entity.LocalMedia
import com.xy.txsy.api.FileType
import com.xy.txsy.api.UpLoader
import com.xy.txsy.data.remote.RemoteUploadImg
import kotlinx.coroutines.CoroutineScope

class ModifyUserInfoActivityOnActivityResultClosure(
    private val selectList: List<LocalMedia>,
    private val activity: ModifyUserInfoActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An empty selectList throws IndexOutOfBoundsException here, before any upload starts.
        StatusBarUtils.uploadMedia(
            selectList[0],
            FileType.image,
            object : UpLoader.UploadListener {
                override fun uploadFinish(
                    code: Int,
                    message: String?,
                    medias: List<RemoteUploadImg>?,
                ) {
                    // Null or empty medias leave this false, so both cases end in the failure
                    // toast.
                    var isSuccess = false
                    if (medias != null) {
                        val media = medias.firstOrNull()
                        if (media != null) {
                            activity.userInfo.setAvatarId(media.mediaLibraryId)
                            activity.faceUrl = media.pictureUrl!!
                            // The avatar fields are set first, so onInfoChanged and then
                            // submitInfo see the new avatar.
                            activity.runOnUiThread {
                                activity.onInfoChanged()
                                activity.submitInfo()
                            }
                            isSuccess = true
                        }
                    }
                    if (!isSuccess) {
                        activity.runOnUiThread {
                            StatusBarUtils.showToast("上传头像失败($code)")
                        }
                    }
                }
            },
        )
    }
}
