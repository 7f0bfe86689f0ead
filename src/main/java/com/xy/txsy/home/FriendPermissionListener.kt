/*
 * This is the same dialog handling for a FriendFragment: confirming requests the listed
 * permissions through its activity, and cancelling is ignored.
 */
package com.xy.txsy.home

import app.ui.ConfirmDialog2
import app.ui.PermissionHelper

class FriendPermissionListener(
    private val fragment: FriendFragment,
    private val permissions: List<String>
) : ConfirmDialog2.ConfirmDialogListener {

    override fun onConfirm() {
        PermissionHelper.requestPermissions(
            fragment.requireActivity(), permissions
        )
    }

    override fun onCancel() {
    }
}
