/*
 * Binds a VIP info cell made of an icon, a title and a plain View named selectBg, under a
 * LinearLayout root. It uses the same inflate-then-bind pattern as the other bindings here.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class ItemVipInfoBinding private constructor(
    val root: LinearLayout,
    @JvmField val icon: ImageView,
    @JvmField val title: TextView,
    @JvmField val selectBg: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemVipInfoBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemVipInfoBinding {
            // The layout resource is adapter_item_vip_item_info, not a name derived from the
            // class, so renaming one does not rename the other.
            val root = inflater.inflate(R.layout.adapter_item_vip_item_info, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ItemVipInfoBinding = ItemVipInfoBinding(
            view as LinearLayout,
            view.required(R.id.icon),
            view.required(R.id.title),
            view.required(R.id.selectBg),
        )
    }
}
