/*
 * Binds the activity_zhiye_auth layout: inflate creates the tree and bind turns its LinearLayout
 * root into typed fields. These are a TitleBarBinding for the titleBar include plus
 * occupationText, the photoList RecyclerView and submitButton, each found by id through required.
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

class ActivityZhiyeAuthBinding private constructor(
    val root: LinearLayout,
    @JvmField val titleBar: TitleBarBinding,
    @JvmField val occupationText: TextView,
    @JvmField val photoList: RecyclerView,
    @JvmField val submitButton: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityZhiyeAuthBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityZhiyeAuthBinding {
            // Passing false keeps the returned view the layout root.
            val root = inflater.inflate(R.layout.activity_zhiye_auth, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityZhiyeAuthBinding = ActivityZhiyeAuthBinding(
            view as LinearLayout,
            TitleBarBinding.bind(view.required(R.id.titleBar)),
            view.required(R.id.occupationText),
            view.required(R.id.photoList),
            view.required(R.id.submitButton),
        )
    }
}
