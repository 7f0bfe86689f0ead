/*
 * Hosts the unlock-record list in the shared fragment-host layout, with title-bar text and a back
 * button that finishes the activity.
 */
package com.xy.txsy.wechatrecord

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.TitleBarBinding
import app.ui.UnlockRecordFragment
import com.xy.txsy.BaseActivity
import com.xy.txsy.R

// 微信解锁记录：我解锁的 / 解锁我的
class WechatRecordActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WechatRecordActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_host)
        val titleBar = TitleBarBinding.bind(findViewById(R.id.titleBar))
        titleBar.titleText.text = "解锁记录"
        titleBar.backButton.setOnClickListener { finish() }
        // Only on first creation: after a recreation the fragment manager restores the fragment it
        // already holds, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, UnlockRecordFragment()).commit()
        }
    }
}
