/*
 * Inflates the upload page layout and binds its image list and its rules and submit buttons by id.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xy.txsy.R

class FragmentUploadBinding private constructor(
    val root: LinearLayout,
    @JvmField val imageRecyclerView: RecyclerView,
    @JvmField val rulesButton: TextView,
    @JvmField val submitButton: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentUploadBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentUploadBinding {
            // The inflater never attaches the root. It is added below only when attachToParent is
            // true, and parent must then be non-null.
            val root = inflater.inflate(R.layout.fragment_upload, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * The cast requires a LinearLayout root.
         */
        @JvmStatic
        fun bind(view: View): FragmentUploadBinding = FragmentUploadBinding(
            view as LinearLayout,
            view.required(R.id.imageRecyclerView),
            view.required(R.id.rulesButton),
            view.required(R.id.submitButton),
        )
    }
}
