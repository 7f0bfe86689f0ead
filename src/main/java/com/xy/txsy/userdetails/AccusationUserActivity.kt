/*
 * Screen for filing an anonymous report against a member or a moment, using the ids that start()
 * puts into the intent. The user picks one of five report types, which is kept in reportType, can
 * type a description, and attaches images through UploadImgCommonAdapter. Activity results are
 * forwarded to that adapter, and its list-change callback switches the submit button on or off. On
 * submit, the screen shows a loading dialog and calls reportDynamic or reportMember from
 * lifecycleScope. It closes itself only when the call succeeds.
 */
package com.xy.txsy.userdetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.AccusationUserBinding
import app.ui.GridSpacingDecoration
import androidx.lifecycle.lifecycleScope
import app.ui.LoadingDialog
import com.xy.txsy.BaseActivity
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.remote.RemoteUploadImg
import com.xy.txsy.home.adapters.UploadImgCommonAdapter
import app.ui.StatusBarUtils
import kotlinx.coroutines.launch

class AccusationUserActivity: BaseActivity() {

    companion object {
        /**
         * Both ids are always put as extras, and onCreate reads them back under the same keys.
         */
        fun start(context: Context, memberId: String, momentsId: String) {
            val intent = Intent(context, AccusationUserActivity::class.java)
            intent.putExtra("memberId", memberId)
            intent.putExtra("momentsId", momentsId)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: AccusationUserBinding
    private lateinit var memberId: String
    private lateinit var momentsId: String
    private var imageAdapter = UploadImgCommonAdapter(3)
    /**
     * Stays 0 until a type row is tapped, and submitReport refuses to send while it is 0.
     */
    private var reportType = 0
    /**
     * The array order defines the type codes, and initReportTypeButtons fills it before any row
     * can be clicked.
     */
    private lateinit var typeList: Array<RadioButton>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so the lateinit fields are always set before
        // submitReport reads them.
        memberId = intent.getStringExtra("memberId") ?: ""
        momentsId = intent.getStringExtra("momentsId") ?: ""
        binding = AccusationUserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleBar.backButton.setOnClickListener(::onCloseClick)
        binding.titleBar.titleText.text = "匿名举报"
        binding.imageRecycler.adapter = imageAdapter
        imageAdapter.listenerSelected = object:UploadImgCommonAdapter.SelectionListener{
            override fun onListChanged(
                list: List<RemoteUploadImg>
            )
            {
              // Each time the adapter's list changes, submit is enabled only if at least one image
              // is present.
              binding.submitButton.isEnabled = list.isNotEmpty()
            }
        }

        // Shows the image slots as a three-column vertical grid.
        binding.imageRecycler.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        binding.imageRecycler.addItemDecoration(GridSpacingDecoration())

        initReportTypeButtons()
        binding.submitButton.setOnClickListener(::submitReport)
    }

    /**
     * Binding clicks on each button's parent makes the whole row selectable, and
     * onReportTypeSelected keeps the selection exclusive.
     */
    private fun initReportTypeButtons() {
        typeList = arrayOf(
            binding.radioReportTypeHeader,
            binding.radioReportTypeAd,
            binding.radioReportTypeFraud,
            binding.radioReportTypeSex,
            binding.radioReportTypeHarass
        )

        // 给每个 RadioButton 的父布局绑定点击事件，互斥 + 设置 reportType
        typeList.forEachIndexed { index, radioButton ->
            (radioButton.parent as ViewGroup).setOnClickListener {
                onReportTypeSelected(index, radioButton, it)
            }
        }
    }

    /**
     * For example, tapping the third row (index 2, the fraud button) sets reportType to 3,
     * unchecks all five buttons and checks only that one.
     */
    private fun onReportTypeSelected(index: Int, radioButton: RadioButton, v: View) {
        // index: 0~4 对应 type = 1~5
        reportType = index + 1

        // 先全部设为未选中
        typeList.forEach { it.isChecked = false }
        // 再选中当前项
        radioButton.isChecked = true
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    // memberId 为空时举报动态，否则举报用户
    private fun submitReport(v: View) {
        // Without a type, no dialog is shown and no request is sent.
        if (reportType == 0) {
            StatusBarUtils.showToast("请选择举报类型")
            return
        }
        // Surrounding whitespace is trimmed, and an empty description is still sent.
        val description = binding.descriptionInput.text.toString().trim()
        LoadingDialog.show(this)
        lifecycleScope.launch {
            val result = if (memberId.isEmpty()) {
                // Only the adapter's validImages are sent, mapped to their pictureUrl values,
                // which are asserted non-null.
                this@AccusationUserActivity.api.reportDynamic(
                    Api.ReportDynamic(
                        momentsId,
                        reportType,
                        description,
                        imageAdapter.validImages.map { it.pictureUrl!! }
                        )
                )
            } else {
                this@AccusationUserActivity.api.reportMember(
                    Api.ReportMemberInfo(
                        memberId,
                        reportType,
                        description,
                        imageAdapter.validImages.map { it.pictureUrl!! }
                        )
                )
            }
            // The dialog is dismissed whatever the result, and a failed result leaves the screen
            // open with no message here.
            LoadingDialog.dismiss()
            if (result.isSuccess()) {
                // After a successful submission, the toast is posted to the UI thread and finish()
                // closes the screen.
                runOnUiThread {
                    StatusBarUtils.showToast("提交成功！")
                }
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on to the image adapter after the base class handles it.
        imageAdapter.onActivityResult(requestCode, resultCode, data)
    }
}
