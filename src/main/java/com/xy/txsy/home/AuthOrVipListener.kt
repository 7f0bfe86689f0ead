/*
 * Handles the two buttons of a ConfirmDialog2 shown from a DynamicsFragment: confirming starts
 * UserAuthActivity, while cancelling closes the loading dialog and shows the Moments VIP dialog.
 */
package com.xy.txsy.home

import com.xy.txsy.home.realauth.UserAuthActivity
import com.xy.txsy.home.user.VipDialogFragment
import app.ui.ConfirmDialog2
import app.ui.LoadingDialog
import app.ui.StatusBarUtils

class AuthOrVipListener(
    private val fragment: DynamicsFragment,
) : ConfirmDialog2.ConfirmDialogListener {

    override fun onConfirm() {
        // requireContext throws if the fragment is no longer attached when the button is pressed.
        UserAuthActivity.start(fragment.requireContext())
    }

    override fun onCancel() {
        LoadingDialog.dismiss()
        StatusBarUtils.setVipSource(10)
        // The dialog goes into the fragment's child fragment manager under a fixed tag.
        VipDialogFragment(VipDialogFragment.VipInfo.Moments).show(
            fragment.childFragmentManager,
            "VipDialogFragment"
        )
    }
}
