/*
 * Inflates the empty-filter layout and binds its open-filter text view by id, keeping the root as
 * a LinearLayout.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class EmptyFilterBinding private constructor(
    val root: LinearLayout,
    @JvmField val openFilter: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EmptyFilterBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EmptyFilterBinding {
            // The root is inflated detached, then added to parent only when attachToParent is
            // true, which needs a non-null parent.
            val root = inflater.inflate(R.layout.empty_filter, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * The layout's root must be a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): EmptyFilterBinding = EmptyFilterBinding(
            view as LinearLayout,
            view.required(R.id.openFilter),
        )
    }
}
