/*
 * Hosts the real-person authentication screen, sets up its title bar and back button, and
 * announces the outcome on EventBus when it is destroyed. The back button closes the screen
 * outright once authentication has succeeded and otherwise uses normal back handling.
 */
package com.xy.txsy.home.realauth

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.xy.txsy.BaseActivity
import com.xy.txsy.data.RealAuthEvent

import org.greenrobot.eventbus.EventBus

import app.ui.ActivityUserAuthBinding
import app.ui.RealAuthViewModel

class UserAuthActivity  : BaseActivity() {
    private lateinit var binding: ActivityUserAuthBinding
    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context,UserAuthActivity::class.java))
        }
    }
    private lateinit var viewModel: RealAuthViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity, so fragments using requireActivity() share this instance.
        viewModel = ViewModelProvider(this).get(RealAuthViewModel::class.java)
        binding = ActivityUserAuthBinding.inflate(layoutInflater).apply {
            setContentView(root)
            // 设置标题栏
            titleBar.apply {
                titleText.text = "真人认证"
                backButton.setOnClickListener { onBackClick() }
            }
        }
    }

    private fun onBackClick() {
        if (viewModel.isAuthenticated()) {
            finish()
        } else {
            // When not yet authenticated, normal back handling runs, which can return to an
            // earlier fragment before closing the activity.
            onBackPressed()
        }
    }

    override fun onDestroy() {
        // Posted before super.onDestroy() on every destruction, configuration changes included,
        // carrying the current authentication state.
        EventBus.getDefault().post(RealAuthEvent(viewModel.isAuthenticated()))
        super.onDestroy()
    }
}
