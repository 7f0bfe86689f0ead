package com.xy.txsy.home.user

import app.ui.LoadingDialog
import app.ui.MediaTypeUtil
import app.ui.MediaUploader
import com.luck.picture.lib.entity.LocalMedia
import com.xy.txsy.api.FileType
import kotlinx.coroutines.CoroutineScope

class PhotoAlbumSettingActivityOnActivityResultClosure(
    private val selectList: List<LocalMedia>,
    private val activity: PhotoAlbumSettingActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 处理图片
        val imageList = ArrayList<LocalMedia>()
        for (media in selectList) {
            if (MediaTypeUtil.getMediaType(media.q()) == 1) {
                imageList.add(media)
            }
        }
        if (imageList.isNotEmpty()) {
            activity.runOnUiThread {
                dismissImageDialog(activity)
            }
            MediaUploader.Companion.uploadImages(
                imageList,
                callback = PhotoAlbumSettingActivityOnActivityResultClosure1x2(activity)
            )
        }

        // 处理视频
        val videoList = ArrayList<LocalMedia>()
        for (media in selectList) {
            if (MediaTypeUtil.getMediaType(media.q()) == 2) {
                videoList.add(media)
            }
        }
        if (videoList.isNotEmpty()) {
            activity.runOnUiThread {
                dismissVideoDialog(activity)
            }
            for (video in videoList) {
                MediaUploader.Companion.uploadFile(
                    video,
                    FileType.video,
                    PhotoAlbumSettingActivityOnActivityResultClosure1x4x1(activity)
                )
            }
        }
    }

    companion object {
        private fun dismissImageDialog(activity: PhotoAlbumSettingActivity) {
            LoadingDialog.dismiss(activity)
        }

        private fun dismissVideoDialog(activity: PhotoAlbumSettingActivity) {
            LoadingDialog.dismiss(activity)
        }
    }
}
