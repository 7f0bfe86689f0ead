/*
 * Inflates the conversation item layout and holds typed references to its root and child views.
 * bind() finds each view by id once, so adapters can reuse them.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class ConversationItemBinding private constructor(
    val root: LinearLayout,
    @JvmField val content: LinearLayout,
    @JvmField val divider: View,
    @JvmField val delete: TextView,
    @JvmField val avatar: ImageView,
    @JvmField val messageText: TextView,
    @JvmField val manpay: TextView,
    @JvmField val svip: ImageView,
    @JvmField val service: TextView,
    @JvmField val goddess: ImageView,
    @JvmField val realMan: TextView,
) {
    companion object {
        /**
         * Shortcut that returns a detached root, which has no parent layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ConversationItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConversationItemBinding {
            // The inflater never attaches the root. Attaching is done by addView below, so bind()
            // always receives the layout's own root.
            val root = inflater.inflate(R.layout.conversation_adapter_item, parent, false)
            if (attachToParent) {
                // A non-null parent is required whenever attachToParent is true.
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * The layout's root must be a LinearLayout for the cast in bind() to succeed.
         */
        @JvmStatic
        fun bind(view: View): ConversationItemBinding = ConversationItemBinding(
            view as LinearLayout,
            view.required(R.id.content),
            view.required(R.id.divider),
            view.required(R.id.delete),
            view.required(R.id.avatar),
            view.required(R.id.message_text),
            view.required(R.id.manpay),
            view.required(R.id.svip),
            view.required(R.id.service),
            view.required(R.id.goddess),
            view.required(R.id.real_man),
        )
    }
}
