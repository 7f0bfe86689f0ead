/*
 * View binding for the activity_auth layout: the inflate overloads create the view tree and pass
 * its root to bind, which casts that root to LinearLayout and resolves every child by id through
 * required, with the titleBar child wrapped in a nested TitleBarBinding.
 */
package app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.TitleBarBinding
import app.ui.required
import com.xy.txsy.R

/**
 * The constructor is private, so instances come only from bind and all fields belong to one view
 * tree.
 */
class ActivityAuthBinding private constructor(
    val root: LinearLayout,
    @JvmField val titleBar: TitleBarBinding,
    @JvmField val btnRealZuth: TextView,
    @JvmField val statusText: TextView,
    @JvmField val authTip: TextView,
    @JvmField val reviewTip: TextView,
    @JvmField val btnZhiyeAuth: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAuthBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityAuthBinding {
            // Passing false makes LayoutInflater return the inflated layout root, not the parent,
            // so bind receives the right view.
            val root = inflater.inflate(R.layout.activity_auth, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityAuthBinding = ActivityAuthBinding(
            view as LinearLayout,
            TitleBarBinding.bind(view.required(R.id.titleBar)),
            view.required(R.id.btnRealZuth),
            view.required(R.id.statusText),
            view.required(R.id.authTip),
            view.required(R.id.reviewTip),
            view.required(R.id.btnZhiyeAuth),
        )
    }
}
