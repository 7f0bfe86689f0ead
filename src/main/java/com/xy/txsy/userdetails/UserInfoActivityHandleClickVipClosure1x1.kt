/*
 * Confirming the dialog runs confirmClickVip on the main thread in GlobalScope, so the request is
 * not tied to the activity's lifecycle. Cancelling does nothing.
 */
package com.xy.txsy.userdetails

import app.ui.ConfirmDialog2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserInfoActivityHandleClickVipClosure1x1(private val activity: UserInfoActivity) :
    ConfirmDialog2.ConfirmDialogListener {

    override fun onConfirm() {
        GlobalScope.launch(Dispatchers.Main) {
            confirmClickVip(activity)
        }
    }

    override fun onCancel() {
    }

}
