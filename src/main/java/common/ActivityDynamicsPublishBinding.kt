/*
 * Gives typed access to the views of the dynamic-publish layout. Both inflate overloads end in
 * bind, which casts the root to LinearLayout and fetches each child by id through required.
 */
package common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.required
import com.xy.txsy.R

class ActivityDynamicsPublishBinding private constructor(
    val root: LinearLayout,
    @JvmField val back: ImageView,
    @JvmField val publish: TextView,
    @JvmField val content: EditText,
    @JvmField val wordLimit: TextView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val videoLayout: FrameLayout,
    @JvmField val videoCover: ImageView,
    @JvmField val deleteVideo: ImageView,
) {
    companion object {
        /**
         * Without a parent, inflation drops the layout_ attributes of the root element.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDynamicsPublishBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityDynamicsPublishBinding {
            // Always inflates unattached and adds the root itself, so the parent still supplies
            // layout params and bind receives the layout root rather than the parent. A null
            // parent with attachToParent true throws NullPointerException.
            val root = inflater.inflate(R.layout.activity_dynamics_publish, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Also works on a view inflated elsewhere, as long as it is this layout's LinearLayout
         * root.
         */
        @JvmStatic
        fun bind(view: View): ActivityDynamicsPublishBinding = ActivityDynamicsPublishBinding(
            view as LinearLayout,
            view.required(R.id.back),
            view.required(R.id.publish),
            view.required(R.id.content),
            view.required(R.id.wordLimit),
            view.required(R.id.recyclerView),
            view.required(R.id.videoLayout),
            view.required(R.id.videoCover),
            view.required(R.id.deleteVideo),
        )
    }
}
