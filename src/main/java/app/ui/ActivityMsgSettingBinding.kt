/*
 * Binds the activity_msg_setting layout: bind casts the root to LinearLayout, wraps the titleBar
 * include in a TitleBarBinding and looks up the autoAccostSwitch SwitchView by id through
 * required.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.github.iielse.switchbutton.SwitchView
import com.xy.txsy.R

/**
 * autoAccostSwitch is a SwitchView from the switchbutton library, not a platform Switch.
 */
class ActivityMsgSettingBinding private constructor(
    val root: LinearLayout,
    @JvmField val titleBar: TitleBarBinding,
    @JvmField val autoAccostSwitch: SwitchView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMsgSettingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMsgSettingBinding {
            val root = inflater.inflate(R.layout.activity_msg_setting, parent, false)
            if (attachToParent) {
                // Throws NullPointerException if attachToParent is true and parent is null.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityMsgSettingBinding = ActivityMsgSettingBinding(
            view as LinearLayout,
            TitleBarBinding.bind(view.required(R.id.titleBar)),
            view.required(R.id.autoAccostSwitch),
        )
    }
}
