/*
 * Listens to the daily view-limit dialog. Confirming sets VIP source 11 and opens the VIP dialog
 * in LookOther mode. Cancelling, the "continue viewing" button, opens the member's profile.
 */
package com.xy.txsy.userdetails

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.ui.ConfirmDialog2
import app.ui.StatusBarUtils
import com.xy.txsy.home.user.VipDialogFragment
import com.xy.txsy.utils.getAssistantServiceId
import com.xy.txsy.utils.getCustomerServiceId

class LookLimitCallback(private val activity: FragmentActivity, private val memberId: String) :
    ConfirmDialog2.ConfirmDialogListener {

    override fun onConfirm() {
        StatusBarUtils.setVipSource(11)
        val vipDialogFragment = VipDialogFragment(VipDialogFragment.VipInfo.LookOther)
        vipDialogFragment.show(activity.supportFragmentManager, "VipDialogFragment")
    }

    override fun onCancel() {
        // The customer-service and assistant accounts never get a profile screen, so cancelling
        // for them does nothing here.
        if (memberId != getCustomerServiceId() && memberId != getAssistantServiceId()) {
            val intent = Intent(activity, UserInfoActivity::class.java)
            intent.putExtra("memberId", memberId)
            activity.startActivity(intent)
        }
    }

}
