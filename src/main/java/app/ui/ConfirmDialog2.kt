package app.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class ConfirmDialog2 : DialogFragment() {

    interface ConfirmDialogListener {
        fun onConfirm()
        fun onCancel()
    }

    private var content: CharSequence = ""
    private var title = ""
    private var confirmText = "确定"
    private var cancelText = "取消"
    private var contentGravity = 17
    private var showCancel = true
    private var cancelable = false
    private var confirmBgRes = 0
    private var confirmTextColor = 0
    private var listener: ConfirmDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = TextView(requireContext()).apply {
            text = content
            gravity = contentGravity
            movementMethod = LinkMovementMethod.getInstance()
            val padding = DensityUtils.dp2px(context, 20)
            setPadding(padding, padding, padding, 0)
        }
        isCancelable = cancelable
        val builder = AlertDialog.Builder(requireContext())
            .setView(contentView)
            .setPositiveButton(confirmText) { _, _ -> listener?.onConfirm() }
        if (title.isNotEmpty()) builder.setTitle(title)
        if (showCancel) builder.setNegativeButton(cancelText) { _, _ -> listener?.onCancel() }
        val dialog = builder.create()
        dialog.setOnShowListener {
            val confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            if (confirmBgRes != 0) confirm.setBackgroundResource(confirmBgRes)
            if (confirmTextColor != 0) confirm.setTextColor(confirmTextColor)
        }
        return dialog
    }

    companion object {
        fun show(
            fm: FragmentManager,
            content: CharSequence?,
            listener: ConfirmDialogListener,
            confirmText: String = "确定",
            cancelText: String = "取消",
            title: String = "",
            contentGravity: Int = 17,
            showCancel: Boolean = true,
            cancelable: Boolean = false,
            confirmBgRes: Int = 0,
            confirmTextColor: Int = 0
        ) {
            val dialog = ConfirmDialog2()
            dialog.content = content ?: ""
            dialog.listener = listener
            dialog.confirmText = confirmText
            dialog.cancelText = cancelText
            dialog.title = title
            dialog.contentGravity = contentGravity
            dialog.showCancel = showCancel
            dialog.cancelable = cancelable
            dialog.confirmBgRes = confirmBgRes
            dialog.confirmTextColor = confirmTextColor
            dialog.show(fm, "ConfirmDialog2")
        }
    }
}
