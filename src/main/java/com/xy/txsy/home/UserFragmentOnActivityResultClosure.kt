/*
 * Handles the media the user picked. It splits the selection by mime type into images and videos,
 * and shows the loading dialog on the UI thread. It then starts uploads whose listeners save the
 * results and close the dialog. Items of any other type are dropped.
 */
package com.xy.txsy.home

import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.xy.txsy.api.FileType
import kotlinx.coroutines.CoroutineScope
import app.ui.LoadingDialog
import app.ui.StatusBarUtils

/**
 * It implements a suspend function type, so it can be passed wherever a suspend block taking a
 * CoroutineScope is expected.
 */
class UserFragmentOnActivityResultClosure(
    private val selectList: List<LocalMedia>,
    private val fragment: UserFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Media type 1 is uploaded as images and saved to the photo album
        val images = selectList.filter { PictureMimeType.getMimeType(it.mimeType) == PictureConfig.TYPE_IMAGE }
        if (images.isNotEmpty()) {
            // runOnUiThread is used because invoke may run on a background dispatcher.
            // requireActivity throws if the fragment is no longer attached.
            fragment.requireActivity().runOnUiThread { showImageLoading(fragment) }
            // All images go in one call with one listener, so a single completion handles the
            // whole batch.
            StatusBarUtils.uploadMedia(
                images,
                FileType.image,
                ImageUploadListener(fragment)
            )
        }

        // Media type 2 is uploaded one by one as videos
        val videos = selectList.filter { PictureMimeType.getMimeType(it.mimeType) == PictureConfig.TYPE_VIDEO }
        if (videos.isNotEmpty()) {
            fragment.requireActivity().runOnUiThread { showVideoLoading(fragment) }
            // Each video gets its own call and listener, so three videos give three separate
            // completions, each running its own save job.
            videos.forEach { video ->
                StatusBarUtils.uploadMedia(
                    video,
                    FileType.video,
                    VideoUploadListener(fragment)
                )
            }
        }
    }

    private fun showImageLoading(fragment: UserFragment) {
        LoadingDialog.show(fragment.requireActivity())
    }

    private fun showVideoLoading(fragment: UserFragment) {
        LoadingDialog.show(fragment.requireActivity())
    }
}
