/*
 * Binds the activity_cash_out layout: bind casts the root to LinearLayout, builds a
 * SimpleToolbarBinding from the titleBar include, and resolves tvMoney, the etAccount and etName
 * EditTexts and the btnCashOut TextView through required.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

/**
 * Here titleBar is a SimpleToolbarBinding, not a TitleBarBinding, even though its id is titleBar.
 */
class ActivityCashOutBinding private constructor(
    val root: LinearLayout,
    @JvmField val titleBar: SimpleToolbarBinding,
    @JvmField val tvMoney: TextView,
    @JvmField val etAccount: EditText,
    @JvmField val etName: EditText,
    @JvmField val btnCashOut: TextView,
) {
    companion object {
        /**
         * A null parent means the root's layout_ attributes are ignored.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCashOutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityCashOutBinding {
            val root = inflater.inflate(R.layout.activity_cash_out, parent, false)
            if (attachToParent) {
                // Throws NullPointerException if attachToParent is true and parent is null.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityCashOutBinding = ActivityCashOutBinding(
            view as LinearLayout,
            SimpleToolbarBinding.bind(view.required(R.id.titleBar)),
            view.required(R.id.tvMoney),
            view.required(R.id.etAccount),
            view.required(R.id.etName),
            view.required(R.id.btnCashOut),
        )
    }
}
