/*
 * Typed holder for the title_bar layout: inflate creates the view tree and passes it to bind,
 * which casts the root to FrameLayout and looks up the back button and title text by id through
 * required.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.xy.txsy.R

class TitleBarBinding private constructor(
    val root: FrameLayout,
    @JvmField val backButton: ImageView,
    @JvmField val titleText: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TitleBarBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TitleBarBinding {
            // The root is always inflated unattached; when attachToParent is true it is added
            // below, and a null parent then throws at !!.
            val root = inflater.inflate(R.layout.title_bar, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): TitleBarBinding =
            TitleBarBinding(view as FrameLayout, view.required(R.id.backButton), view.required(R.id.titleText))
    }
}
