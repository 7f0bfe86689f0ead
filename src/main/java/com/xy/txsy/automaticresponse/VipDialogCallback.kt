/*
 * Confirm dialog listener for AutomaticResponseActivity: confirm sets VIP source 1 and shows the
 * VIP dialog fragment, while cancel does nothing.
 */
package com.xy.txsy.automaticresponse

import app.ui.ConfirmDialog2.ConfirmDialogListener
import app.ui.StatusBarUtils
import com.xy.txsy.home.user.VipDialogFragment

class VipDialogCallback(private val activity: AutomaticResponseActivity) :
    ConfirmDialogListener {
    override fun onConfirm() {
        // 开通VIP
        StatusBarUtils.setVipSource(1)
        // This is the same VIP path as cancel in AuthDialogCallback.
        VipDialogFragment(VipDialogFragment.VipInfo.Vip)
            .show(activity.supportFragmentManager, "VipDialogFragment")
    }

    override fun onCancel() {
        return
    }


}
