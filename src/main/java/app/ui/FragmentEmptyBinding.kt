/*
 * Inflates the empty page layout and binds its single text view by id.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class FragmentEmptyBinding private constructor(
    val root: LinearLayout,
    @JvmField val text: TextView,
) {
    companion object {
        /**
         * Shortcut that returns a detached root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentEmptyBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEmptyBinding {
            // The root is added to parent afterwards only when attachToParent is true, which needs
            // a non-null parent.
            val root = inflater.inflate(R.layout.fragment_empty, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Throws ClassCastException unless the root is a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): FragmentEmptyBinding = FragmentEmptyBinding(
            view as LinearLayout,
            view.required(R.id.text),
        )
    }
}
