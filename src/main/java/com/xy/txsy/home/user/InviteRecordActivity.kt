/*
 * Shows the user's invite records as a paged list that grows as the user scrolls. onCreate sets up
 * the list and requests the first page, and each load-more callback moves `page` forward before
 * requesting the next page. The shared `page` counter decides whether a response replaces the list
 * or is appended to it. It is also stepped back on failure, so the next load-more repeats the page
 * that failed.
 */
package com.xy.txsy.home.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ActivityInviteRecordBinding
import app.InviteRecordAdapter
import com.xy.txsy.BaseActivity
import com.xy.txsy.api.api
import kotlinx.coroutines.launch

class InviteRecordActivity: BaseActivity() {

  companion object {
    fun start(context: Context) {
      context.startActivity(Intent(context, InviteRecordActivity::class.java))
    }
  }

  private lateinit var binding: ActivityInviteRecordBinding;

  private val adapter = InviteRecordAdapter()
  private var page = 1
  private var pageSize = 20

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityInviteRecordBinding.inflate(layoutInflater)
    setContentView(binding.root)
    binding.titleBar.backButton.setOnClickListener(::onBackClick)
    binding.titleBar.titleText.setText("邀请记录");
    binding.recyclerView.adapter = adapter;

    binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    adapter.loadMoreModule.setOnLoadMoreListener(::onLoadMore)
    loadInviteRecords()
  }

  private fun onLoadMore() {
    page += 1;
    loadInviteRecords()
  }

  private fun onBackClick(view: View) {
    this.finish()
  }

  /**
   * Page 1 replaces the adapter's data and later pages append to it. An empty page ends further
   * loading. The total count, not the page size, chooses between the records view and the empty
   * view.
   */
  private fun loadInviteRecords() {
    lifecycleScope.launch {
      val repo = this@InviteRecordActivity.api.getInviteUserRecordList(page, pageSize)
      if (repo.isSuccess) {
        val list = repo.data!!;
        if (page == 1) adapter.setList(list.list) else adapter.addData(list.list);
        if (list.list.isEmpty()) {
          adapter.loadMoreModule.loadMoreEnd(true)
        } else {
          adapter.loadMoreModule.loadMoreComplete()
        }
        binding.inviteData.visibility = if (list.total > 0) View.VISIBLE else View.GONE
        binding.noInviteDate.visibility = if (list.total > 0) View.GONE else View.VISIBLE
      } else {
        // Undoes the increment from onLoadMore: if page 3 fails, page returns to 2, and the next
        // onLoadMore asks for 3 again.
        if (page > 1) page -= 1
        adapter.loadMoreModule.loadMoreFail()
      }
    }
  }

}
