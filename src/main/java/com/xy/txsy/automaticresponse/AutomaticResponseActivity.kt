/*
 * Lets the user configure an offline auto-reply: a delay choice, a canned reply choice, and
 * whether to append their WeChat id to the reply. onCreate wires the switch and row handlers, then
 * loadConfig fetches the stored setting, and either applyReplySetting or resetSettingsUi copies it
 * into delayIndex, replyIndex and the views. Picker selections and switch changes update those
 * indexes and call saveConfig, which sends delayIndex, replyIndex and the switch state together.
 * Only VIP users can pick a delay; the reply can only be picked once a delay is set.
 */
package com.xy.txsy.automaticresponse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.github.iielse.switchbutton.SwitchView
import com.xy.txsy.BaseActivity
import com.xy.txsy.DemoApplication
import com.xy.txsy.R
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.Sex
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.widgets.optionPicker
import app.ui.Logger
import app.ui.ConfirmDialog2
import app.ui.StatusBarUtils
import app.ActivityAutomaticResponseBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

class AutomaticResponseActivity : BaseActivity() {

    internal lateinit var binding: ActivityAutomaticResponseBinding

    /**
     * Position in this list is the value stored as delayTime; index 0 means no delay is set.
     */
    var delayOptions = listOf("暂不设置", "5分钟", "10分钟", "1小时", "24小时")

    internal var delayIndex = 0

    var replyOptions = listOf(
        "暂不设置",
        "你好，我现在有事不在，上线后和你联系",
        "你好，这是自动回复消息，有事请先留言",
        "等我上线回你",
        "已卸载"
    )

    internal var replyIndex = 0
    /**
     * Marker that resetSettingsUi puts in delayIndex when the server has no saved setting, so an
     * unconfigured screen can be told apart from an explicit index 0.
     */
    internal var noDelayValue = -1

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, AutomaticResponseActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * 获取当前延迟条目的提示文本
     */
    internal fun getCurrentDelayText(): String = when {
        // For example, -1 gives "立即设置", 3 gives "1小时", and 0 or an out-of-range 7 falls through to
        // delayOptions[0].
        delayIndex == noDelayValue -> "立即设置"
        delayIndex != 0 && delayIndex < delayOptions.size -> delayOptions[delayIndex]
        else -> delayOptions[0]
    }

    /**
     * 处理返回键点击
     */
    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * 处理自动回复时间条目的点击
     */
    private fun onDelayRowClicked(view: View) {
        lifecycleScope.launch {
            val userInfo = this@AutomaticResponseActivity.userInfoFlow.first()

            // VIP 用户
            if (userInfo.vipFlag == 1) {
                // When no delay is set (0 or the -1 marker), the picker starts on delayOptions[2];
                // otherwise it starts on the current choice.
                val currentVipText = when (delayIndex) {
                    0, noDelayValue -> delayOptions[2]
                    else -> delayOptions[delayIndex]
                }
                // optionPicker returns a function that is called here with the target view, the
                // options, the preselected text and the selection handler, which is given this
                // activity.
                optionPicker(this@AutomaticResponseActivity)(
                    binding.delayText,
                    delayOptions,
                    currentVipText,
                    AutomaticResponseActivityDelaySelectedClosure(this@AutomaticResponseActivity)
                )
                return@launch
            }

            // 未完成真人认证的非会员女性用户
            if (userInfo.gender == Sex.Woman.value && userInfo.realAuthStatus != 2) {
                ConfirmDialog2.show(
                    supportFragmentManager,
                    title = "仅会员可用该功能",
                    listener = AuthDialogCallback(this@AutomaticResponseActivity),
                    confirmText = "立即认证",
                    cancelText = "开通会员",
                    showCancel = true,
                    content = "完成真人认证送365天会员",
                    cancelable = true,
                    confirmBgRes = R.drawable.bg_tag,
                    confirmTextColor = resources.getColor(R.color.text_color_main)
                )
            } else {
                // 非会员用户
                ConfirmDialog2.show(
                    supportFragmentManager,
                    title = "仅会员可用该功能",
                    listener = VipDialogCallback(this@AutomaticResponseActivity),
                    confirmText = "开通会员",
                    showCancel = true,
                    content = "",
                    cancelable = true,
                    confirmBgRes = R.drawable.bg_tag,
                    confirmTextColor = resources.getColor(R.color.text_color_main)
                )
            }
        }
    }

    /**
     * 处理自动回复内容条目的点击
     */
    private fun onReplyRowClicked(view: View) {
        // A reply can only be picked after a real delay is chosen, so both 0 and the -1 marker are
        // refused.
        if (delayIndex == 0 || delayIndex == noDelayValue) {
            StatusBarUtils.showToast("请先设置自动回复时间")
            return
        }

        optionPicker(this)(
            binding.replyContent,
            replyOptions,
            replyOptions[if (replyIndex == 0) 2 else replyIndex]
        ) { selectedIndex: Int ->
            replyIndex = selectedIndex

            // 如果微信已开启，更新提示文本
            if (binding.wechatSwitch.isOpened) {
                // runBlocking waits for the user info before returning, so the preview can include
                // the WeChat id in the same callback.
                val userInfo = runBlocking(
                    block = AutomaticResponseActivityReplySelectedUserInfoClosure(this@AutomaticResponseActivity)
                )
                binding.replyPreview.text = "${getCurrentReplyText()}；紧急情况也可添加我微信：${userInfo.wechatId}"
            } else {
                binding.replyPreview.text = getCurrentReplyText()
            }

            // Every reply selection is saved right away, and the save also carries the current
            // delay and switch state.
            saveConfig()
        }
    }

