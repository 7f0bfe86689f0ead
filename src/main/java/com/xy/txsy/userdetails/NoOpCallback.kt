/*
 * A dialog listener whose confirm and cancel do nothing, for dialogs that need no follow-up.
 */
package com.xy.txsy.userdetails

import app.ui.ConfirmDialog2

class NoOpCallback : ConfirmDialog2.ConfirmDialogListener {
    override fun onConfirm() {
        // no-op
    }

    override fun onCancel() {
        // no-op
    }
}
