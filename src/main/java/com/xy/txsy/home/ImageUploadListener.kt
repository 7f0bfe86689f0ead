/*
 * Receives the outcome of one image upload call. A null or empty result list counts as a failure
 * and is reported with its code. Any other result starts the album-save job in the background.
 */
package com.xy.txsy.home

import com.xy.txsy.api.UpLoader
import com.xy.txsy.data.remote.RemoteUploadImg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ui.StatusBarUtils
import app.ui.LoadingDialog

class ImageUploadListener(
    private val fragment: UserFragment
) : UpLoader.UploadListener {

    override fun uploadFinish(code: Int, message: String?, medias: List<RemoteUploadImg>?) {
        if (medias.isNullOrEmpty()) {
            showUploadError(code)
        } else {
            // GlobalScope lets the job run on after the fragment is gone, and Dispatchers.IO keeps
            // its network calls off the callback thread.
            GlobalScope.launch(Dispatchers.IO) {
                ImageUploadFinishJob(fragment, medias).run()
            }
        }
    }

    private fun showUploadError(code: Int) {
        // Only the code reaches the user, so code 500 shows as 上传失败(500).
        StatusBarUtils.showToast("上传失败(${code})")
        LoadingDialog.dismiss()
    }
}
