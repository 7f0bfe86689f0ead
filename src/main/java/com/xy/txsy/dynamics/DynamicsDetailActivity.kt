package com.xy.txsy.dynamics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.txsy.BaseActivity
import com.xy.txsy.DemoApplication
import com.xy.txsy.R
import com.xy.txsy.api.api
import com.xy.txsy.data.MomentsLikeChangeEvent
import com.xy.txsy.data.Sex
import com.xy.txsy.data.remote.MomentsInfo
import com.xy.txsy.data.remote.occupationName
import com.xy.txsy.dynamics.view.DynamicsInfoView
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.userdetails.UserInfoActivity
import app.ui.ActivityDynamicsDetailBinding
import com.chad.library.adapter.base.module.LoadMoreModule
import app.ui.ItemUserinfoBinding
import app.ui.StatusBarUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicsDetailActivity : BaseActivity() {
    companion object {
        /**
         * Starts the screen with a full moment in the "info" extra, so onCreate can show the
         * header at once and skip the server lookup by id.
         */
        fun startWithInfo(context: Context, momentInfo: MomentsInfo) {
            val intent = Intent(context, DynamicsDetailActivity::class.java)
            intent.putExtra("info", momentInfo)
            context.startActivity(intent)
        }

        /**
         * Starts the screen with only a moment id. onCreate then loads the moment from the server
         * before it fills the header and the liker list.
         */
        fun startWithDynamicId(context: Context, dynamicId: String) {
            val intent = Intent(context, DynamicsDetailActivity::class.java)
            intent.putExtra("dynamicId", dynamicId)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityDynamicsDetailBinding
    /**
     * This is the next page to request. A refresh resets it to 1, and each list emission
     * overwrites it with the view model's pageNo, so load-more asks for whatever page the view
     * model reports next.
     */
    private var page = 1
    private lateinit var adapter: BaseQuickAdapter<MomentsInfo, BaseViewHolder>
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var momentsLikeViewModel: DynamicsLikeViewModel
    /**
     * This is the moment shown in the header. It comes from the intent or from the server, and
     * every later fetch and like event uses its id.
     */
    private var dynamicInfo: MomentsInfo? = null
    private lateinit var header: DynamicsInfoView

    /**
     * This is an empty string when the intent has no "dynamicId" extra.
     */
    private lateinit var dynamicId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If reading or casting the extras throws, the error is only printed and dynamicInfo stays
        // null. Startup then takes the server path using dynamicId.
        try {
            dynamicId = intent.getStringExtra("dynamicId") ?: ""
            dynamicInfo = if (intent.hasExtra("info")) intent.getSerializableExtra("info") as MomentsInfo else null
        } catch (e: Throwable) {
            e.printStackTrace()
        }


        binding = ActivityDynamicsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.simpleToolbar.titleText.text = "动态详情"

        binding.simpleToolbar.backBtn.setOnClickListener {
            finish()
        }
        binding.simpleToolbar.rightBtnText.visibility = View.GONE
        adapter = DynamicsAdapter()
        recyclerView = binding.likeListRv
        recyclerView.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener {
            momentsLikeViewModel.fetch(page, dynamicInfo!!.id)

        }
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        swipeRefreshLayout = binding.swipeRefreshLayout
        // The spinner is on from the start and is switched off only by the list observer, after
        // the first page arrives.
        swipeRefreshLayout.isRefreshing = true
        swipeRefreshLayout.setColorSchemeColors(resources.getColor(R.color.text_color_main))
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            momentsLikeViewModel.fetch(page, dynamicInfo!!.id)
        }

        // The handler runs in a coroutine because reading the first value of userInfoFlow
        // suspends. Tapping your own entry does nothing, tapping someone of the same gender shows
        // a toast, and any other tap opens that member's profile.
        adapter.setOnItemClickListener { adapter, view, position ->
            GlobalScope.launch {
                val info = adapter.getItem(position) as MomentsInfo
                val userInfo = DemoApplication.instance.userInfoFlow.first()
                if (userInfo.memberId == info.memberId) {
                    return@launch
                }
                if (userInfo.gender == info.member.gender) {
                    // The coroutine runs off the main thread, so the toast is posted to a view to
                    // run on the UI thread.
                    swipeRefreshLayout.post{ StatusBarUtils.showToast("不能查看同性资料")}
                    return@launch
                }
                UserInfoActivity.start(this@DynamicsDetailActivity, info.memberId)
            }
        }


        adapter.notifyDataSetChanged()

        momentsLikeViewModel = ViewModelProvider(this).get(DynamicsLikeViewModel::class.java)
        // Each emission replaces the whole adapter list instead of appending to it. The view
        // model's end flag decides whether the load-more footer finishes for good, which the true
        // argument hides, or just completes this page.
        momentsLikeViewModel.momentsList.observe(this, Observer { it ->
            adapter.emptyLayout?.visibility = View.VISIBLE
            adapter.setList(it.toMutableList())
            page = momentsLikeViewModel.pageNo
            Log.d("Marlow", "it.size: ${it.size} goddessViewModel.totalCount: ${momentsLikeViewModel.total}")
            if (momentsLikeViewModel.end) {
                adapter.loadMoreModule.loadMoreEnd(true)
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
            swipeRefreshLayout.isRefreshing = false
        })
        // The header is attached once, before any data arrives. It is filled right away only when
        // the intent carried the moment; otherwise the server branch below fills it.
        header = DynamicsInfoView(this)
        adapter.addHeaderView(header)
        dynamicInfo?.let {
            header.setData(it, false, showBottomLine = true, showTime = true, DynamicsListType.MeDetail, this)
        }
        // 没有传入动态时按 id 向服务器请求，失败则关闭页面
        lifecycleScope.launch(Dispatchers.IO) {
            if (dynamicInfo!=null){
                momentsLikeViewModel.fetch(page, dynamicInfo!!.id)
            }else{
                // This request runs on the IO dispatcher. The header update is wrapped in
                // runOnUiThread because it touches views, and the first page is requested only
                // after dynamicInfo has been set.
                val result = this@DynamicsDetailActivity.api.getDynamicInfo(dynamicId)
                if (result.isSuccess()) {
                    dynamicInfo = result.data
                    runOnUiThread {
                        header.setData(dynamicInfo!!, false, showBottomLine = true, showTime = true, DynamicsListType.MeDetail, this@DynamicsDetailActivity)
                    }
                    momentsLikeViewModel.fetch(page, dynamicInfo!!.id)
                } else {
                    runOnUiThread {
                        this@DynamicsDetailActivity.finish()
                    }
                }
            }

        }

        // The subscription is registered after every view and the view model exist, so an event
        // handler never meets an unset lateinit. onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentsLikeChange(ev: MomentsLikeChangeEvent) {
        Log.i("MomentsDetailActivity", "MomentsLikeChangeEvent:${ev.dynamicId}:${ev.isLike}:${ev.likeCount}")
        if (ev.dynamicId == dynamicInfo!!.id) {
            if (ev.isLike) {
                // 点赞：列表中还没有时插到最前
                var afterIndex = -1
                // The scan stops at the first match, so duplicates beyond it are left alone.
                for (index in adapter.data.indices) {
                    if (adapter.data[index].member.memberId == dynamicInfo!!.memberId) {
                        afterIndex = index
                        break
                    }
                }
                if (afterIndex<0){
                    momentsLikeViewModel.addMoment(0, dynamicInfo!!)
                }

            } else {
                // 取消点赞：从列表中移除
                var afterIndex = -1
                for (index in adapter.data.indices) {
                    if (adapter.data[index].member.memberId == dynamicInfo!!.memberId) {
                        afterIndex = index
                        break
                    }
                }
                if (afterIndex>=0){
                    momentsLikeViewModel.removeMoment(adapter.data[afterIndex])
                }
            }
        }
    }

    /**
     * Each row is a MomentsInfo whose member is shown as one liker. The LoadMoreModule interface
     * is what enables loadMoreModule on this adapter.
     */
    inner class DynamicsAdapter : BaseQuickAdapter<MomentsInfo, BaseViewHolder>(R.layout.item_userinfo),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: MomentsInfo) {
            val itemBinding = ItemUserinfoBinding.bind(holder.itemView)
            // Only the row at index 0 shows the title. indexOf returns the first entry equal to
            // this item, so an equal item further down also gets index 0, and every bind scans the
            // list.
            val index = adapter.data.indexOf(item)
            itemBinding.titleTv.visibility = if (index == 0) View.VISIBLE else View.GONE
            itemBinding.nameTv.text = item.member.nickName

            StatusBarUtils.loadImage(item.member.avatarUrl, itemBinding.avatar, R.mipmap.user_default_icon, false)

            // The badge shows only when vipFlag is 1, and isYearVip picks which of the two icons
            // to use.
            if (item.member.vipFlag == 1) {
                itemBinding.svipIv.visibility = View.VISIBLE
                itemBinding.svipIv.setImageResource(if (item.member.isYearVip()) R.mipmap.ic_svip else R.mipmap.ic_vip)
            } else {
                itemBinding.svipIv.visibility = View.GONE
            }
            itemBinding.realMan.visibility = if (item.member.realAuthStatus == 2) View.VISIBLE else View.GONE

            // When godCertification is 1, the tag comes from gender. For a gender that matches
            // neither value, the recycled view keeps its old drawable. This branch also hides
            // realMan, overriding the visibility set just above, so this order must be kept.
            if (item.member.godCertification == 1) {
                itemBinding.goddess.visibility = View.VISIBLE
                val gender = item.member.gender
                if (gender == Sex.Man.value) {
                    itemBinding.goddess.setImageDrawable(context.getDrawable(R.mipmap.ic_tag_hunk))
                } else if (gender == Sex.Woman.value) {
                    itemBinding.goddess.setImageDrawable(context.getDrawable(R.mipmap.ic_tag_queen))
                }
                itemBinding.realMan.visibility = View.GONE
            } else {
                itemBinding.goddess.visibility = View.GONE
            }

            // The occupation line shows only when the name is non-empty and jobAuthStatus is 2;
            // otherwise it is hidden.
            if (!TextUtils.isEmpty(item.member.occupationName) && item.member.jobAuthStatus == 2) {
                itemBinding.occupationTv.visibility = View.VISIBLE
                itemBinding.occupationTv.text = item.member.occupationName
            } else {
                itemBinding.occupationTv.visibility = View.GONE
            }

        }

    }
}
