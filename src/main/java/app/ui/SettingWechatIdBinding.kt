/*
 * Binds the setting_wechat_id screen: a title bar held as a nested TitleBarBinding, an input
 * field, a review tips text and a confirm button.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class SettingWechatIdBinding private constructor(
    val root: LinearLayout,
    @JvmField val titleBar: TitleBarBinding,
    @JvmField val wechat: EditText,
    @JvmField val wechatReviewTips: TextView,
    @JvmField val confirmButton: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SettingWechatIdBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SettingWechatIdBinding {
            val root = inflater.inflate(R.layout.setting_wechat_id, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * The title bar is bound from the included view with id titleBar, so its children come
         * from TitleBarBinding.bind. An exception there also ends this bind.
         */
        @JvmStatic
        fun bind(view: View): SettingWechatIdBinding = SettingWechatIdBinding(
            view as LinearLayout,
            TitleBarBinding.bind(view.required(R.id.titleBar)),
            view.required(R.id.wechat),
            view.required(R.id.wechatReviewTips),
            view.required(R.id.confirmButton),
        )
    }
}
