/*
 * Shows a non-cancelable alert whose two buttons report to an AuthDialogListener. show() creates
 * the fragment, attaches the listener and adds it to the given FragmentManager, so callbacks reach
 * only a listener passed in that call.
 */
package app.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class AuthDialog : DialogFragment() {

    interface AuthDialogListener {
        fun onConfirm()
        fun onCancel()
    }

    private var listener: AuthDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps are ignored, so the dialog closes only through its two
        // buttons.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle("完成真人认证")
            .setMessage("真人认证后即可查看他人主页\n完成真人认证送365天会员")
            .setPositiveButton("立即认证") { _, _ -> listener?.onConfirm() }
            .setNegativeButton("开通会员") { _, _ -> listener?.onCancel() }
            .create()
    }

    companion object {
        fun show(fm: FragmentManager, listener: AuthDialogListener) {
            val dialog = AuthDialog()
            dialog.listener = listener
            dialog.show(fm, "AuthDialog")
        }
    }
}
