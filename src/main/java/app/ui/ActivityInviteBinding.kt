/*
 * Holds typed references to every view of the invite screen layout, whose root is a ScrollView. A
 * caller either inflates the layout through one of the two inflate overloads or passes an already
 * inflated view to bind, and both paths end in bind. bind looks up each child by ID with required,
 * so a missing view fails at once with a NullPointerException naming the resource rather than
 * later at first use. The toolbar is wrapped in its own nested SimpleToolbarBinding.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xy.txsy.R

/**
 * The constructor is private, so instances come only from bind and every field is non-null once
 * built.
 */
class ActivityInviteBinding private constructor(
    val root: ScrollView,
    @JvmField val simpleToolbar: SimpleToolbarBinding,
    @JvmField val tvInviteCount: TextView,
    @JvmField val tvSumMoney: TextView,
    @JvmField val rvList: RecyclerView,
    @JvmField val btnShare: TextView,
    @JvmField val btnPoster: TextView,
    @JvmField val btnCashOut: TextView,
    @JvmField val btnInviteRecordHeader: TextView,
    @JvmField val btnInviteRecordCount: TextView,
    @JvmField val btnShareAgreement: TextView,
    @JvmField val btnShareRule: TextView,
    @JvmField val layoutTwoWeek: LinearLayout,
    @JvmField val tvTwoWeekPrice: TextView,
    @JvmField val layoutMonth: LinearLayout,
    @JvmField val tvMonthPrice: TextView,
    @JvmField val layoutSeason: LinearLayout,
    @JvmField val tvSeasonPrice: TextView,
    @JvmField val layoutHalfYear: LinearLayout,
    @JvmField val tvHalfYearPrice: TextView,
    @JvmField val layoutYear: LinearLayout,
    @JvmField val tvYearPrice: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityInviteBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityInviteBinding {
            // The layout is always inflated with attach false and added by hand below. Passing
            // true to inflate would return the parent instead of the new view, and the ScrollView
            // cast in bind would then fail.
            val root = inflater.inflate(R.layout.activity_invite, parent, false)
            if (attachToParent) {
                // parent must be non-null whenever attachToParent is true, or this throws.
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * The cast throws ClassCastException if the view is not a ScrollView. Arguments must
         * follow the constructor's parameter order.
         */
        @JvmStatic
        fun bind(view: View): ActivityInviteBinding = ActivityInviteBinding(
            view as ScrollView,
            SimpleToolbarBinding.bind(view.required(R.id.simpleToolbar)),
            view.required(R.id.tvInviteCount),
            view.required(R.id.tvSumMoney),
            view.required(R.id.rvList),
            view.required(R.id.btnShare),
            view.required(R.id.btnPoster),
            view.required(R.id.btnCashOut),
            view.required(R.id.btnInviteRecordHeader),
            view.required(R.id.btnInviteRecordCount),
            view.required(R.id.btnShareAgreement),
            view.required(R.id.btnShareRule),
            view.required(R.id.layoutTwoWeek),
            view.required(R.id.tvTwoWeekPrice),
            view.required(R.id.layoutMonth),
            view.required(R.id.tvMonthPrice),
            view.required(R.id.layoutSeason),
            view.required(R.id.tvSeasonPrice),
            view.required(R.id.layoutHalfYear),
            view.required(R.id.tvHalfYearPrice),
            view.required(R.id.layoutYear),
            view.required(R.id.tvYearPrice),
        )
    }
}
