/*
 * Binds the activity_dynamics_detail layout: bind casts the root to LinearLayout, wraps the
 * simpleToolbar include in a SimpleToolbarBinding, and resolves the SwipeRefreshLayout and the
 * likeListRv RecyclerView by id through required.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.xy.txsy.R

/**
 * Has the same field set as ActivityDynamicsRemindBinding but is bound from a different layout
 * resource.
 */
class ActivityDynamicsDetailBinding private constructor(
    val root: LinearLayout,
    @JvmField val simpleToolbar: SimpleToolbarBinding,
    @JvmField val swipeRefreshLayout: SwipeRefreshLayout,
    @JvmField val likeListRv: RecyclerView,
) {
    companion object {
        /**
         * With no parent, the root's layout_ attributes are not turned into LayoutParams.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDynamicsDetailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityDynamicsDetailBinding {
            val root = inflater.inflate(R.layout.activity_dynamics_detail, parent, false)
            if (attachToParent) {
                // Throws NullPointerException when attaching with a null parent.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityDynamicsDetailBinding = ActivityDynamicsDetailBinding(
            view as LinearLayout,
            SimpleToolbarBinding.bind(view.required(R.id.simpleToolbar)),
            view.required(R.id.swipeRefreshLayout),
            view.required(R.id.likeListRv),
        )
    }
}
