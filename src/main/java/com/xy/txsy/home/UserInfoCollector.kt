/*
 * Collects each UserInfo emitted by a flow and redraws the UserFragment's profile views from it
 * through the fragment's binding. Each emission sets the avatar, nickname, sex icon, badges,
 * description line, VIP panel, album count and hint texts, with the status fields deciding which
 * views are visible. Because it touches views and calls requireActivity, the flow must be
 * collected on the main thread while the fragment is attached.
 */
package com.xy.txsy.home

import android.text.TextUtils
import android.view.View
import app.ui.Logger
import app.ui.StatusBarUtils
import com.xy.txsy.R
import com.xy.txsy.UserInfo
import com.xy.txsy.data.Sex
import com.xy.txsy.utils.formatDateMillis
import kotlinx.coroutines.flow.FlowCollector

class UserInfoCollector(private val fragment: UserFragment) : FlowCollector<UserInfo> {
    override suspend fun emit(it: UserInfo) {
        StatusBarUtils.loadImage(it.avatarUrl, fragment.binding.userIcon, R.mipmap.user_default_icon, false)
        fragment.binding.userNickname.text = it.nickName
        // A gender matching neither Man nor Woman leaves the previous icon in place.
        if (it.gender == Sex.Man.value) {
            fragment.binding.userSex.setImageDrawable(fragment.requireActivity().getDrawable(R.mipmap.ic_male))
        } else if (it.gender == Sex.Woman.value) {
            fragment.binding.userSex.setImageDrawable(fragment.requireActivity().getDrawable(R.mipmap.ic_female))
        }
        fragment.binding.userVip.visibility = if (it.vipFlag == 1) View.VISIBLE else View.GONE
        fragment.binding.userVip.setImageResource(if (it.vipYearFlag == 1) R.mipmap.ic_svip else R.mipmap.ic_tag_vip)
        fragment.binding.realMan.visibility = if (it.realAuthStatus == 2) View.VISIBLE else View.GONE
        // This block runs after the realMan line above, so a god certification hides the
        // real-person badge even when realAuthStatus is 2.
        if (it.godCertification == 1) {
            fragment.binding.goddess.visibility = View.VISIBLE
            if (it.gender == Sex.Man.value) {
                fragment.binding.goddess.setImageDrawable(fragment.requireActivity().getDrawable(R.mipmap.ic_tag_hunk))
            } else if (it.gender == Sex.Woman.value) {
                fragment.binding.goddess.setImageDrawable(fragment.requireActivity().getDrawable(R.mipmap.ic_tag_queen))
            }
            fragment.binding.realMan.visibility = View.GONE
        } else {
            fragment.binding.goddess.visibility = View.GONE

        }
        // The badge needs both a non-empty occupation and jobAuthStatus 2, but the description
        // line below includes the occupation whatever its auth status.
        if (TextUtils.isEmpty(it.occupation) || it.jobAuthStatus != 2) {
            fragment.binding.occupation.visibility = View.GONE
        } else {
            fragment.binding.occupation.visibility = View.VISIBLE
            fragment.binding.occupation.text = it.occupation
        }
        val district = it.cityName
        val occupation = it.occupation
        val stringBuilder = StringBuilder()
        // For example, age 25, a non-empty city and an empty occupation give the age text, one
        // separator, then the city.
        stringBuilder.append("${it.age}岁")
        if (!TextUtils.isEmpty(district)) {
            stringBuilder.append(" · ").append(district)
        }
        if (!TextUtils.isEmpty(occupation)) {
            stringBuilder.append(" · ").append(occupation)
        }
        fragment.binding.userDesc.text = stringBuilder.toString()

        // A vipFlag other than 0 or 1 hides both panels.
        fragment.binding.notVip.visibility = if (it.vipFlag == 0) View.VISIBLE else View.GONE
        fragment.binding.isVip.visibility = if (it.vipFlag == 1) View.VISIBLE else View.GONE
        if (it.vipFlag == 1) {
            // The Int product 365*20*24*3600 is 630,720,000, which fits before the Long 1000
            // widens it to 630,720,000,000 ms. A negative time, meaning already expired, still
            // shows the date.
            val time: Long = it.vipExpirationTime - System.currentTimeMillis()
            Logger.error("forthedream", "time:$time")
            // more than 20 years left counts as a lifetime membership
            if (time > 365 * 20 * 24 * 3600 * 1000.toLong()) {
                fragment.binding.vipExpireTime.text = "终身会员"
            } else {
                fragment.binding.vipExpireTime.text = it.vipExpirationTime.formatDateMillis() + "到期"
            }

        }
        // updateAlbums runs before allAlbums is read, so the count reflects this emission.
        fragment.updateAlbums(it.photoAlbumList)
        fragment.binding.albumCount.text = fragment.allAlbums.size.toString() + "张"
        // The button is hidden only when real and job auth both equal 2.
        fragment.binding.authNow
            .visibility = if (it.realAuthStatus == 2 && (it.jobAuthStatus == 2)) View.GONE else View.VISIBLE
        fragment.binding.wechatHint.text = if (TextUtils.isEmpty(it.wechatId)) "立即设置" else ("修改需客服审核后生效")

    }
}
