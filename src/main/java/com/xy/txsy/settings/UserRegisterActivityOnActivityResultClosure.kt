package com.xy.txsy.settings

import android.view.View
import app.ui.AppUtils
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
        AppUtils.uploadMedia(selectList[0], FileType.image, object : UpLoader.UploadListener {
            override fun uploadFinish(code: Int, message: String?, medias: List<RemoteUploadImg>?) {
                medias?.first()?.let { img ->
                    activity.userInfo.setAvatarId(img.mediaLibraryId)
                    activity.avatarUrl = img.pictureUrl!!
                    activity.runOnUiThread {
                        activity.binding.avatarProgress.visibility = View.GONE
                        activity.onAvatarUpdated()
                    }
                } ?: activity.runOnUiThread {
                    activity.binding.avatarProgress.visibility = View.GONE
                    AppUtils.showToast("上传头像失败($code)")
                }
            }
        })
    }
}
