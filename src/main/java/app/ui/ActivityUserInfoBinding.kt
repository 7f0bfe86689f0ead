/*
 * Binds the activity_user_info layout: bind casts the root to LinearLayout and wraps the titleBar
 * include in a TitleBarBinding. It then resolves fifteen children, namely twelve TextViews, two
 * ImageViews and the albumRecycler RecyclerView, each by id through required.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xy.txsy.R

/**
 * moreButton, unlockWechatButton, likeButton and chatButton are typed TextView, not Button.
 */
class ActivityUserInfoBinding private constructor(
    val root: LinearLayout,
    @JvmField val titleBar: TitleBarBinding,
    @JvmField val moreButton: TextView,
    @JvmField val userAvatar: ImageView,
    @JvmField val userNickname: TextView,
    @JvmField val userVipTag: ImageView,
    @JvmField val userRealTag: TextView,
    @JvmField val userBaseInfo: TextView,
    @JvmField val userCity: TextView,
    @JvmField val userIntro: TextView,
    @JvmField val userDynamics: TextView,
    @JvmField val albumTitle: TextView,
    @JvmField val albumRecycler: RecyclerView,
    @JvmField val wechatText: TextView,
    @JvmField val unlockWechatButton: TextView,
    @JvmField val likeButton: TextView,
    @JvmField val chatButton: TextView,
) {
    companion object {
        /**
         * The one-argument form passes a null parent, so layout_ attributes on the root are
         * dropped.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityUserInfoBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityUserInfoBinding {
            // False keeps the return value the inflated root; with true, LayoutInflater would
            // return the parent and bind would run on it.
            val root = inflater.inflate(R.layout.activity_user_info, parent, false)
            if (attachToParent) {
                // parent!! throws NullPointerException when attachToParent is true with no parent.
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * The nested TitleBarBinding is built before the remaining lookups, because arguments are
         * evaluated left to right.
         */
        @JvmStatic
        fun bind(view: View): ActivityUserInfoBinding = ActivityUserInfoBinding(
            view as LinearLayout,
            TitleBarBinding.bind(view.required(R.id.titleBar)),
            view.required(R.id.moreButton),
            view.required(R.id.userAvatar),
            view.required(R.id.userNickname),
            view.required(R.id.userVipTag),
            view.required(R.id.userRealTag),
            view.required(R.id.userBaseInfo),
            view.required(R.id.userCity),
            view.required(R.id.userIntro),
            view.required(R.id.userDynamics),
            view.required(R.id.albumTitle),
            view.required(R.id.albumRecycler),
            view.required(R.id.wechatText),
            view.required(R.id.unlockWechatButton),
            view.required(R.id.likeButton),
            view.required(R.id.chatButton),
        )
    }
}
