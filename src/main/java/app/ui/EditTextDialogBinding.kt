/*
 * Holds typed references to the edit-text dialog layout: a LinearLayout root with a title, a close
 * view, an EditText and cancel and confirm texts. Both inflate overloads end in bind, which
 * resolves each ID through required and throws with the resource name if a view is missing.
 * btnClose is typed as a plain View, so any view type in the layout fits.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class EditTextDialogBinding private constructor(
    val root: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val btnClose: View,
    @JvmField val editText: EditText,
    @JvmField val cancel: TextView,
    @JvmField val confirm: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EditTextDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EditTextDialogBinding {
            val root = inflater.inflate(R.layout.edit_text_dialog, parent, false)
            if (attachToParent) {
                // A null parent with attachToParent true throws here.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): EditTextDialogBinding = EditTextDialogBinding(
            view as LinearLayout,
            view.required(R.id.title),
            view.required(R.id.btnClose),
            view.required(R.id.editText),
            view.required(R.id.cancel),
            view.required(R.id.confirm),
        )
    }
}
