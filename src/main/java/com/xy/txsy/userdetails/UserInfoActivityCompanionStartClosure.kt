/*
 * Decides whether the current user may open another member's profile. It reads the first value of
 * the user-info flow and may then call the view-count API. VIP users and authenticated women go
 * straight in, and unauthenticated women get the authentication dialog. Everyone else is held to a
 * daily limit, and a dialog appears once two or fewer views remain. The customer-service and
 * assistant ids never open a profile.
 */
package com.xy.txsy.userdetails

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.ui.AuthDialog
import app.ui.ConfirmDialog2
import com.xy.txsy.R
import com.xy.txsy.api.api
import com.xy.txsy.data.Sex
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.utils.getAssistantServiceId
import com.xy.txsy.utils.getCustomerServiceId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * 1.vip或者认证过的女生，不限制
 * 2.未认证的女生先去认证
 * 3.其他人受每日查看次数限制
 */
class UserInfoActivityCompanionStartClosure(
    private val activity: FragmentActivity,
    private val memberId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // first() suspends until the flow yields a value and uses only that snapshot, so later
        // profile changes don't affect this run.
        val userInfo = activity.userInfoFlow.first()
        val vipFlag = userInfo.vipFlag
        // A realAuthStatus of 2 counts as authenticated here; any other value sends a woman to the
        // next check.
        if (vipFlag == 1 || (userInfo.gender == Sex.Woman.value && userInfo.realAuthStatus == 2)) {
            if (memberId != getCustomerServiceId() && memberId != getAssistantServiceId()) {
                val intent = Intent(activity, UserInfoActivity::class.java)
                intent.putExtra("memberId", memberId)
                activity.startActivity(intent)
            }
            return
        }
        //未认证的女生
        if (vipFlag != 1 && userInfo.gender == Sex.Woman.value && userInfo.realAuthStatus != 2) {
            AuthDialog.show(activity.supportFragmentManager, AuthDialogCallback(activity))
            return
        }
        if (memberId == getCustomerServiceId() || memberId == getAssistantServiceId()) return
        val apiModel = activity.api
        val checkLookCountBean = apiModel.checkLookCount(memberId)
        // A failed check shows nothing and does not open the profile.
        if (checkLookCountBean.isSuccess) {
            //已查看过
            if (checkLookCountBean.data!!.looked) {
                if (memberId != getCustomerServiceId() && memberId != getAssistantServiceId()) {
                    val intent = Intent(activity, UserInfoActivity::class.java)
                    intent.putExtra("memberId", memberId)
                    activity.startActivity(intent)
                }
            } else {
                // For example, a max of 10 and a count of 8 give 2, so the dialog appears. A count
                // of 11 gives -1, so the title says views are used up and the continue button is
                // hidden.
                val remainCount: Int = checkLookCountBean.data!!.max - checkLookCountBean.data!!.count
                //剩余可查看次数<=2
                if (remainCount <= 2) {
                    var title = "您今日还能查看${checkLookCountBean.data!!.max - checkLookCountBean.data!!.count}位女生"
                    if (checkLookCountBean.data!!.max - checkLookCountBean.data!!.count <= 0) {
                        title = "今日查看次数已用完"
                    }
                    ConfirmDialog2.show(
                        activity.supportFragmentManager,
                        "非会员每天只能查看${checkLookCountBean.data!!.max}位女生\n(会员可以无限次查看哦)",
                        LookLimitCallback(activity, memberId),
                        "开通会员",
                        "继续查看",
                        showCancel = remainCount > 0,
                        title = title,
                        showTitle = true,
                        titleBackground = R.drawable.bg_tag,
                        titleColor = activity.resources.getColor(R.color.text_color_main)
                    )
                } else {
                    // Three or more views remain, so the profile opens without a dialog.
                    if (memberId == getCustomerServiceId() || memberId == getAssistantServiceId()) {
                        return
                    }
                    val intent = Intent(activity, UserInfoActivity::class.java)
                    intent.putExtra("memberId", memberId)
                    activity.startActivity(intent)
                }
            }
        }
    }
}
