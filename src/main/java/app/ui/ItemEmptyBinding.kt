/*
 * Wraps the item_empty layout in typed view references: a LinearLayout root and its emptyTv text
 * view. Both inflate overloads create the view and then hand it to bind, which is also the entry
 * point for a view inflated elsewhere.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class ItemEmptyBinding private constructor(
    val root: LinearLayout,
    @JvmField val emptyTv: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemEmptyBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemEmptyBinding {
            val root = inflater.inflate(R.layout.item_empty, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ItemEmptyBinding = ItemEmptyBinding(
            view as LinearLayout,
            view.required(R.id.emptyTv),
        )
    }
}
