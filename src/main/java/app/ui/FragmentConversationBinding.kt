/*
 * Inflates the conversation page layout and binds its RecyclerView by id, with the root typed as
 * LinearLayout.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.xy.txsy.R

class FragmentConversationBinding private constructor(
    val root: LinearLayout,
    @JvmField val conversationList: RecyclerView,
) {
    companion object {
        /**
         * Shortcut that returns a detached root with no parent layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentConversationBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentConversationBinding {
            // Attaching is left to the addView below, which requires a non-null parent.
            val root = inflater.inflate(R.layout.fragment_conversation, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * The cast requires a LinearLayout root.
         */
        @JvmStatic
        fun bind(view: View): FragmentConversationBinding = FragmentConversationBinding(
            view as LinearLayout,
            view.required(R.id.conversation_list),
        )
    }
}
