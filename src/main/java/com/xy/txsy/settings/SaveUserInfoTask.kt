package com.xy.txsy.settings

class SaveUserInfoTask(
    private val activity: ModifyUserInfoActivity,
) : Runnable {
    override fun run() {
        activity.fillViews(activity.userInfo)
    }
}
