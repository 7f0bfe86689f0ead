/*
 * Holds the views of the item_userinfo row: a title, then a user's avatar, name, svip, real-man
 * and goddess badges and occupation. The companion either inflates or binds, and every path ends
 * in bind, which reads all seven children in one pass.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class ItemUserinfoBinding private constructor(
    val root: LinearLayout,
    @JvmField val titleTv: TextView,
    @JvmField val avatar: ImageView,
    @JvmField val nameTv: TextView,
    @JvmField val svipIv: ImageView,
    @JvmField val realMan: TextView,
    @JvmField val goddess: ImageView,
    @JvmField val occupationTv: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemUserinfoBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemUserinfoBinding {
            val root = inflater.inflate(R.layout.item_userinfo, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Every user field comes from an id with the liker_ prefix, while the field names drop it;
         * for example, nameTv comes from liker_name. titleTv is the only child whose id matches
         * its field name.
         */
        @JvmStatic
        fun bind(view: View): ItemUserinfoBinding = ItemUserinfoBinding(
            view as LinearLayout,
            view.required(R.id.titleTv),
            view.required(R.id.liker_avatar),
            view.required(R.id.liker_name),
            view.required(R.id.liker_svip),
            view.required(R.id.liker_real_man),
            view.required(R.id.liker_goddess),
            view.required(R.id.liker_occupation),
        )
    }
}
