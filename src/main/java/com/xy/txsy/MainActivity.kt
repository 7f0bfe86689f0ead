package com.xy.txsy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.ui.IntentUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.xy.txsy.data.OfflineEvent
import com.xy.txsy.login.BootLoginActivity
import com.xy.txsy.serializers.tokenStore
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {

    companion object {
        fun start(context: Context, info: ChatInfo? = null) {
            val intent = Intent(context, MainActivity::class.java)
            if (info != null) intent.putExtra(IntentUtils.CHAT_INFO, info)
            context.startActivity(intent)
        }

        fun navigateToLogin(activity: Activity) {
            BootLoginActivity.startClearTask(activity)
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // 账号在别处登录或登录失效
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOffline(event: OfflineEvent) {
        lifecycleScope.launch {
            tokenStore.updateData {
                it.toBuilder().setToken("").setMemberId("").setTencentIMSDKAppId("").setTencentIMUserSig("").build()
            }
            V2TIMManager.getInstance().logout(null)
            navigateToLogin(this@MainActivity)
        }
    }
}
