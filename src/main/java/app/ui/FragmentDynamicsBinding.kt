/*
 * Inflates the dynamics page layout and binds its publish button, progress container, acknowledge
 * button and address container by id.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class FragmentDynamicsBinding private constructor(
    val root: LinearLayout,
    @JvmField val publishButton: TextView,
    @JvmField val momentsProcessContainer: LinearLayout,
    @JvmField val iKnowButton: TextView,
    @JvmField val addressContainer: LinearLayout,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentDynamicsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDynamicsBinding {
            // Detached inflation keeps attaching under this method's control; with attachToParent
            // true, parent must not be null.
            val root = inflater.inflate(R.layout.fragment_dynamics, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * The root is cast to LinearLayout, and each child is found through required() once, so
         * later access needs no lookup.
         */
        @JvmStatic
        fun bind(view: View): FragmentDynamicsBinding = FragmentDynamicsBinding(
            view as LinearLayout,
            view.required(R.id.publishButton),
            view.required(R.id.momentsProcessContainer),
            view.required(R.id.iKnowButton),
            view.required(R.id.addressContainer),
        )
    }
}
