/*
 * Shows a modal text-input dialog that closes only through its own buttons, configured from an
 * arguments Bundle that the companion show function builds. show sets the callback directly on the
 * new instance and puts every other option in the Bundle. onViewCreated reads those options back
 * to set labels, visibility, colors and hint. The keyboard is requested about a second after the
 * view is created. Confirm enforces minTextLength, showing tips as a toast when the text is too
 * short and otherwise dismissing and passing the text on; cancel dismisses and reports onCancel,
 * while close only dismisses.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager

class EditTextDialogFragment : BaseDialogFragment() {

    /**
     * One method fires per confirm or cancel click; the close button calls neither.
     */
    interface InputCallback {
        fun onConfirm(text: String)
        fun onCancel()
    }

    private lateinit var binding: EditTextDialogBinding
    /**
     * Assigned only by show, not kept in arguments; when null, the buttons just dismiss.
     */
    private var callback: InputCallback? = null
    /**
     * Zero lets any text pass confirm, including empty input.
     */
    private var minTextLength: Int = 0
    private var tips = ""

    private fun setCallback(callback: InputCallback?) {
        this.callback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Makes the window background transparent so only the inflated layout's own background is
        // drawn.
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EditTextDialogBinding.inflate(inflater, container, false)
        // Turns off back-press and outside-touch dismissal, leaving the buttons as the only ways
        // out.
        isCancelable = false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        minTextLength = requireArguments().getInt("minTextLength")
        tips = requireArguments().getString("tips", "")
        
        val showConfirm = requireArguments().getBoolean("showConfirm", true)
        val showCancel = requireArguments().getBoolean("showCancel", true)
        
        // 设置取消按钮
        binding.cancel.setOnClickListener { onCancelClicked(it) }
        binding.cancel.isVisible = showCancel
        // No default is given for these keys; show always writes them, so they are present
        // whenever the dialog is built through it.
        binding.cancel.text = requireArguments().getString("cancelText")
        binding.cancel.setTextColor(requireArguments().getInt("cancelTextColor"))
        
        // 设置确认按钮
        binding.confirm.setOnClickListener { onConfirmClicked(it) }
        binding.confirm.isVisible = showConfirm
        binding.confirm.text = requireArguments().getString("confirmText")
        
        // 设置标题和提示
        binding.title.text = requireArguments().getString("titleText")
        binding.editText.hint = requireArguments().getCharSequence("hint")
        
        // 设置关闭按钮
        binding.btnClose.isVisible = requireArguments().getBoolean("showClose", false)
        binding.btnClose.setOnClickListener { onCloseClicked(it) }
        
        // 设置取消按钮背景
        val cancelBg = requireArguments().getInt("cancelBg", 0)
        // Zero means no background resource was passed, so the layout's own background stays.
        if (cancelBg != 0) {
            binding.cancel.setBackgroundResource(cancelBg)
        }

        // 延迟显示键盘
        binding.title.postDelayed(object : Runnable {
            override fun run() {
                binding.editText.post {
                    showKeyboard()
                }
            }
        }, 1000)
    }

    private fun showKeyboard() {
        // Focus comes first because showSoftInput acts on the focused view; flag 0 requests no
        // special behavior.
        binding.editText.requestFocus()
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.editText, 0)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        // length() counts characters; with minTextLength 4, "abc" (3) shows tips and keeps the
        // dialog open.
        if (binding.editText.length() < minTextLength) {
            StatusBarUtils.showToast(tips)
            return
        }
        // Dismisses first, then hands over the text as typed, without trimming.
        dismiss()
        callback?.onConfirm(binding.editText.text.toString())
    }

    private fun onCancelClicked(view: View) {
        dismiss()
        callback?.onCancel()
    }

    companion object {
        /**
         * Creates the fragment, attaches the callback, packs every option into arguments and shows
         * it under a fixed tag.
         */
        fun show(
            fragmentManager: FragmentManager,
            hint: CharSequence,
            minTextLength: Int,
            tips: String,
            callback: InputCallback? = null,
            confirmText: String = "确定",
            cancelText: String = "取消",
            showConfirm: Boolean = true,
            showCancel: Boolean = true,
            titleText: String = "提示",
            showClose: Boolean = false,
            cancelBg: Int = 0,
            cancelTextColor: Int = Color.parseColor("#80000000")
        ) {
            EditTextDialogFragment().apply {
                setCallback(callback)
                arguments = Bundle().apply {
                    putCharSequence("hint", hint)
                    putInt("minTextLength", minTextLength)
                    putString("tips", tips)
                    putString("confirmText", confirmText)
                    putString("cancelText", cancelText)
                    putBoolean("showConfirm", showConfirm)
                    putBoolean("showCancel", showCancel)
                    putString("titleText", titleText)
                    putBoolean("showClose", showClose)
                    putInt("cancelBg", cancelBg)
                    putInt("cancelTextColor", cancelTextColor)
                }
            }.show(fragmentManager, "MyAlertDialogFragment")
        }
    }
}
