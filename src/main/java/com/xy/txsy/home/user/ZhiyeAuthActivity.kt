/*
 * Shows the stored occupation and lets the user pick photos in a three-column grid, then submits
 * the media-library ids of the chosen images for occupation verification. The adapter holds the
 * chosen images, and activity results are passed on to it. On submit, a loading dialog covers the
 * request. On success, login info is refreshed and the screen closes. On failure, the server
 * message is shown.
 */
package com.xy.txsy.home.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xy.txsy.BaseActivity
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.home.adapters.UploadImgCommonAdapter
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.serializers.userInfoFlow

import kotlinx.coroutines.launch

import app.ActivityZhiyeAuthBinding
import app.ui.GridSpacingDecoration
import androidx.lifecycle.lifecycleScope
import app.ui.LoadingDialog
import app.ui.StatusBarUtils

class ZhiyeAuthActivity : BaseActivity() {

    private lateinit var binding: ActivityZhiyeAuthBinding

    private val adapter = UploadImgCommonAdapter(3)

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ZhiyeAuthActivity::class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result reaches the adapter after the base class has seen it, whatever the request
        // code.
        adapter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZhiyeAuthBinding.inflate(layoutInflater)
        binding.titleBar.backButton.setOnClickListener(::onBackClick)
        binding.titleBar.titleText.text = "职业认证"
        setContentView(binding.root)

        binding.photoList.adapter = adapter
        binding.photoList.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        binding.photoList.addItemDecoration(GridSpacingDecoration())

        // Show the stored occupation whenever the user info changes
        lifecycleScope.launch {
            // Collection runs in lifecycleScope, so the occupation text follows each new user info
            // emission until the activity is destroyed.
            userInfoFlow.collect { userInfo ->
                runOnUiThread {
                    binding.occupationText.text = userInfo.occupation
                }
            }
        }

        binding.submitButton.setOnClickListener(::onSubmitClick)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSubmitClick(view: View) {
        val ids = adapter.validImages.map { it.mediaLibraryId!! }
        // With no valid image, only a toast is shown and no request or dialog starts.
        if (ids.isEmpty()) {
            StatusBarUtils.showToast("至少选择一张照片")
            return
        }
        LoadingDialog.show(this)
        lifecycleScope.launch {
            val api = this@ZhiyeAuthActivity.api
            val repo = api.submitJobMaterial(Api.JobMaterialInfo(ids))
            // Dismissed before the result is checked, so the dialog closes on both success and
            // failure.
            LoadingDialog.dismiss()
            if (repo.isSuccess) {
                LoginUtil.fetchLoginInfo(this@ZhiyeAuthActivity)
                finish()
            } else StatusBarUtils.showToast(repo.message ?: "提交失败")
        }
    }
}
