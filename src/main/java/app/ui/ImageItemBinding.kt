/*
 * Inflates the image item layout and binds its single ImageView by id, keeping the root as a
 * LinearLayout.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.xy.txsy.R

class ImageItemBinding private constructor(
    val root: LinearLayout,
    @JvmField val image: ImageView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ImageItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ImageItemBinding {
            // The root is inflated detached, then added to parent only when attachToParent is
            // true, which needs a non-null parent.
            val root = inflater.inflate(R.layout.image_item, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Throws ClassCastException unless the root is a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): ImageItemBinding = ImageItemBinding(
            view as LinearLayout,
            view.required(R.id.image),
        )
    }
}
