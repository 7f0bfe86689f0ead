/*
 * Binds the real_auth_video layout, which exposes a single camera button under its LinearLayout
 * root.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class RealAuthVideoBinding private constructor(
    val root: LinearLayout,
    @JvmField val btnCamera: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RealAuthVideoBinding = inflate(inflater, null, false)

        /**
         * When attachToParent is true, the parent must not be null, because parent!! throws
         * NullPointerException before the view is added.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RealAuthVideoBinding {
            val root = inflater.inflate(R.layout.real_auth_video, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): RealAuthVideoBinding = RealAuthVideoBinding(
            view as LinearLayout,
            view.required(R.id.btnCamera),
        )
    }
}
