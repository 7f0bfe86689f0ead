/*
 * Binds the activity_automatic_response layout: inflate creates the tree and hands its
 * LinearLayout root to bind. bind builds a TitleBarBinding for the titleBar include before the
 * other lookups, since Kotlin evaluates arguments left to right, and then finds each remaining
 * child by id through required.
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
 * sendwechat is typed as a plain View, so only View methods apply to it; wechatSwitch is a
 * SwitchView from the switchbutton library.
 */
class ActivityAutomaticResponseBinding private constructor(
    val root: LinearLayout,
    @JvmField val titleBar: TitleBarBinding,
    @JvmField val delayText: TextView,
    @JvmField val replyContent: TextView,
    @JvmField val sendwechat: View,
    @JvmField val wechatSwitch: SwitchView,
    @JvmField val replyPreview: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAutomaticResponseBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityAutomaticResponseBinding {
            val root = inflater.inflate(R.layout.activity_automatic_response, parent, false)
            if (attachToParent) {
                // Throws NullPointerException when attachToParent is true but parent is null.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityAutomaticResponseBinding = ActivityAutomaticResponseBinding(
            view as LinearLayout,
            TitleBarBinding.bind(view.required(R.id.titleBar)),
            view.required(R.id.delayText),
            view.required(R.id.replyContent),
            view.required(R.id.sendwechat),
            view.required(R.id.wechatSwitch),
            view.required(R.id.replyPreview),
        )
    }
}
