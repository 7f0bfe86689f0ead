/*
 * Inflates the completion page layout and binds its result image, title, auth-success text and
 * action button by id.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class FragmentCompleteBinding private constructor(
    val root: LinearLayout,
    @JvmField val resultImage: ImageView,
    @JvmField val resultTitle: TextView,
    @JvmField val authSuccessText: TextView,
    @JvmField val actionButton: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentCompleteBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCompleteBinding {
            // The inflater never attaches the root. It is added to parent afterwards only when
            // attachToParent is true, which needs a non-null parent.
            val root = inflater.inflate(R.layout.fragment_complete, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Fails with ClassCastException unless the root is a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): FragmentCompleteBinding = FragmentCompleteBinding(
            view as LinearLayout,
            view.required(R.id.resultImage),
            view.required(R.id.resultTitle),
            view.required(R.id.authSuccessText),
            view.required(R.id.actionButton),
        )
    }
}
