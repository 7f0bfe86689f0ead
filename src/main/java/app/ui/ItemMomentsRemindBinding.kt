/*
 * Gives typed access to the item_moments_remind row. The row pairs a user section with a moment
 * section. The user section holds an avatar, a nickname, the svip, real-man and goddess badges,
 * the occupation, base info and a time label. The moment section holds a picture, a video marker
 * view and the moment text. Inflation follows the same create-then-bind route as the other
 * bindings, so bind alone decides which view lands in which field.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.txsy.R

class ItemMomentsRemindBinding private constructor(
    val root: LinearLayout,
    @JvmField val userLayout: LinearLayout,
    @JvmField val avatar: ImageView,
    @JvmField val nickName: TextView,
    @JvmField val svipIv: ImageView,
    @JvmField val realMan: TextView,
    @JvmField val goddess: ImageView,
    @JvmField val occupation: TextView,
    @JvmField val baseInfo: TextView,
    @JvmField val timeTv: TextView,
    @JvmField val momentsLayout: LinearLayout,
    @JvmField val momentsPictureIv: ImageView,
    @JvmField val momentsVideoIv: ImageView,
    @JvmField val momentsContentTv: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemMomentsRemindBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemMomentsRemindBinding {
            val root = inflater.inflate(R.layout.item_moments_remind, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Arguments are positional and must match the constructor order. Five fields use ids with
         * a remind_ prefix, such as avatar from remind_avatar, so a renamed id has to be changed
         * on its line here.
         */
        @JvmStatic
        fun bind(view: View): ItemMomentsRemindBinding = ItemMomentsRemindBinding(
            view as LinearLayout,
            view.required(R.id.userLayout),
            view.required(R.id.remind_avatar),
            view.required(R.id.nickName),
            view.required(R.id.remind_svip),
            view.required(R.id.remind_real_man),
            view.required(R.id.remind_goddess),
            view.required(R.id.remind_occupation),
            view.required(R.id.baseInfo),
            view.required(R.id.timeTv),
            view.required(R.id.momentsLayout),
            view.required(R.id.momentsPictureIv),
            view.required(R.id.momentsVideoIv),
            view.required(R.id.momentsContentTv),
        )
    }
}
