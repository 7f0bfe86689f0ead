package com.xy.txsy.dynamics.view

import app.ui.AuthDialog
import app.ui.BaseDialogFragment
import app.ui.EventReporter
import com.xy.txsy.home.realauth.UserAuthActivity
import com.xy.txsy.home.user.VipDialogFragment

class HandleLikeAuthListener(val view: DynamicsInfoView) : AuthDialog.AuthDialogListener {
    override fun onVerified() {
        UserAuthActivity.start(view.activity)
    }

    override fun onCancel() {
        EventReporter.report(11)
        val dialog: BaseDialogFragment = VipDialogFragment(VipDialogFragment.VipInfo.LookOther)
        dialog.show(view.activity.supportFragmentManager, "VipDialogFragment")
    }
}
