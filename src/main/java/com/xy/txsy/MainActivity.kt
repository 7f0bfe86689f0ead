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
import com.xy.txsy.home.chat.tim.NewChatActivity
import com.xy.txsy.home.user.ConversationFragment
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
        if (savedInstanceState == null) showConversationTab()
        openChat(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openChat(intent)
    }

    // 消息 tab
    fun showConversationTab() {
        val fragment = supportFragmentManager.findFragmentByTag(ConversationFragment.tag) ?: ConversationFragment()
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, ConversationFragment.tag).commit()
    }

    // 从推送或登录带来的会话
    private fun openChat(intent: Intent?) {
        val info = intent?.let { IntentUtils.getChatInfo(it) } ?: return
        intent.removeExtra(IntentUtils.CHAT_INFO)
        NewChatActivity.startChat(this, info)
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
