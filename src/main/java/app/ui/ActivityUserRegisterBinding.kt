/*
 * Binds the activity_user_register layout: bind casts the root to LinearLayout and wraps the
 * simpleToolbar include in a SimpleToolbarBinding. It then resolves the selectImgIv image, the
 * LoaderView, the nickName EditText, the nextLayout container and four TextViews by id through
 * required.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R
import com.xy.txsy.widgets.LoaderView

/**
 * inputAge, male, female and submitButton are all TextViews, and nickName is the only EditText.
 */
class ActivityUserRegisterBinding private constructor(
    val root: LinearLayout,
    @JvmField val simpleToolbar: SimpleToolbarBinding,
    @JvmField val selectImgIv: ImageView,
    @JvmField val loader: LoaderView,
    @JvmField val nickName: EditText,
    @JvmField val nextLayout: LinearLayout,
    @JvmField val inputAge: TextView,
    @JvmField val male: TextView,
    @JvmField val female: TextView,
    @JvmField val submitButton: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityUserRegisterBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityUserRegisterBinding {
            // Attach false keeps the inflated root as the result; a given parent only shapes its
            // LayoutParams.
            val root = inflater.inflate(R.layout.activity_user_register, parent, false)
            if (attachToParent) {
                // Throws NullPointerException when asked to attach without a parent.
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * The root cast comes first, so a wrong root type fails before any lookup.
         */
        @JvmStatic
        fun bind(view: View): ActivityUserRegisterBinding = ActivityUserRegisterBinding(
            view as LinearLayout,
            SimpleToolbarBinding.bind(view.required(R.id.simpleToolbar)),
            view.required(R.id.selectImgIv),
            view.required(R.id.loader),
            view.required(R.id.nickName),
            view.required(R.id.nextLayout),
            view.required(R.id.inputAge),
            view.required(R.id.male),
            view.required(R.id.female),
            view.required(R.id.submitButton),
        )
    }
}
