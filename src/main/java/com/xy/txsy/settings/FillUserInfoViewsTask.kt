/*
 * Runnable that refills the activity's views from its user info.
 */
package com.xy.txsy.settings

class FillUserInfoViewsTask(
    private val activity: ModifyUserInfoActivity,
) : Runnable {
    override fun run() {
        // userInfo is read when run, not when the task is built.
        activity.fillViews(activity.userInfo)
    }
}
