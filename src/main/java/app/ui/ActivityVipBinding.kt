/*
 * Binds the activity_vip layout: bind casts the root to LinearLayout and wraps the simpleToolbar
 * include in a SimpleToolbarBinding. It then resolves the avatar ImageView, six TextViews, the
 * privilegeContainer LinearLayout and the productRecycler RecyclerView by id through required.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xy.txsy.R

/**
 * privilegeContainer is typed LinearLayout, so callers can add child views to it directly;
 * payButton is a TextView, not a Button.
 */
class ActivityVipBinding private constructor(
    val root: LinearLayout,
    @JvmField val simpleToolbar: SimpleToolbarBinding,
    @JvmField val avatar: ImageView,
    @JvmField val nickName: TextView,
    @JvmField val vipTitle: TextView,
    @JvmField val vipExpire: TextView,
    @JvmField val privilegeCount: TextView,
    @JvmField val privilegeContainer: LinearLayout,
    @JvmField val productRecycler: RecyclerView,
    @JvmField val priceText: TextView,
    @JvmField val payButton: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityVipBinding = inflate(inflater, null, false)

        /**
         * Passing the parent with attach false turns the root's layout_ attributes into
         * LayoutParams, while the inflated root, not the parent, is returned.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityVipBinding {
            val root = inflater.inflate(R.layout.activity_vip, parent, false)
            if (attachToParent) {
                // A null parent here throws NullPointerException.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityVipBinding = ActivityVipBinding(
            view as LinearLayout,
            SimpleToolbarBinding.bind(view.required(R.id.simpleToolbar)),
            view.required(R.id.avatar),
            view.required(R.id.nickName),
            view.required(R.id.vipTitle),
            view.required(R.id.vipExpire),
            view.required(R.id.privilegeCount),
            view.required(R.id.privilegeContainer),
            view.required(R.id.productRecycler),
            view.required(R.id.priceText),
            view.required(R.id.payButton),
        )
    }
}
