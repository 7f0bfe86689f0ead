/*
 * Binds the activity_camera layout, whose root is a FrameLayout and which has no title bar: bind
 * casts the root and looks up the CameraX PreviewView, the viewResult ImageView and three TextView
 * buttons by id through required.
 */
package app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import app.ui.required
import com.xy.txsy.R

class ActivityCameraBinding private constructor(
    val root: FrameLayout,
    @JvmField val viewPreview: PreviewView,
    @JvmField val viewResult: ImageView,
    @JvmField val btnTakePicture: TextView,
    @JvmField val btnRetake: TextView,
    @JvmField val btnOk: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCameraBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityCameraBinding {
            // Passing the parent with attach false turns the root's layout_ attributes into
            // LayoutParams from that parent, while the returned view stays the layout's own root.
            val root = inflater.inflate(R.layout.activity_camera, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityCameraBinding = ActivityCameraBinding(
            view as FrameLayout,
            view.required(R.id.viewPreview),
            view.required(R.id.viewResult),
            view.required(R.id.btnTakePicture),
            view.required(R.id.btnRetake),
            view.required(R.id.btnOk),
        )
    }
}
