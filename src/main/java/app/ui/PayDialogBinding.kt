/*
 * Binds the pay_dialog layout: a close image plus two text buttons, wechatButton and aliPayButton,
 * under a LinearLayout root.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class PayDialogBinding private constructor(
    val root: LinearLayout,
    @JvmField val closeButton: ImageView,
    @JvmField val wechatButton: TextView,
    @JvmField val aliPayButton: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PayDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PayDialogBinding {
            // The parent is passed only for layout params. Attachment waits until after inflation
            // so that bind always receives the layout root, not the parent that an attaching
            // inflate would return.
            val root = inflater.inflate(R.layout.pay_dialog, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): PayDialogBinding = PayDialogBinding(
            view as LinearLayout,
            view.required(R.id.closeButton),
            view.required(R.id.wechatButton),
            view.required(R.id.aliPayButton),
        )
    }
}
