/*
 * Binds the photo_album_preview screen: a toolbar held as a nested SimpleToolbarBinding, then a
 * ViewPager, under a LinearLayout root.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.xy.txsy.R

class PhotoAlbumPreviewBinding private constructor(
    val root: LinearLayout,
    @JvmField val simpleToolbar: SimpleToolbarBinding,
    @JvmField val viewPager: ViewPager,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PhotoAlbumPreviewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PhotoAlbumPreviewBinding {
            val root = inflater.inflate(R.layout.photo_album_preview, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * The view with id simpleToolbar is wrapped by SimpleToolbarBinding.bind. It must
         * therefore be a FrameLayout that contains back_iv, title_tv and rightBtnText.
         */
        @JvmStatic
        fun bind(view: View): PhotoAlbumPreviewBinding = PhotoAlbumPreviewBinding(
            view as LinearLayout,
            SimpleToolbarBinding.bind(view.required(R.id.simpleToolbar)),
            view.required(R.id.viewPager),
        )
    }
}
