/*
 * Shows each emitted UserInfo on the VIP screen's bound views: the title and expiry label depend
 * on whether vipFlag is 1, and then the nickname and avatar are set. Every emission overwrites the
 * same views, so the latest value wins.
 */
package com.xy.txsy.home.user

import com.xy.txsy.R
import com.xy.txsy.UserInfo
import com.xy.txsy.utils.formatDateMillis
import app.ui.Logger
import app.ui.StatusBarUtils
import kotlinx.coroutines.flow.FlowCollector

class UserInfoCollector(
    private val activity: VipActivity
) : FlowCollector<UserInfo> {
    override suspend fun emit(value: UserInfo) {
        val pi = value
        activity.binding.vipTitle.text =
            if (pi.vipFlag == 1) "尊敬的VIP会员" else "开通VIP 享受超级特权"

        if (pi.vipFlag == 1) {
            // This is the milliseconds left until expiry; it is negative once expired, and that
            // case still shows the formatted date.
            val time = pi.vipExpirationTime - System.currentTimeMillis()
            Logger.error("vipdebug", "time:$time")
            activity.binding.run {
                // more than 20 years left counts as lifetime membership
                if (time > 630720000000L) vipExpire.text = "终身会员"
                else vipExpire.text = "${pi.vipExpirationTime.formatDateMillis()}到期"
            }
        } else {
            activity.binding.vipExpire.text = "非会员"
        }

        activity.binding.nickName.text = pi.nickName

        StatusBarUtils.run {
            loadImage(pi.avatarUrl, activity.binding.avatar, R.mipmap.user_default_icon, false)
        }
    }

}
