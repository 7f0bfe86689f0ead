/*
 * Handles the two buttons of the real-name authentication dialog: confirming opens the
 * authentication screen, and cancelling sets VIP source 11 and then shows the VIP dialog in
 * LookOther mode.
 */
package com.xy.txsy.userdetails

import androidx.fragment.app.FragmentActivity
import app.ui.AuthDialog
import app.ui.StatusBarUtils
import com.xy.txsy.home.realauth.UserAuthActivity
import com.xy.txsy.home.user.VipDialogFragment

class AuthDialogCallback(private val activity: FragmentActivity) : AuthDialog.AuthDialogListener {

    override fun onConfirm() {
        UserAuthActivity.start(activity)
    }

    override fun onCancel() {
        StatusBarUtils.setVipSource(11)
        val vipDialogFragment = VipDialogFragment(VipDialogFragment.VipInfo.LookOther)
        vipDialogFragment.show(activity.supportFragmentManager, "VipDialogFragment")
    }

}
