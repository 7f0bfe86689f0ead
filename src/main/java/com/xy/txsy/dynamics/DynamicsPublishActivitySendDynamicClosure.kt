/*
 * Publishes a dynamic once its media are uploaded. Invoking the object starts a coroutine in
 * GlobalScope on the IO dispatcher. It reads the text the user typed, packs it with the shared
 * media id list and the location into a SendDynamicInfomation, calls sendDynamic, then handles the
 * result on the UI thread. Its () -> Job shape matches the onDone parameter that the upload
 * listeners call after they have filled the same id list.
 */
package com.xy.txsy.dynamics

import android.util.Log
import android.widget.Toast
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.RefreshMoments
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.ui.LoadingDialog

class DynamicsPublishActivitySendDynamicClosure(
    private val activity: DynamicsPublishActivity,
    private val listMediaLibraryId: AtomicReference<MutableList<String>?>,
    private val longitude: Double,
    private val latitude: Double,
    private val address: String
): () -> Job {
    override fun invoke(): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            val api = activity.api
            val content = activity.binding.content.text.toString()
            val infomation = Api.SendDynamicInfomation(
                content,
                listMediaLibraryId.get()!!,
                longitude,
                latitude,
                address
            )
            val repo = api.sendDynamic(infomation)
            // The dialog is dismissed before the result is checked, so it closes on both success
            // and failure.
            LoadingDialog.dismiss()

            try {
                if (repo.isSuccess()) {
                    Log.i(DynamicsPublishActivity.TAG, "发布成功")
                    // The coroutine runs on an IO thread, so the toast and finish() are posted to
                    // the UI thread.
                    activity.runOnUiThread { showSuccessAndFinish(activity) }
                } else {
                    // Failure only clears isUploading and leaves the screen open.
                    activity.runOnUiThread { activity.isUploading = false }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            Log.i(DynamicsPublishActivity.TAG, "listMediaLibraryId.size=${listMediaLibraryId.get()!!.size}")
        }
    }

    /**
     * Shows the toast, posts RefreshMoments through the default EventBus so subscribers can
     * reload, and then closes the activity.
     */
    private fun showSuccessAndFinish(activity: DynamicsPublishActivity) {
        Toast.makeText(
            activity, "发布成功，客服审核后可见", Toast.LENGTH_SHORT
        ).show()
        EventBus.getDefault().post(RefreshMoments(""))
        activity.finish()
    }
}
