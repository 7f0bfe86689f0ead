/*
 * Binds the activity_log_off layout, holding its LinearLayout root, a TitleBarBinding for the
 * titleBar include, the closeButton as a plain View and the logOffButton TextView, each found by
 * id through required.
 */
package app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.TitleBarBinding
import app.ui.required
import com.xy.txsy.R

class ActivityLogOffBinding private constructor(
    val root: LinearLayout,
    @JvmField val titleBar: TitleBarBinding,
    @JvmField val closeButton: View,
    @JvmField val logOffButton: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityLogOffBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityLogOffBinding {
            // Inflating with attach false keeps the return value the layout root; with true
            // LayoutInflater would return the parent, which bind is not meant to receive.
            val root = inflater.inflate(R.layout.activity_log_off, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityLogOffBinding = ActivityLogOffBinding(
            view as LinearLayout,
            TitleBarBinding.bind(view.required(R.id.titleBar)),
            view.required(R.id.closeButton),
            view.required(R.id.logOffButton),
        )
    }
}
