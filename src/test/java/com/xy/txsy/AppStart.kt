package com.xy.txsy

import android.app.Activity
import android.app.Dialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

// 启动类：mvn -q test -Dtest=AppStart 。启动后端替身，从 SplashActivity 启动应用，打印所到每个页面的视图树
@RunWith(RobolectricTestRunner::class)
class AppStart {

    private fun print(title: String, root: android.view.View) {
        println("==== $title ====")
        println(TestApp.tree(root))
    }

    private fun printDialog(dialog: Dialog) = print("对话框", dialog.window!!.decorView)

    @Test
    fun start() {
        TestApp.reset()
        println("后端替身: ${TestApp.backend.baseUrl()}")
        var activity: Activity = TestApp.launch(SplashActivity::class.java)
        print(activity.javaClass.simpleName, activity.window.decorView)
        TestApp.waitFor(what = "agreement dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        printDialog(dialog)
        TestApp.textOf(dialog.window!!.decorView, "同意")!!.performClick()
        activity = TestApp.next(com.xy.txsy.login.BootLoginActivity::class.java)
        print(activity.javaClass.simpleName, activity.window.decorView)
        activity.findViewById<android.view.View>(R.id.login_tv).performClick()
        activity = TestApp.next(com.xy.txsy.login.LoginByPwdActivity::class.java)
        print(activity.javaClass.simpleName, activity.window.decorView)
    }
}
