/*
 * Confirming the ConfirmDialog2 asks PermissionHelper to request the given permissions through the
 * DynamicsFragment's activity, and cancelling does nothing.
 */
package com.xy.txsy.home

import app.ui.ConfirmDialog2
import app.ui.PermissionHelper

class DynamicsPermissionListener(
    private val fragment: DynamicsFragment,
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
