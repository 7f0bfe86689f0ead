/*
 * Deletes the item shown in a DynamicsInfoView. It runs as a suspend function value that is given
 * a coroutine scope. It shows a loading dialog and sends the item id to the API. It then toasts
 * the result on the UI thread and, on success, posts a DeleteDynamicEvent.
 */
package com.xy.txsy.dynamics.view

import app.ui.LoadingDialog
import com.xy.txsy.DemoApplication
import com.xy.txsy.api.api
import com.xy.txsy.data.DeleteDynamicEvent
import com.xy.txsy.data.Repo
import app.ui.StatusBarUtils
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus

/**
 * Deletes the dynamic shown in [view] and announces the deletion on the event bus.
 */
class DynamicsInfoViewDeleteDynamicClosure(val view: DynamicsInfoView) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LoadingDialog.show(view.activity)
        val api = DemoApplication.instance.api
        val result = api.deleteDynamic(view.item.id)
        if (result.isSuccess()) {
            view.activity.runOnUiThread {
                showDeleteSuccess()
            }
            // Only a successful delete is announced. The event carries the same id that was sent
            // to the API.
            EventBus.getDefault().post(DeleteDynamicEvent(view.item.id))
        } else {
            view.activity.runOnUiThread {
                showDeleteFailure(result)
            }
        }
        // This runs after both branches, so the dialog closes whatever the server answers.
        LoadingDialog.dismiss()
    }

    private fun showDeleteSuccess() {
        StatusBarUtils.showToast("删除成功")
    }

    private fun showDeleteFailure(result: Repo<*>) {
        StatusBarUtils.showToast(result.message)
    }
}
