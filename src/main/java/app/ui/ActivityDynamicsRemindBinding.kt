/*
 * Binds the activity_dynamics_remind layout into typed fields: the LinearLayout root, a
 * SimpleToolbarBinding for the simpleToolbar include, the SwipeRefreshLayout and the likeListRv
 * RecyclerView, each looked up by id through required.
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
 * Mirrors ActivityDynamicsDetailBinding field for field; only the inflated layout differs.
 */
class ActivityDynamicsRemindBinding private constructor(
    val root: LinearLayout,
    @JvmField val simpleToolbar: SimpleToolbarBinding,
    @JvmField val swipeRefreshLayout: SwipeRefreshLayout,
    @JvmField val likeListRv: RecyclerView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDynamicsRemindBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityDynamicsRemindBinding {
            // Attach false keeps the inflated root as the return value, while a non-null parent
            // still supplies its LayoutParams.
            val root = inflater.inflate(R.layout.activity_dynamics_remind, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * The root cast runs before the lookups.
         */
        @JvmStatic
        fun bind(view: View): ActivityDynamicsRemindBinding = ActivityDynamicsRemindBinding(
            view as LinearLayout,
            SimpleToolbarBinding.bind(view.required(R.id.simpleToolbar)),
            view.required(R.id.swipeRefreshLayout),
            view.required(R.id.likeListRv),
        )
    }
}
