/*
 * Shows the user settings screen, reading the phone number and the special-service flag from
 * stored flows, and links each row to another screen, a web page or a confirm dialog. The binding
 * is inflated in onCreate before any listener or helper touches it. Turning the switch off writes
 * the disable flag through tokenStore, while switching on, logging out and clearing the cache each
 * run a closure object built with this activity. The cache size is worked out in the background
 * and then written to its row.
 */
package com.xy.txsy.home.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.github.iielse.switchbutton.SwitchView
import com.xy.txsy.BaseActivity
import com.xy.txsy.automaticresponse.AutomaticResponseActivity
import com.xy.txsy.serializers.tokenStore
import com.xy.txsy.serializers.tokenFlow
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.utils.WebActivity
import app.ActivitySettingBinding
import app.ui.ConfirmDialog2
import app.ui.FileSaver
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

class SettingActivity : BaseActivity() {
    /**
     * Assigned once in onCreate, so reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ActivitySettingBinding

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(
            layoutInflater
        )
        binding.header.apply {
            titleText.setText("设置")
            backButton.setOnClickListener { onBackClick(it) }
        }
        setContentView(binding.root)
        // The stored phone number is read synchronously before the screen is shown.
        binding.phoneText.setText(
            runBlocking {
                // first() blocks the main thread until the user-info flow emits its first value.
                this@SettingActivity.userInfoFlow.first().phone
            }
        )

        binding.logOffRow.setOnClickListener { onLogOffClick(it) }
        binding.logoutRow.setOnClickListener { showLogoutConfirm() }
        // The version label is fixed text and is not read from the package info.
        binding.versionText.setText("当前版本 1.0.7")

        // lifecycleScope cancels this work if the activity is destroyed, so the cache row is never
        // updated on a finished screen.
        lifecycleScope.launch {
            val size = FileSaver.cacheSize(cacheDir.absolutePath)
            // runOnUiThread runs the update at once when already on the main thread and posts it
            // otherwise.
            runOnUiThread { setCacheText(size) }
        }
        binding.icpRow.setOnClickListener { openIcpRecord() }

        binding.clearCacheRow.setOnClickListener { showClearCacheConfirm() }

        binding.userAgreementRow.setOnClickListener { openUserAgreement() }

        binding.privacyRow.setOnClickListener { openPrivacyPolicy() }
        // The switch is on while the special service is not disabled.
        binding.specialSwitch.setOpened(runBlocking {
            !this@SettingActivity.tokenFlow.first().disableSpecialService
        })
        binding.specialSwitch.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: SwitchView?) {
                // The stored value is written by the launched closure, while the switch below
                // flips at once without waiting for that write.
                lifecycleScope.launch(block = SettingActivitySaveSpecialServiceClosure(this@SettingActivity))
                view?.toggleSwitch(true)
            }

            override fun toggleToOff(view: SwitchView?) {
                lifecycleScope.launch {
                    // toBuilder keeps every other token field and changes only the disable flag.
                    this@SettingActivity.tokenStore.updateData {
                        it.toBuilder().setDisableSpecialService(true).build()
                    }
                }
                // As with switching on, the switch shows off before the stored write has finished.
                view?.toggleSwitch(false)
            }
        })
        binding.msgRow.setOnClickListener { openMsgSettings() }
        binding.autoResponseRow.setOnClickListener { openAutoResponse() }
    }

    private fun setCacheText(text: String) {
        binding.cacheText.setText(text)
    }

    private fun showLogoutConfirm() {
        ConfirmDialog2.show(
            supportFragmentManager, "确定退出登录吗?",
            object : ConfirmDialog2.ConfirmDialogListener {
                override fun onConfirm() {
                    // GlobalScope is not tied to this activity, so the logout work keeps running
                    // after the screen is finished or destroyed.
                    GlobalScope.launch(Dispatchers.IO, block = SettingActivityLogoutClosure(this@SettingActivity))
                }

                override fun onCancel() {
                }
            }
        )
    }

    private fun openIcpRecord() {
        WebActivity.start(this, "备案", "https://beian.miit.gov.cn/")
    }

    private fun showClearCacheConfirm() {
        ConfirmDialog2.show(
            supportFragmentManager, "确定清除缓存吗?",
            object : ConfirmDialog2.ConfirmDialogListener {
                override fun onConfirm() {
                    // Unlike logout, this runs in lifecycleScope and is cancelled if the activity
                    // is destroyed.
                    lifecycleScope.launch(block = SettingActivityClearCacheClosure(this@SettingActivity))
                }

                override fun onCancel() {
                }
            }
        )
    }

    private fun openUserAgreement() {
        WebActivity.start(this, "用户协议", "https://www.site.example/user-protocol")
    }

    private fun openPrivacyPolicy() {
        WebActivity.start(this, "隐私政策", "https://www.site.example/privacy-protocol")
    }

    private fun openMsgSettings() {
        MsgSettingActivity.start(this)
    }

    private fun openAutoResponse() {
        AutomaticResponseActivity.start(this)
    }

    private fun onBackClick(view: View) {
        // The view argument is unused, and finish() simply returns to the previous screen.
        finish()
    }

    private fun onLogOffClick(view: View) {
        LogOffActivity.start(this)
    }
}
