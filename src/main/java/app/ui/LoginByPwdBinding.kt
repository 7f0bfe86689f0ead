/*
 * Binds the login_by_pwd screen under a LinearLayout root. The screen has a back button, phone and
 * code inputs, a button for getting a code and the login button. It also has an agreement row made
 * of a FrameLayout toggle, a checkbox and the protocol text. The companion either inflates the
 * layout or wraps a given view, and both routes end in bind.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class LoginByPwdBinding private constructor(
    val root: LinearLayout,
    @JvmField val backBtn: ImageView,
    @JvmField val phoneEt: EditText,
    @JvmField val authCodeEt: EditText,
    @JvmField val getCodeBtn: TextView,
    @JvmField val loginBtn: TextView,
    @JvmField val agreeToggle: FrameLayout,
    @JvmField val agreeCb: CheckBox,
    @JvmField val protocolTv: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LoginByPwdBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoginByPwdBinding {
            val root = inflater.inflate(R.layout.login_by_pwd, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Arguments follow constructor order, and every field name here equals its view id. A
         * renamed layout id must be changed both on the field and on this line.
         */
        @JvmStatic
        fun bind(view: View): LoginByPwdBinding = LoginByPwdBinding(
            view as LinearLayout,
            view.required(R.id.backBtn),
            view.required(R.id.phoneEt),
            view.required(R.id.authCodeEt),
            view.required(R.id.getCodeBtn),
            view.required(R.id.loginBtn),
            view.required(R.id.agreeToggle),
            view.required(R.id.agreeCb),
            view.required(R.id.protocolTv),
        )
    }
}
