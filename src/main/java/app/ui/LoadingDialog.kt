/*
 * Keeps at most one blocking progress dialog on screen. show and dismiss both post their work to
 * the main looper, so they can be called from any thread and run in the order they were posted.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar

object LoadingDialog {
    private val handler = Handler(Looper.getMainLooper())
    private var dialog: Dialog? = null

    fun show(context: Context) {
        handler.post {
            dialog?.dismiss()
            dialog = Dialog(context).apply {
                setContentView(ProgressBar(context))
                // The dialog is not cancelable, so back presses leave it open until dismiss runs.
                setCancelable(false)
                show()
            }
        }
    }

    fun dismiss() {
        handler.post {
            if (dialog?.isShowing == true) dialog?.dismiss()
            dialog = null
        }
    }
}
