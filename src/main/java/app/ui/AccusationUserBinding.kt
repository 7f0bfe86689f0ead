/*
 * Binds the accusation_user layout: bind casts the root to LinearLayout and wraps the titleBar
 * include in a TitleBarBinding. It then resolves five RadioButtons, the descriptionInput EditText,
 * the imageRecycler RecyclerView and the submit Button by id through required.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.xy.txsy.R

class AccusationUserBinding private constructor(
    val root: LinearLayout,
    @JvmField val titleBar: TitleBarBinding,
    @JvmField val radioReportTypeHeader: RadioButton,
    @JvmField val radioReportTypeAd: RadioButton,
    @JvmField val radioReportTypeFraud: RadioButton,
    @JvmField val radioReportTypeSex: RadioButton,
    @JvmField val radioReportTypeHarass: RadioButton,
    @JvmField val descriptionInput: EditText,
    @JvmField val imageRecycler: RecyclerView,
    @JvmField val submitButton: Button,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AccusationUserBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AccusationUserBinding {
            // False keeps the returned view the accusation_user root; true would return the
            // parent, and bind would then try to cast the parent instead.
            val root = inflater.inflate(R.layout.accusation_user, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Kotlin evaluates the arguments in order, so a wrong root type fails the cast before any
         * child lookup.
         */
        @JvmStatic
        fun bind(view: View): AccusationUserBinding = AccusationUserBinding(
            view as LinearLayout,
            TitleBarBinding.bind(view.required(R.id.titleBar)),
            view.required(R.id.radioReportTypeHeader),
            view.required(R.id.radioReportTypeAd),
            view.required(R.id.radioReportTypeFraud),
            view.required(R.id.radioReportTypeSex),
            view.required(R.id.radioReportTypeHarass),
            view.required(R.id.descriptionInput),
            view.required(R.id.imageRecycler),
            view.required(R.id.submitButton),
        )
    }
}
