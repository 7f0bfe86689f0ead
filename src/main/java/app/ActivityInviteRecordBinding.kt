/*
 * Binds the activity_invite_record layout: bind casts the root to LinearLayout, wraps the titleBar
 * include in a TitleBarBinding, and resolves the inviteData container, the RecyclerView and the
 * noInviteDate TextView by id through required.
 */
package app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.TitleBarBinding
import app.ui.required
import com.xy.txsy.R

class ActivityInviteRecordBinding private constructor(
    val root: LinearLayout,
    @JvmField val titleBar: TitleBarBinding,
    @JvmField val inviteData: LinearLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val noInviteDate: TextView,
) {
    companion object {
        /**
         * With a null parent the root's own layout_ size attributes are not applied; the root gets
         * its LayoutParams from wherever it is added later.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityInviteRecordBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityInviteRecordBinding {
            val root = inflater.inflate(R.layout.activity_invite_record, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * A root that is not a LinearLayout fails the cast with ClassCastException before any
         * child lookup runs.
         */
        @JvmStatic
        fun bind(view: View): ActivityInviteRecordBinding = ActivityInviteRecordBinding(
            view as LinearLayout,
            TitleBarBinding.bind(view.required(R.id.titleBar)),
            view.required(R.id.inviteData),
            view.required(R.id.recyclerView),
            view.required(R.id.noInviteDate),
        )
    }
}
