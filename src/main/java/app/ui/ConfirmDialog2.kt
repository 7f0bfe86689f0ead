/*
 * Shows a confirm/cancel alert whose settings are copied by one of the two static show overloads
 * into private fields before the fragment is shown. onCreateDialog then reads those fields to
 * build an AlertDialog around a single TextView. A zero colour or resource value means keep the
 * default, and an empty title or subText means that part is skipped. Button presses go to the
 * listener, which may be null, so a press with no listener does nothing beyond closing the dialog.
 */
package app.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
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
    private var contentGravity = Gravity.CENTER
    private var showCancel = true
    private var showTitle = true
    /**
     * Zero keeps the default title. A nonzero titleColor is a colour int passed to setTextColor,
     * and titleBackground is a resource ID passed to setBackgroundResource.
     */
    private var titleColor = 0
    private var titleBackground = 0
    private var cancelable = false
    private var confirmBgRes = 0
    private var confirmTextColor = 0
    private var subText = ""
    /**
     * Passed to setBackgroundResource; only the second show overload fills it, from its
     * backgroundColor argument.
     */
    private var subTextBackground = 0
    /**
     * Passed to setTextColor; only the second show overload fills it, from its
     * backgroundGradientColor argument.
     */
    private var subTextColor = 0
    private var listener: ConfirmDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = TextView(requireContext()).apply {
            text = content
            gravity = contentGravity
            // Lets clickable spans inside content respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            val padding = DensityUtils.dp2px(context, 20)
            setPadding(padding, padding, padding, 0)
        }
        // Defaults to false, so neither back press nor an outside touch dismisses the dialog
        // unless show asks for it.
        isCancelable = cancelable
        val builder = AlertDialog.Builder(requireContext())
            .setView(contentView)
            .setPositiveButton(confirmText) { _, _ -> listener?.onConfirm() }
        // subText is appended to the same TextView after a newline. Its background and colour
        // therefore apply to the whole content view, not only to the added line.
        if (subText.isNotEmpty()) {
            contentView.append("\n")
            contentView.append(subText)
            if (subTextBackground != 0) contentView.setBackgroundResource(subTextBackground)
            if (subTextColor != 0) contentView.setTextColor(subTextColor)
        }
        if (showTitle && title.isNotEmpty()) {
            // With no custom colour or background, the builder's standard title is used. Otherwise
            // a plain TextView is set as the title so that its colour and background can be
            // changed.
            if (titleColor == 0 && titleBackground == 0) builder.setTitle(title)
            else builder.setCustomTitle(TextView(requireContext()).apply {
                text = title
                if (titleColor != 0) setTextColor(titleColor)
                if (titleBackground != 0) setBackgroundResource(titleBackground)
            })
        }
        // Without this, confirm is the only button.
        if (showCancel) builder.setNegativeButton(cancelText) { _, _ -> listener?.onCancel() }
        val dialog = builder.create()
        // The positive button is only reachable once the dialog is shown, so its styling waits for
        // the show listener.
        dialog.setOnShowListener {
            val confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            if (confirmBgRes != 0) confirm.setBackgroundResource(confirmBgRes)
            if (confirmTextColor != 0) confirm.setTextColor(confirmTextColor)
        }
        return dialog
    }

    companion object {
        /**
         * The fully styled form. subText stays empty here, so the content shows no second line,
         * and a null content becomes an empty string.
         */
        fun show(
            fm: FragmentManager,
            content: CharSequence?,
            listener: ConfirmDialogListener,
            confirmText: String = "确定",
            cancelText: String = "取消",
            title: String = "",
            contentGravity: Int = Gravity.CENTER,
            showCancel: Boolean = true,
            showTitle: Boolean = true,
            titleBackground: Int = 0,
            titleColor: Int = 0,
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
            dialog.showTitle = showTitle
            dialog.titleBackground = titleBackground
            dialog.titleColor = titleColor
            dialog.cancelable = cancelable
            dialog.confirmBgRes = confirmBgRes
            dialog.confirmTextColor = confirmTextColor
            dialog.show(fm, "ConfirmDialog2")
        }

        // 带副标题的样式：subText 显示在提示下方
        fun show(
            fm: FragmentManager,
            content: CharSequence?,
            listener: ConfirmDialogListener,
            confirmText: String,
            cancelText: String,
            showCancel: Boolean,
            cancelable: Boolean,
            subText: String,
            showSubText: Boolean,
            backgroundColor: Int = 0,
            backgroundGradientColor: Int = 0
        ) {
            // The form with a second line. title stays empty, so no title bar is shown.
            val dialog = ConfirmDialog2()
            dialog.content = content ?: ""
            dialog.listener = listener
            dialog.confirmText = confirmText
            dialog.cancelText = cancelText
            dialog.showCancel = showCancel
            dialog.cancelable = cancelable
            // When showSubText is false, subText stays empty. The two values below are then stored
            // but never applied, because onCreateDialog only uses them inside its subText branch.
            if (showSubText) dialog.subText = subText
            dialog.subTextBackground = backgroundColor
            dialog.subTextColor = backgroundGradientColor
            dialog.show(fm, "ConfirmDialog2")
        }
    }
}
