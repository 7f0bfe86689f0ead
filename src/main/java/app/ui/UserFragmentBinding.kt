/*
 * Typed holder for the user_fragment layout, whose root is a ScrollView. inflate builds the tree,
 * optionally adds it to a parent and hands it to bind. bind casts the root, looks up all 38 child
 * views by id through required and passes them to the private constructor. The one-argument
 * inflate is the same as passing a null parent and no attach, so the root then gets no
 * parent-derived layout params.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.xy.txsy.R
import com.xy.txsy.api.Api
import com.zhpan.bannerview.BannerViewPager

/**
 * Constructor arguments are positional, so a field added or moved here must be matched at the same
 * place in bind. Neighbouring fields of one view type, such as the many TextViews, would swap
 * without any compile error if their order differed.
 */
class UserFragmentBinding private constructor(
    val root: ScrollView,
    @JvmField val userIcon: ImageView,
    @JvmField val userNickname: TextView,
    @JvmField val userSex: ImageView,
    @JvmField val userVip: ImageView,
    @JvmField val realMan: ImageView,
    @JvmField val goddess: ImageView,
    @JvmField val occupation: TextView,
    @JvmField val userDesc: TextView,
    @JvmField val btnEditInfo: TextView,
    @JvmField val infoUnfinishTips: TextView,
    @JvmField val infoUnfinishRemind: TextView,
    @JvmField val notVip: TextView,
    @JvmField val btnVip: TextView,
    @JvmField val isVip: LinearLayout,
    @JvmField val vipExpireTime: TextView,
    @JvmField val vipBanner: TextView,
    @JvmField val seeMeLayout: LinearLayout,
    @JvmField val seeMeNumTv: TextView,
    @JvmField val seeMeUnreadTv: TextView,
    @JvmField val meLikeLayout: LinearLayout,
    @JvmField val meLikeNumTv: TextView,
    @JvmField val meLikeUnreadTv: TextView,
    @JvmField val likeMeLayout: LinearLayout,
    @JvmField val likeMeNumTv: TextView,
    @JvmField val likeMeUnreadTv: TextView,
    @JvmField val bannerLayout: FrameLayout,
    @JvmField val bannerViewPager: BannerViewPager<Api.BannerInfo>,
    @JvmField val btnPhotoAlbum: LinearLayout,
    @JvmField val albumCount: TextView,
    @JvmField val btnAuth: LinearLayout,
    @JvmField val authNow: TextView,
    @JvmField val btnWechat: LinearLayout,
    @JvmField val wechatHint: TextView,
    @JvmField val btnWechatRecord: TextView,
    @JvmField val btnDynamics: TextView,
    @JvmField val btnInvite: TextView,
    @JvmField val btnService: TextView,
    @JvmField val btnSetting: TextView,
) {
    companion object {
        /**
         * Leaves the root without a parent or parent-derived layout params; the caller must attach
         * it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UserFragmentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UserFragmentBinding {
            // attachToParent stays false so inflate returns this layout's ScrollView. With true it
            // would return the parent, and bind would be handed the wrong view.
            val root = inflater.inflate(R.layout.user_fragment, parent, false)
            if (attachToParent) {
                // Calling with attachToParent true and a null parent throws NullPointerException
                // here.
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Each required call's result type is inferred from the constructor parameter at its
         * position. For bannerViewPager, nothing at runtime checks the Api.BannerInfo element
         * type, because generic arguments are erased.
         */
        @JvmStatic
        fun bind(view: View): UserFragmentBinding = UserFragmentBinding(
            view as ScrollView,
            view.required(R.id.userIcon),
            view.required(R.id.userNickname),
            view.required(R.id.userSex),
            view.required(R.id.userVip),
            view.required(R.id.realMan),
            view.required(R.id.goddess),
            view.required(R.id.occupation),
            view.required(R.id.userDesc),
            view.required(R.id.btnEditInfo),
            view.required(R.id.infoUnfinishTips),
            view.required(R.id.infoUnfinishRemind),
            view.required(R.id.notVip),
            view.required(R.id.btnVip),
            view.required(R.id.isVip),
            view.required(R.id.vipExpireTime),
            view.required(R.id.vipBanner),
            view.required(R.id.seeMeLayout),
            view.required(R.id.seeMeNumTv),
            view.required(R.id.seeMeUnreadTv),
            view.required(R.id.meLikeLayout),
            view.required(R.id.meLikeNumTv),
            view.required(R.id.meLikeUnreadTv),
            view.required(R.id.likeMeLayout),
            view.required(R.id.likeMeNumTv),
            view.required(R.id.likeMeUnreadTv),
            view.required(R.id.bannerLayout),
            view.required(R.id.bannerViewPager),
            view.required(R.id.btnPhotoAlbum),
            view.required(R.id.albumCount),
            view.required(R.id.btnAuth),
            view.required(R.id.authNow),
            view.required(R.id.btnWechat),
            view.required(R.id.wechatHint),
            view.required(R.id.btnWechatRecord),
            view.required(R.id.btnDynamics),
            view.required(R.id.btnInvite),
            view.required(R.id.btnService),
            view.required(R.id.btnSetting),
        )
    }
}
