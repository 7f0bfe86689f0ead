/*
 * Binds the item_friend_list layout, a list row: bind casts the root to LinearLayout and resolves
 * its fourteen image, text and plain child views by id through required, with no nested binding.
 */
package app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.required
import com.xy.txsy.R

/**
 * online is typed as a plain View and albumLl as a LinearLayout, so only those classes' methods
 * are available on them without a cast.
 */
class ItemFriendListBinding private constructor(
    val root: LinearLayout,
    @JvmField val icon: ImageView,
    @JvmField val nickName: TextView,
    @JvmField val svipIv: ImageView,
    @JvmField val manpay: TextView,
    @JvmField val online: View,
    @JvmField val albumLl: LinearLayout,
    @JvmField val photoCount: TextView,
    @JvmField val cityDistance: TextView,
    @JvmField val ageAndStature: TextView,
    @JvmField val newpersion: TextView,
    @JvmField val realMan: TextView,
    @JvmField val goddess: ImageView,
    @JvmField val timeCountTips: TextView,
    @JvmField val chatBtn: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemFriendListBinding = inflate(inflater, null, false)

        /**
         * For a list row, pass the RecyclerView as parent together with false, so the row's
         * layout_ attributes take effect and the RecyclerView attaches the row itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFriendListBinding {
            val root = inflater.inflate(R.layout.item_friend_list, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Arguments are evaluated left to right, so the root cast runs before any lookup.
         */
        @JvmStatic
        fun bind(view: View): ItemFriendListBinding = ItemFriendListBinding(
            view as LinearLayout,
            view.required(R.id.icon),
            view.required(R.id.nickName),
            view.required(R.id.svipIv),
            view.required(R.id.manpay),
            view.required(R.id.online),
            view.required(R.id.albumLl),
            view.required(R.id.photoCount),
            view.required(R.id.cityDistance),
            view.required(R.id.ageAndStature),
            view.required(R.id.newpersion),
            view.required(R.id.realMan),
            view.required(R.id.goddess),
            view.required(R.id.timeCountTips),
            view.required(R.id.chatBtn),
        )
    }
}
