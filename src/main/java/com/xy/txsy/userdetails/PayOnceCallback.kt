/*
 * Handles the choice between VIP and a one-off payment for WeChat access. Confirm sets VIP source
 * 3 and opens the VIP dialog in Wechat mode. Cancel sets source 9 and opens the pay-once product
 * dialog.
 */
package com.xy.txsy.userdetails

import app.ui.ConfirmDialog2
import app.ui.StatusBarUtils
import com.xy.txsy.home.user.VipDialogFragment
import com.xy.txsy.settings.PayDialogFragment
import com.xy.txsy.settings.ProductType

class PayOnceCallback(private val activity: UserInfoActivity) : ConfirmDialog2.ConfirmDialogListener {

    override fun onConfirm() {
        StatusBarUtils.setVipSource(3)
        val vipDialogFragment = VipDialogFragment(VipDialogFragment.VipInfo.Wechat)
        vipDialogFragment.show(activity.supportFragmentManager, "VipDialogFragment")
    }

    override fun onCancel() {
        StatusBarUtils.setVipSource(9)
        PayDialogFragment.show2(activity.supportFragmentManager, ProductType.PayOnceForWechat)
    }

}
