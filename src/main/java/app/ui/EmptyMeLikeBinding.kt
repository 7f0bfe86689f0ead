/*
 * Inflates the empty-likes layout and binds its tips and open-VIP text views by id, for callers to
 * fill and wire.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class EmptyMeLikeBinding private constructor(
    val root: LinearLayout,
    @JvmField val tips: TextView,
    @JvmField val openVip: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EmptyMeLikeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EmptyMeLikeBinding {
            // The root is inflated detached, then added to parent only when attachToParent is
            // true, which needs a non-null parent.
            val root = inflater.inflate(R.layout.empty_me_like, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * The layout's root must be a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): EmptyMeLikeBinding = EmptyMeLikeBinding(
            view as LinearLayout,
            view.required(R.id.tips),
            view.required(R.id.openVip),
        )
    }
}
