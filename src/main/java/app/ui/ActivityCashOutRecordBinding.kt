/*
 * Binds the activity_cash_out_record layout, holding its LinearLayout root, a TitleBarBinding for
 * the titleBar include and the RecyclerView, both found by id through required.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.xy.txsy.R

class ActivityCashOutRecordBinding private constructor(
    val root: LinearLayout,
    @JvmField val titleBar: TitleBarBinding,
    @JvmField val recyclerView: RecyclerView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCashOutRecordBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityCashOutRecordBinding {
            // Inflated with attach false so the result is the layout root rather than the parent;
            // the addView call below does any attaching.
            val root = inflater.inflate(R.layout.activity_cash_out_record, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * The root cast runs first, so a root of another type fails before any lookup.
         */
        @JvmStatic
        fun bind(view: View): ActivityCashOutRecordBinding = ActivityCashOutRecordBinding(
            view as LinearLayout,
            TitleBarBinding.bind(view.required(R.id.titleBar)),
            view.required(R.id.recyclerView),
        )
    }
}
