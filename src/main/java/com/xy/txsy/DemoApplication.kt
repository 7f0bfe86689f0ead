/*
 * Holds process-wide state for the app. onCreate stores the application instance, registers chat
 * message types, and installs lifecycle callbacks that keep currentActivity pointing at the most
 * recently created or resumed activity. The companion's flags, tab list and IM config are plain
 * mutable globals with defaults until other code assigns them. initSdks is kept out of onCreate,
 * so it runs only when something calls it later.
 */
package com.xy.txsy

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ui.VerifyManager
import com.xy.txsy.api.Api
import com.xy.txsy.home.chat.tim.registerChatMessageTypes

class DemoApplication : Application() {

    companion object {
        lateinit var instance: DemoApplication
        /**
         * lateinit: reading it before any activity has been created throws
         * UninitializedPropertyAccessException.
         */
        lateinit var currentActivity: Activity
        var huaweiSdkReport = false
        // 低量阈值开关：隐藏微信相关入口、隐藏在线列表
        var hideWechat = false
        var hideOnlineListTab = false
        var tabConfigList: List<String> = emptyList()
        var imConfig: Api.ImConfig? = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerChatMessageTypes()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currentActivity = activity
            }

            // Resume updates it too, so returning to an existing activity makes it current again.
            // A destroyed activity is never cleared from it.
            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    // 用户同意隐私政策后再初始化第三方SDK
    fun initSdks() {
        VerifyManager.init(this)
    }
}
