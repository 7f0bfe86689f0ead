/*
 * Binds the item_privilege layout, whose root is a FrameLayout holding an icon container, an
 * image, a title and a description text. Callers inflate through the companion or pass an existing
 * view to bind, then keep the returned object to set the four child views.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class ItemPrivilegeBinding private constructor(
    val root: FrameLayout,
    @JvmField val iconView: LinearLayout,
    @JvmField val imageView: ImageView,
    @JvmField val titleText: TextView,
    @JvmField val descText: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemPrivilegeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemPrivilegeBinding {
            val root = inflater.inflate(R.layout.item_privilege, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * The root cast requires item_privilege to start with a FrameLayout; any other root type
         * makes bind throw ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): ItemPrivilegeBinding = ItemPrivilegeBinding(
            view as FrameLayout,
            view.required(R.id.iconView),
            view.required(R.id.imageView),
            view.required(R.id.titleText),
            view.required(R.id.descText),
        )
    }
}
