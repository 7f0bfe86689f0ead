/*
 * Binds the activity_user_auth layout, exposing only its LinearLayout root and a TitleBarBinding
 * for the titleBar include, which is found by id through required.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.xy.txsy.R

class ActivityUserAuthBinding private constructor(
    val root: LinearLayout,
    @JvmField val titleBar: TitleBarBinding,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityUserAuthBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityUserAuthBinding {
            // Attach false makes inflate return the layout root, which bind casts; any attaching
            // happens afterwards through addView.
            val root = inflater.inflate(R.layout.activity_user_auth, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Any root other than a LinearLayout throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): ActivityUserAuthBinding = ActivityUserAuthBinding(
            view as LinearLayout,
            TitleBarBinding.bind(view.required(R.id.titleBar)),
        )
    }
}
