/*
 * Handles the result of an image upload. On failure it clears isUploading and shows an error toast
 * on the UI thread. On success it appends each non-empty mediaLibraryId to the shared list and
 * then calls onDone, which starts the publish step.
 */
package com.xy.txsy.dynamics

import com.xy.txsy.api.UpLoader
import com.xy.txsy.data.remote.RemoteUploadImg
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import app.ui.LoadingDialog
import app.ui.StatusBarUtils

class ImageUploadListener(
    private val activity: DynamicsPublishActivity,
    private val onDone: () -> Job,
    private val listMediaLibraryId: AtomicReference<MutableList<String>?>
): UpLoader.UploadListener {
    override fun uploadFinish(code: Int, message: String?, medias: List<RemoteUploadImg>?) {
        // The upload fails only when there are no media and the code is non-zero. Code 0 with no
        // media still goes on to publish with whatever ids the list already holds.
        if (medias.isNullOrEmpty() && code != 0) {
            activity.runOnUiThread {
                activity.isUploading = false
                reportImageUploadError(message, code)
            }
            return
        }
        // Collect the ids of the uploaded media before continuing with the publish step
        medias?.forEach {
            if (!it.mediaLibraryId.isNullOrEmpty()) {
                // This requires the shared reference to hold a list.
                listMediaLibraryId.get()!!.add(it.mediaLibraryId)
            }
        }
        // The returned Job is not kept.
        onDone.invoke()
    }

    companion object {
        private fun reportImageUploadError(message: String?, code: Int) {
            // If the server sends no message, the upload code is shown instead.
            StatusBarUtils.showToast(message ?: "图片上传失败($code)")
            LoadingDialog.dismiss()
        }
    }
}
