package com.xy.txsy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ui.BaseFragment
import app.ui.IntentUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.xy.txsy.data.ChatUnReadNum
import com.xy.txsy.data.OfflineEvent
import com.xy.txsy.home.DynamicsFragment
import com.xy.txsy.home.FriendFragment
import com.xy.txsy.home.UserFragment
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
        /**
         * The chat info rides along as an extra and is opened once by openChat, whether this
         * activity is new or already running.
         */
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

    // 底部标签：交友、动态、消息、我的
    private val tabs: List<Pair<String, () -> BaseFragment>> = listOf(
        "交友" to { FriendFragment() },
        "动态" to { DynamicsFragment() },
        "消息" to { ConversationFragment() },
        "我的" to { UserFragment() }
    )
    private val tabViews = mutableListOf<TextView>()
    private var currentTab = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val tabBar = findViewById<LinearLayout>(R.id.tab_bar)
        // A tab's index in tabs is its fragment tag suffix, for example index 2 is tagged "tab2".
        // The tag lookups below rely on this.
        tabs.forEachIndexed { index, (title, _) ->
            val tab = TextView(this)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener { selectTab(index) }
            tabBar.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            tabViews.add(tab)
        }
        // After recreation the fragment manager restores the tab fragments. The visible one's tag,
        // for example "tab3", gives index 3, so that tab is reselected. With no visible tab
        // fragment, tab 0 is used.
        val shown = supportFragmentManager.fragments.firstOrNull { !it.isHidden && it.tag?.startsWith("tab") == true }
        selectTab(shown?.tag?.removePrefix("tab")?.toInt() ?: 0)
        EventBus.getDefault().register(this)
        openChat(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openChat(intent)
    }

    // 从推送或登录带来的会话
    private fun openChat(intent: Intent?) {
        val info = intent?.let { IntentUtils.getChatInfo(it) } ?: return
        // The extra is removed so that a later read of the same intent does not open the chat
        // again.
        intent.removeExtra(IntentUtils.CHAT_INFO)
        NewChatActivity.startChat(this, info)
    }

    fun selectTab(index: Int) {
        val fm = supportFragmentManager
        // Tapping the tab that is already selected refreshes it instead of switching.
        if (index == currentTab) {
            (fm.findFragmentByTag("tab$index") as? BaseFragment)?.refreshPrimaryFragment()
            return
        }
        val transaction = fm.beginTransaction()
        // currentTab starts at -1. On the first selection there is no "tab-1" fragment, so nothing
        // is hidden.
        fm.findFragmentByTag("tab$currentTab")?.let { transaction.hide(it) }
        val fragment = fm.findFragmentByTag("tab$index")
        // Each tab fragment is created on first selection only. After that it is shown or hidden,
        // never recreated.
        if (fragment == null) transaction.add(R.id.container, tabs[index].second(), "tab$index") else transaction.show(fragment)
        // This commits synchronously, so the fragment is attached before currentTab changes and
        // before the next lookup by tag.
        transaction.commitNow()
        currentTab = index
        tabViews.forEachIndexed { i, tab ->
            tab.setTextColor(getColor(if (i == index) R.color.text_color_main else R.color.text_color_gray))
        }
    }

    // 标签页以 Activity 为宿主申请权限，结果转给它们
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Codes up to 0xffff are passed to every fragment. Each fragment therefore sees all
        // results and has to match its own code.
        if (requestCode <= 0xffff) supportFragmentManager.fragments.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // 账号在别处登录或登录失效
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOffline(event: OfflineEvent) {
        lifecycleScope.launch {
            // Stored credentials are cleared first, so they are gone before the IM logout and
            // before the login screen starts.
            tokenStore.updateData {
                it.toBuilder().setToken("").setMemberId("").setTencentIMSDKAppId("").setTencentIMUserSig("").build()
            }
            V2TIMManager.getInstance().logout(null)
            navigateToLogin(this@MainActivity)
        }
    }

    // 消息标签上的未读数
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatUnReadNum(event: ChatUnReadNum) {
        // Index 2 is the 消息 tab. A count of 3 shows as 消息(3); zero or less shows the bare title.
        tabViews[2].text = if (event.num > 0) "消息(${event.num})" else "消息"
    }
}
