/*
 * Runs the launch screen, which decides where the user goes after a stored token is read from
 * tokenFlow. If the stored privacy-agreement flag is unset, onCreate shows BootLoginActivity's
 * agreement dialog first. Otherwise handleFetchUserInfo refreshes login data alongside a fixed
 * two-second wait, and then handleLogic routes the user. An empty token goes to BootLoginActivity;
 * a non-empty one goes through agreeAndLogin to LoginUtil.navigateAfterLogin, with chatInfo passed
 * along.
 */
package com.xy.txsy

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.ui.IntentUtils
import app.ui.Logger
import app.ui.StatusBarUtils
import androidx.lifecycle.lifecycleScope
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.xy.txsy.login.BootLoginActivity
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.serializers.tokenStore
import com.xy.txsy.serializers.tokenFlow
import com.xy.txsy.serializers.userInfoFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SplashActivity : BaseActivity() {
    /**
     * Set from the launching intent only when the agreement is already accepted, then handed to
     * navigateAfterLogin.
     */
    internal var chatInfo: ChatInfo? = null

    /**
     * Uses the first stored user info and finishes the splash after navigating.
     */
    internal fun agreeAndLogin() {
        this.lifecycleScope.launch{


            val storedUserInfo = userInfoFlow.first()
            LoginUtil.navigateAfterLogin(this@SplashActivity, storedUserInfo, chatInfo)
            finish()
        }
    }

    internal suspend fun fetchUserInfo() {
        // An empty flow yields null, so nothing is refreshed.
        val token = tokenFlow.firstOrNull()
        if(token==null){
            return
        }
        // 如果存储的登录信息不为空
        if (!TextUtils.isEmpty(token.token)) {
            val storedUserInfo = LoginUtil.fetchLoginInfo(this@SplashActivity)
            // A failed fetch blanks the token and IM credentials, so handleLogic then finds an
            // empty token and opens BootLoginActivity.
            if (storedUserInfo == null) {
                tokenStore.updateData {
                    it.toBuilder().setToken("").setMemberId("").setTencentIMSDKAppId("").setTencentIMUserSig("").build()
                }
            } else {
                LoginUtil.fetchThresholdFlagSwitch(this@SplashActivity)
            }
        }
    }

    internal fun handleFetchUserInfo() {
        lifecycleScope.launch(Dispatchers.Default) {
            Log.d("Seven","thread LaunchActivity: ${Thread.currentThread().name}")
            // Both jobs run concurrently, so the splash lasts the longer of the two: a 500 ms
            // fetch still shows 2 s, a 3 s fetch shows 3 s.
            val minimumDelay = async{
                delay(2000)
            }
            val userInfoFetch = async{ fetchUserInfo() }

            minimumDelay.await()
            userInfoFetch.await()

            Logger.error("Seven","await结束")
            // Skips routing if the activity was destroyed during the wait.
            if (!isDestroyed) {
                handleLogic()
            }
        }
    }

    internal suspend fun handleLogic(){
        val token = tokenFlow.firstOrNull() ?: return
        if (TextUtils.isEmpty(token.token)) {
            StatusBarUtils.reportEvent("login_guide")
            BootLoginActivity.start(this@SplashActivity)
            finish()
        } else {
            val token2 = tokenFlow.first()
            if (!token2.getAgreementPrivacy19()) {
                // This code runs on Dispatchers.Default, so the dialog is posted to the UI thread.
                runOnUiThread{
                    BootLoginActivity.showAgreementDialog(this@SplashActivity){this@SplashActivity.lifecycleScope.launch(block = SplashActivityAgreeThenLoginClosure(this@SplashActivity))}
                }
            } else {
                agreeAndLogin()
            }
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        StatusBarUtils.setLightStatusBar(getWindow())
        setContentView(R.layout.activity_launch)
        // Blocks until the first token is read, because its agreement flag chooses between the
        // dialog and the fetch.
        val token = runBlocking { tokenFlow.first() }
        if (!token.getAgreementPrivacy19()) {
            BootLoginActivity.showAgreementDialog(this@SplashActivity){this.lifecycleScope.launch(block = SplashActivityAgreeThenFetchUserInfoClosure(this@SplashActivity))}
        } else {
            chatInfo = IntentUtils.getChatInfo(intent)
            handleFetchUserInfo()
        }

    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val decorView = window.decorView
            // Re-applied whenever focus returns, hiding the navigation bar in sticky immersive
            // mode.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    private fun getContext(): Context {
        return this
    }

}
