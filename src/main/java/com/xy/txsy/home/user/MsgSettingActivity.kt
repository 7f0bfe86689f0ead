/*
 * Shows a message-settings screen with one switch that mirrors the stored autoAccost flag of the
 * user info. Turning the switch on calls changeAccost right away, while turning it off first asks
 * for confirmation in a dialog that cannot be dismissed. In both directions, the stored flag and
 * the switch change only when the call reports success, so the local store follows the server
 * result.
 */
package com.xy.txsy.home.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.github.iielse.switchbutton.SwitchView
import com.xy.txsy.BaseActivity
import com.xy.txsy.api.api
import com.xy.txsy.serializers.userInfoStore
import com.xy.txsy.serializers.userInfoFlow
import app.ui.ActivityMsgSettingBinding
import app.ui.ConfirmDialog2
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class MsgSettingActivity:BaseActivity() {
    private lateinit var binding:ActivityMsgSettingBinding
    /**
     * Opens this screen from the given Context without any extras.
     */
    companion object Launcher{
        fun start(context: Context){
            context.startActivity(Intent(context,MsgSettingActivity::class.java))
        }
    }

    private fun showConfirmDialog() {
        ConfirmDialog2.show(supportFragmentManager,
            "关闭自动搭讪后，将不再为您匹配有缘人，确定关闭吗？",
            object :ConfirmDialog2.ConfirmDialogListener{
                // The call runs in lifecycleScope, so it ends with the activity; if it fails, the
                // switch and the store stay as they are.
                override fun onConfirm() {
                    lifecycleScope.launch {
                        if (this@MsgSettingActivity.api.changeAccost().isSuccess()){
                            this@MsgSettingActivity.userInfoStore.updateData {
                                it.toBuilder().setAutoAccost(false).build()
                            }
                            runOnUiThread { binding.autoAccostSwitch.setOpened(false) }
                        }
                    }
                }

                // Declining puts the switch back to open, since auto accost stays on.
                override fun onCancel() {
                    binding.autoAccostSwitch.setOpened(true)
                }

            },
            "确定",
            "取消",
            showCancel = true,
            title = "提示",
            cancelable = false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMsgSettingBinding.inflate(layoutInflater)
        binding.titleBar.titleText.text = "消息设置"
        binding.titleBar.backButton.setOnClickListener { finish() }
        setContentView(binding.root)
        // Initial switch state comes from the stored user info
        binding.autoAccostSwitch.setOpened(runBlocking {this@MsgSettingActivity.userInfoFlow.first().autoAccost})
        binding.autoAccostSwitch.setOnStateChangedListener(object :SwitchView.OnStateChangedListener{
            override fun toggleToOn(view: SwitchView?) {
                lifecycleScope.launch {
                    // The same changeAccost call serves both directions with no target value, so
                    // true is written locally only after success.
                    if (this@MsgSettingActivity.api.changeAccost().isSuccess()) {
                        this@MsgSettingActivity.userInfoStore.updateData {
                            it.toBuilder().setAutoAccost(true).build()
                        }
                        runOnUiThread {
                            binding.autoAccostSwitch.setOpened(true)
                        }
                    }
                }
            }

            override fun toggleToOff(view: SwitchView?) {
                showConfirmDialog()
            }

        })
    }
}
