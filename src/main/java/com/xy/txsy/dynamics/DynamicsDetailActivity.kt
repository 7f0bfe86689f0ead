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
import com.xy.txsy.data.remote.getOccupationName
import com.xy.txsy.dynamics.view.DynamicsInfoView
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.userdetails.UserInfoActivity
import app.ui.ActivityDynamicsDetailBinding
import app.ui.ItemConverter
import app.ui.ItemUserinfoBinding
import app.ui.LifecycleScopes
import app.ui.UiUtils
import app.ui.cg0
import app.ui.rf0
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicsDetailActivity : BaseActivity() {
    companion object {
        fun startWithInfo(context: Context, momentInfo: MomentsInfo) {
            val intent = Intent(context, DynamicsDetailActivity::class.java)
            intent.putExtra("info", momentInfo)
            context.startActivity(intent)
        }

        fun startWithDynamicId(context: Context, dynamicId: String) {
            val intent = Intent(context, DynamicsDetailActivity::class.java)
            intent.putExtra("dynamicId", dynamicId)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityDynamicsDetailBinding
    private var page = 1
    private lateinit var adapter: BaseQuickAdapter<MomentsInfo, BaseViewHolder>
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var momentsLikeViewModel: DynamicsLikeViewModel
    private var dynamicInfo: MomentsInfo? = null
    private lateinit var header: DynamicsInfoView

    private lateinit var dynamicId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            dynamicId = intent.getStringExtra("dynamicId") ?: ""
            dynamicInfo = if (intent.hasExtra("info")) intent.getSerializableExtra("info") as MomentsInfo else null
        } catch (e: Throwable) {
            e.printStackTrace()
        }


        binding = ActivityDynamicsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.simpleToolbar.title.text = "动态详情"

        binding.simpleToolbar.back.setOnClickListener {
            finish()
        }
        binding.simpleToolbar.rightBtnText.visibility = View.GONE
        adapter = DynamicsAdapter()
        recyclerView = binding.likeListRv
        recyclerView.adapter = adapter
        adapter.k0().setOnLoadMoreListener {
            momentsLikeViewModel.fetch(page, dynamicInfo!!.id)

        }
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        swipeRefreshLayout = binding.swipeRefreshLayout
        swipeRefreshLayout.isRefreshing = true
        swipeRefreshLayout.setColorSchemeColors(resources.getColor(R.color.text_color_main))
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            momentsLikeViewModel.fetch(page, dynamicInfo!!.id)
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            GlobalScope.launch {
                val info = adapter.getItem(position) as MomentsInfo
                val userInfo = DemoApplication.instance.userInfoFlow.first()
                if (userInfo.memberId == info.memberId) {
                    return@launch
                }
                if (userInfo.gender == info.member.gender) {
                    swipeRefreshLayout.post{ UiUtils.showToast("不能查看同性资料")}
                    return@launch
                }
                UserInfoActivity.start(this@DynamicsDetailActivity, info.memberId)
            }
        }


        adapter.notifyDataSetChanged()

        momentsLikeViewModel = cg0(this).a(DynamicsLikeViewModel::class.java)
        momentsLikeViewModel.momentsList.j(this, rf0 { it ->
            adapter.W()?.visibility = View.VISIBLE
            adapter.t1(it.toMutableList())
            page = momentsLikeViewModel.pageNo
            Log.d("Marlow", "it.size: ${it.size} goddessViewModel.totalCount: ${momentsLikeViewModel.total}")
            if (momentsLikeViewModel.isEnd) {
                adapter.k0().B(true)
            } else {
                adapter.k0().z()
            }
            swipeRefreshLayout.isRefreshing = false
        })
        header = DynamicsInfoView(this)
        adapter.C(header)
        dynamicInfo?.let {
            header.setData(it, false, like = true, clickable = true, DynamicsListType.MeDetail, this)
        }
        // 没有传入动态时按 id 向服务器请求，失败则关闭页面
        LifecycleScopes.getScope(this).launch(Dispatchers.IO) {
            if (dynamicInfo!=null){
                momentsLikeViewModel.fetch(page, dynamicInfo!!.id)
            }else{
                val result = this@DynamicsDetailActivity.api.getDynamicInfo(dynamicId)
                if (result.isSuccess()) {
                    dynamicInfo = result.data
                    runOnUiThread {
                        header.setData(dynamicInfo!!, false, like = true, clickable = true, DynamicsListType.MeDetail, this@DynamicsDetailActivity)
                    }
                    momentsLikeViewModel.fetch(page, dynamicInfo!!.id)
                } else {
                    runOnUiThread {
                        this@DynamicsDetailActivity.finish()
                    }
                }
            }

        }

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
                for (index in adapter.Q().indices) {
                    if (adapter.Q()[index].member.memberId == dynamicInfo!!.memberId) {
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
                for (index in adapter.Q().indices) {
                    if (adapter.Q()[index].memberId == dynamicInfo!!.memberId) {
                        afterIndex = index
                        break
                    }
                }
                if (afterIndex>=0){
                    momentsLikeViewModel.removeMoment(adapter.Q()[afterIndex])
                }
            }
        }
    }

    inner class DynamicsAdapter : BaseQuickAdapter<MomentsInfo, BaseViewHolder>(R.layout.item_userinfo),
        ItemConverter {
        override fun convert(holder: BaseViewHolder, item: MomentsInfo) {
            val itemBinding = ItemUserinfoBinding.bind(holder.itemView)
            val index = adapter.Q().indexOf(item)
            itemBinding.titleTv.visibility = if (index == 0) View.VISIBLE else View.GONE
            itemBinding.nameTv.text = item.member.nickName
            val ava = item.member.avatarUrl

            UiUtils.showImage(ava, itemBinding.avatar)

            if (item.member.vipFlag == 1) {
                itemBinding.svipIv.visibility = View.VISIBLE
                itemBinding.svipIv.setImageResource(if (item.member.isYearVip) R.mipmap.ic_svip else R.mipmap.ic_vip)
            } else {
                itemBinding.svipIv.visibility = View.GONE
            }
            itemBinding.realMan.visibility = if (item.member.realAuthStatus == 2) View.VISIBLE else View.GONE

            if (item.member.godCertification == 1) {
                itemBinding.goddess.visibility = View.VISIBLE
                val isFemale = item.member.gender
                if (isFemale == Sex.Man.value) {
                    itemBinding.goddess.setImageDrawable(P().getDrawable(R.mipmap.ic_tag_hunk))
                } else if (isFemale == Sex.Woman.value) {
                    itemBinding.goddess.setImageDrawable(P().getDrawable(R.mipmap.ic_tag_queen))
                }
                itemBinding.realMan.visibility = View.GONE
            } else {
                itemBinding.goddess.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(getOccupationName(item.member)) && item.member.jobAuthStatus == 2) {
                itemBinding.occupationTv.visibility = View.VISIBLE
                itemBinding.occupationTv.text = getOccupationName(item.member)
            } else {
                itemBinding.occupationTv.visibility = View.GONE
            }

        }

    }
}
