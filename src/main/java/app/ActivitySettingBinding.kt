/*
 * Binds the activity_setting layout: bind casts the root to LinearLayout and builds a
 * TitleBarBinding from the view with id header. It then resolves three TextViews, eight row views
 * and one SwitchView by id through required, in constructor order.
 */
package app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.TitleBarBinding
import app.ui.required
import com.github.iielse.switchbutton.SwitchView
import com.xy.txsy.R

/**
 * The title bar is exposed as header, not titleBar, and the eight rows are typed View, so only
 * View methods such as click listeners are reachable on them without a cast.
 */
class ActivitySettingBinding private constructor(
    val root: LinearLayout,
    @JvmField val header: TitleBarBinding,
    @JvmField val phoneText: TextView,
    @JvmField val versionText: TextView,
    @JvmField val cacheText: TextView,
    @JvmField val clearCacheRow: View,
    @JvmField val msgRow: View,
    @JvmField val autoResponseRow: View,
    @JvmField val specialSwitch: SwitchView,
    @JvmField val userAgreementRow: View,
    @JvmField val privacyRow: View,
    @JvmField val icpRow: View,
    @JvmField val logOffRow: View,
    @JvmField val logoutRow: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySettingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivitySettingBinding {
            val root = inflater.inflate(R.layout.activity_setting, parent, false)
            if (attachToParent) {
                // Reached only when attachToParent is true; a null parent here throws
                // NullPointerException.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivitySettingBinding = ActivitySettingBinding(
            view as LinearLayout,
            TitleBarBinding.bind(view.required(R.id.header)),
            view.required(R.id.phoneText),
            view.required(R.id.versionText),
            view.required(R.id.cacheText),
            view.required(R.id.clearCacheRow),
            view.required(R.id.msgRow),
            view.required(R.id.autoResponseRow),
            view.required(R.id.specialSwitch),
            view.required(R.id.userAgreementRow),
            view.required(R.id.privacyRow),
            view.required(R.id.icpRow),
            view.required(R.id.logOffRow),
            view.required(R.id.logoutRow),
        )
    }
}
