/*
 * Inflates the VIP dialog layout and keeps typed references to its root and each child view,
 * looked up by id in bind().
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xy.txsy.R

class DialogVipBinding private constructor(
    val root: LinearLayout,
    @JvmField val close: ImageView,
    @JvmField val headline: TextView,
    @JvmField val imageCard: FrameLayout,
    @JvmField val bigImage: ImageView,
    @JvmField val title: TextView,
    @JvmField val desc: TextView,
    @JvmField val vipItemList: RecyclerView,
    @JvmField val productList: RecyclerView,
    @JvmField val price: TextView,
    @JvmField val payType: TextView,
    @JvmField val pay: TextView,
) {
    companion object {
        /**
         * Shortcut that returns a detached root with no parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogVipBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogVipBinding {
            // attachToParent only decides whether the root is added to parent afterwards; the
            // inflater itself never attaches it.
            val root = inflater.inflate(R.layout.dialog_vip, parent, false)
            if (attachToParent) {
                // Throws NullPointerException if asked to attach with a null parent.
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * bind() throws ClassCastException unless the layout's root is a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): DialogVipBinding = DialogVipBinding(
            view as LinearLayout,
            view.required(R.id.close),
            view.required(R.id.headline),
            view.required(R.id.imageCard),
            view.required(R.id.bigImage),
            view.required(R.id.title),
            view.required(R.id.desc),
            view.required(R.id.vipItemList),
            view.required(R.id.productList),
            view.required(R.id.price),
            view.required(R.id.payType),
            view.required(R.id.pay),
        )
    }
}
