/*
 * Handles the two buttons of a confirm dialog shown over AutomaticResponseActivity: confirm starts
 * user authentication, while cancel sets VIP source 1 and then opens the VIP dialog.
 */
package com.xy.txsy.automaticresponse

import app.ui.ConfirmDialog2.ConfirmDialogListener
import com.xy.txsy.home.realauth.UserAuthActivity
import com.xy.txsy.home.user.VipDialogFragment
import app.ui.StatusBarUtils

class AuthDialogCallback(private val activity: AutomaticResponseActivity) :
    ConfirmDialogListener {
    override fun onConfirm() {
        // 实名认证
        UserAuthActivity.start(activity)
    }

    /**
     * Cancel does not simply dismiss here; it opens the VIP offer.
     */
    override fun onCancel() {
        // 开通VIP
        StatusBarUtils.setVipSource(1)
        VipDialogFragment(VipDialogFragment.VipInfo.Vip)
            .show(activity.supportFragmentManager, "VipDialogFragment")
    }
}
