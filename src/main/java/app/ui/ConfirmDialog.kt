/*
 * Shows an AlertDialog straight from an Activity. It has a text body whose links can be clicked
 * and an optional cancel button, and each button dismisses the dialog and passes the clicked View
 * on.
 */
package app.ui

import android.app.Activity
import android.app.AlertDialog
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

// 不依赖 FragmentManager 的确认框，可用于第三方 SDK 的页面
object ConfirmDialog {
    fun show(
        activity: Activity,
        title: String,
        content: CharSequence?,
        ok: String,
        cancel: String,
        showCancel: Boolean,
        cancelable: Boolean,
        listener: (View) -> Unit,
        cancelListener: (View) -> Unit
    ) {
        val contentView = TextView(activity).apply {
            text = content
            movementMethod = LinkMovementMethod.getInstance()
            val padding = DensityUtils.dp2px(activity, 20)
            setPadding(padding, padding, padding, 0)
        }
        val dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(contentView)
            .setCancelable(cancelable)
            .setPositiveButton(ok, null)
            .apply { if (showCancel) setNegativeButton(cancel, null) }
            .show()
        // The buttons exist only once the dialog is shown. Their click listeners are replaced
        // here, which is why each one dismisses the dialog itself before calling back.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { dialog.dismiss(); listener(it) }
        // With showCancel false no negative button was added, and the safe call skips it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setOnClickListener { dialog.dismiss(); cancelListener(it) }
    }
}
