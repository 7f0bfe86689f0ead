/*
 * Handles both buttons of an AuthDialog shown from a DynamicsInfoView: confirming starts
 * UserAuthActivity, while cancelling opens a VipDialogFragment on the same activity.
 */
package com.xy.txsy.dynamics.view

import app.ui.AuthDialog
import app.ui.BaseDialogFragment
import app.ui.StatusBarUtils
import com.xy.txsy.home.realauth.UserAuthActivity
import com.xy.txsy.home.user.VipDialogFragment

class HandleLikeAuthListener(val view: DynamicsInfoView) : AuthDialog.AuthDialogListener {
    override fun onConfirm() {
        UserAuthActivity.start(view.activity)
    }

    override fun onCancel() {
        StatusBarUtils.setVipSource(11)
        val dialog: BaseDialogFragment = VipDialogFragment(VipDialogFragment.VipInfo.LookOther)
        // The dialog is added to the activity's fragment manager under the tag
        // "VipDialogFragment".
        dialog.show(view.activity.supportFragmentManager, "VipDialogFragment")
    }
}
