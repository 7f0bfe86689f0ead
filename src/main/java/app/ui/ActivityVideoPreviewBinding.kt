/*
 * Binds the activity_video_preview layout, whose root is a FrameLayout: bind casts the root and
 * looks up the JzvdStd video player view and the btnClose ImageView by id through required.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.jzvd.JzvdStd
import com.xy.txsy.R

class ActivityVideoPreviewBinding private constructor(
    val root: FrameLayout,
    @JvmField val jzVideo: JzvdStd,
    @JvmField val btnClose: ImageView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityVideoPreviewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityVideoPreviewBinding {
            // Attach false returns the layout root itself; the addView call below attaches it when
            // requested.
            val root = inflater.inflate(R.layout.activity_video_preview, parent, false)
            if (attachToParent) {
                // Throws NullPointerException if attachToParent is true and parent is null.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityVideoPreviewBinding = ActivityVideoPreviewBinding(
            view as FrameLayout,
            view.required(R.id.jzVideo),
            view.required(R.id.btnClose),
        )
    }
}