    /**
     * 保存自动回复配置
     */
    internal fun saveConfig() {
        lifecycleScope.launch {
            val api = this@AutomaticResponseActivity.api
            // The values are read when the coroutine runs, so the saved setting matches the switch
            // state at that moment.
            val setting = Api.ReplySetting(delayIndex, replyIndex, binding.wechatSwitch.isOpened)
            val response = api.setReplySetting(setting)

            // A failed save only means nothing is logged; the UI keeps the values the user picked.
            if (response.isSuccess) {
                Logger.error("Seven", "success")
            }
        }
    }

    /**
     * 加载自动回复配置
     */
    private fun loadConfig() {
        lifecycleScope.launch {
            val api = this@AutomaticResponseActivity.api
            val response = api.getReplySetting()

            if (response.isSuccess) {
                // Null data means no setting has been saved, so the UI is reset to the marker
                // state; an unsuccessful response leaves the UI unchanged.
                response.data?.let { setting ->
                    runOnUiThread {
                        applyReplySetting(setting)
                    }
                } ?: runOnUiThread {
                    resetSettingsUi()
                }
            }
        }
    }

    /**
     * 重置设置 UI 到默认状态
     */
    private fun resetSettingsUi() {
        binding.wechatSwitch.setOpened(false)
        delayIndex = noDelayValue
        replyIndex = 0
        binding.delayText.text = getCurrentDelayText()
        binding.replyPreview.text = getCurrentReplyText()
    }

    /**
     * 应用从服务器获取的自动回复设置
     */
    private fun applyReplySetting(setting: Api.ReplySetting) {
        binding.wechatSwitch.setOpened(setting.wechat)
        // The server values are used as indexes without any range check; getCurrentDelayText and
        // getCurrentReplyText fall back to defaults when an index is too large.
        delayIndex = setting.delayTime
        replyIndex = setting.content

        // 更新延迟显示文本
        binding.delayText.text = getCurrentDelayText()

        // 如果微信开关已开启，更新提示文本
        if (setting.wechat) lifecycleScope.launch {
            val userInfo = this@AutomaticResponseActivity.userInfoFlow.first()

            // With no WeChat id, only the switch view is turned off here; nothing is saved.
            if (userInfo.wechatId.isEmpty()) {
                // 微信未设置，关闭开关
                binding.wechatSwitch.setOpened(false)
                binding.replyPreview.text = getCurrentReplyText()
            } else {
                binding.replyPreview.text = "${getCurrentReplyText()}；紧急情况也可添加我微信：${userInfo.wechatId}"
            }
        } else {
            binding.replyPreview.text = getCurrentReplyText()
        }
    }

    /**
     * 获取当前回复条目的提示文本
     */
    internal fun getCurrentReplyText(): String {
        // For example, 4 gives "已卸载", while 0 or 5 gives an empty string, so the preview is empty.
        return if (replyIndex == 0 || replyIndex >= replyOptions.size) {
            ""
        } else {
            replyOptions[replyIndex]
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before any handler or loadConfig touches it, which is why
        // loadConfig is called last.
        binding = ActivityAutomaticResponseBinding.inflate(layoutInflater)

        // 设置标题
        binding.titleBar.titleText.text = "离线自动回复"
        binding.titleBar.backButton.setOnClickListener { onBackClicked(it) }
        setContentView(binding.root)

        // 控制发送微信条目的显示
        binding.sendwechat.visibility = if (DemoApplication.hideWechat) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // 设置开关监听器
        binding.wechatSwitch.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            /**
             * 开关打开时回调
             */
            override fun toggleToOn(view: SwitchView?) {
                // The switch can only turn on once a reply is chosen; otherwise the view is forced
                // back off.
                if (replyIndex == 0) {
                    StatusBarUtils.showToast("请先选择回复消息")
                    view?.toggleSwitch(false)
                    return
                } else {
                    val userInfo = runBlocking(
                        block = AutomaticResponseActivityToggleToOnUserInfoClosure(this@AutomaticResponseActivity)
                    )

                    // An empty WeChat id also forces the switch back off, so no save happens.
                    if (userInfo.wechatId.isEmpty()) {
                        StatusBarUtils.showToast("未设置微信，无法使用该功能")
                        view?.toggleSwitch(false)
                        return
                    }

                    binding.replyPreview.text = "${getCurrentReplyText()}；紧急情况也可添加我微信：${userInfo.wechatId}"
                    // The switch is confirmed open before saveConfig, so the saved setting has
                    // wechat set to true.
                    view?.toggleSwitch(true)
                    saveConfig()
                }
            }

            /**
             * 开关关闭时回调
             */
            override fun toggleToOff(view: SwitchView?) {
                // Turning the switch off is always allowed; the preview drops the WeChat line and
                // the change is saved.
                view?.toggleSwitch(false)
                binding.replyPreview.text = getCurrentReplyText()
                saveConfig()
            }
        })

        // 设置延迟条目点击
        binding.delayText.setOnClickListener { onDelayRowClicked(it) }

        // 设置回复内容条目点击
        binding.replyContent.setOnClickListener { onReplyRowClicked(it) }

        // 加载配置
        loadConfig()
    }
}
