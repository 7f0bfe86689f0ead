/*
 * Shows the user's withdrawal records as a paged vertical list. onCreate sets up the title bar and
 * adapter, then loads page 1, and each load-more request from the adapter advances page and loads
 * again. The page counter is shared between onLoadMore and loadCashOutRecord, and it decides
 * whether results replace or extend the list.
 */
package com.xy.txsy.home.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.ActivityCashOutRecordBinding
import app.ui.CashOutRecordAdapter
import app.ui.LoadingDialog
import com.xy.txsy.BaseActivity
import com.xy.txsy.api.api
import kotlinx.coroutines.launch

class CashOutRecordActivity : BaseActivity() {


    private lateinit var binding: ActivityCashOutRecordBinding
    private val adapter = CashOutRecordAdapter()
    /**
     * Starts at 1, and page 1 replaces the list contents while later pages append.
     */
    private var page = 1
    private var pageSize = 20

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, CashOutRecordActivity::class.java)
            context.startActivity(starter)
        }
    }

    private fun loadCashOutRecord(){
        LoadingDialog.show(this)
        lifecycleScope.launch {
            var ret = this@CashOutRecordActivity.api.getAllWithdrawList(page, pageSize)
            if(ret.isSuccess()){
                runOnUiThread {
                    var list = ret.data!!.list
                    // For example, the first load sets up to 20 rows; after one load-more, page 2
                    // appends the next batch.
                    if (page == 1) adapter.setList(list) else adapter.addData(list)
                    if(list.isEmpty()){
                        // An empty page ends paging, so load-more stops triggering.
                        adapter.loadMoreModule.loadMoreEnd(true)
                    }else{
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                }
            } else {
                // Undoes onLoadMore's increment so a retry asks for the same page; page 1 is never
                // lowered.
                if (page > 1) page--
                adapter.loadMoreModule.loadMoreFail()
            }
            // Runs after either branch, so the dialog shown at the start is closed on success or
            // failure.
            LoadingDialog.dismiss()
        }
    }



    private fun onBackClicked(view: View) {
        this.finish()
    }

    private fun onLoadMore(){
        page++
        loadCashOutRecord()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCashOutRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.titleBar.backButton.setOnClickListener { onBackClicked(it) }
        binding.titleBar.titleText.text = "提现记录"
        binding.recyclerView.adapter = this.adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter.loadMoreModule.setOnLoadMoreListener { onLoadMore() }

        // Initial load with page still 1.
        loadCashOutRecord()

    }

}
