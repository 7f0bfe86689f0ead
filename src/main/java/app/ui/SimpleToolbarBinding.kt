/*
 * Binds a small toolbar: a back image, a title and a right-side text button inside a FrameLayout
 * root. It is either inflated alone or wrapped around an included view by an enclosing binding
 * such as PhotoAlbumPreviewBinding.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.xy.txsy.R

class SimpleToolbarBinding private constructor(
    val root: FrameLayout,
    @JvmField val backBtn: ImageView,
    @JvmField val titleText: TextView,
    @JvmField val rightBtnText: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SimpleToolbarBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SimpleToolbarBinding {
            val root = inflater.inflate(R.layout.simple_toolbar, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Two field names differ from their ids: backBtn comes from back_iv, and titleText comes
         * from title_tv.
         */
        @JvmStatic
        fun bind(view: View): SimpleToolbarBinding =
            SimpleToolbarBinding(
                view as FrameLayout,
                view.required(R.id.back_iv),
                view.required(R.id.title_tv),
                view.required(R.id.rightBtnText),
            )
    }
}
