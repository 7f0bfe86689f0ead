/*
 * Splits the picked media into images and videos by mime type code and uploads each group, first
 * showing a loading dialog on the UI thread. All images go up in one batch call with one listener,
 * while each video gets its own call and its own listener. The two passes run in turn over the
 * same list.
 */
package com.xy.txsy.home.user

import app.ui.LoadingDialog
import app.ui.StatusBarUtils
import com.luck.picture.lib.config.PictureMimeType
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
            // Code 1 marks images here and code 2 marks videos below, so media with any other code
            // is never uploaded.
            if (PictureMimeType.getMimeType(media.mimeType) == 1) {
                imageList.add(media)
            }
        }
        if (imageList.isNotEmpty()) {
            // runOnUiThread shows the dialog on the main thread, since this suspend function may
            // run on another thread.
            activity.runOnUiThread {
                showImageLoading(activity)
            }
            StatusBarUtils.uploadMedia(
                imageList,
                FileType.image,
                PhotoAlbumSettingActivityImageUploadListener(activity)
            )
        }

        // 处理视频
        val videoList = ArrayList<LocalMedia>()
        for (media in selectList) {
            if (PictureMimeType.getMimeType(media.mimeType) == 2) {
                videoList.add(media)
            }
        }
        if (videoList.isNotEmpty()) {
            activity.runOnUiThread {
                showVideoLoading(activity)
            }
            // Three videos mean three upload calls and three new listener instances.
            for (video in videoList) {
                StatusBarUtils.uploadMedia(
                    video,
                    FileType.video,
                    PhotoAlbumSettingActivityVideoUploadListener(activity)
                )
            }
        }
    }

    /**
     * Both helpers show the same LoadingDialog and differ only in which pass calls them.
     */
    companion object {
        private fun showImageLoading(activity: PhotoAlbumSettingActivity) {
            LoadingDialog.show(activity)
        }

        private fun showVideoLoading(activity: PhotoAlbumSettingActivity) {
            LoadingDialog.show(activity)
        }
    }
}
