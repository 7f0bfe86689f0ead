/*
 * Builds a vertical list of text rows: one per item, then a trailing cancel row. show() supplies
 * the items and displays the dialog, and setListener() is chained on its result to receive row
 * clicks.
 */
package app.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.xy.txsy.widgets.BottomSheetDialogItem

// 底部选项列表，末尾“取消”
class BottomSheetDialog : BaseDialogFragment() {
    companion object {
        fun show(fm: FragmentManager, items: Array<BottomSheetDialogItem>): BottomSheetDialog =
            BottomSheetDialog().also {
                it.items = items
                it.show(fm, "BottomSheetDialog")
            }
    }

    private var items: Array<BottomSheetDialogItem> = emptyArray()
    private var listener: BottomSheetListener? = null

    fun setListener(listener: BottomSheetListener): BottomSheetDialog = apply { this.listener = listener }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        val padding = DensityUtils.dp2px(inflater.context, 14)
        (items.map { it.text } + "取消").forEachIndexed { index, text ->
            list.addView(TextView(inflater.context).apply {
                this.text = text
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    // The dialog is dismissed before the callback runs, and nothing is reported if
                    // no listener was set.
                    dismiss()
                    // Row indexes match item indexes, so with two items rows 0 and 1 report
                    // onItemClick and row 2, where index equals items.size, calls cancel().
                    if (index < items.size) listener?.onItemClick(index) else listener?.cancel()
                }
            })
        }
        return list
    }
}
