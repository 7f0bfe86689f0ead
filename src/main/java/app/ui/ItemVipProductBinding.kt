/*
 * Binds a VIP product cell made of a name, a price and a countdown text inside a LinearLayout
 * root, through the usual inflate-then-bind flow.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class ItemVipProductBinding private constructor(
    val root: LinearLayout,
    @JvmField val productName: TextView,
    @JvmField val productPrice: TextView,
    @JvmField val countDown: TextView,
) {
    companion object {
        /**
         * With no parent, LayoutInflater cannot build layout params for the root. The root's
         * layout_ attributes from the XML are therefore dropped until the view is added somewhere.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemVipProductBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemVipProductBinding {
            val root = inflater.inflate(R.layout.item_vip_product, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ItemVipProductBinding = ItemVipProductBinding(
            view as LinearLayout,
            view.required(R.id.productName),
            view.required(R.id.productPrice),
            view.required(R.id.countDown),
        )
    }
}
