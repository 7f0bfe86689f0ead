/*
 * Shows a paged list of people who liked the user's moments, with pull-to-refresh and load-more.
 * onCreate wires the toolbar, the adapter and the swipe layout, then observes the ViewModel's
 * momentsList; each emission replaces the adapter rows, copies nextPage into page and sets the
 * load-more footer and empty view. The first fetch runs on the IO dispatcher, refresh resets page
 * to 1 before fetching, and loadMore fetches whatever page the last emission set. The inner
 * adapter binds one row per like and routes taps to the moment detail or to the liker's profile.
 */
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
import com.xy.txsy.R
import com.xy.txsy.data.Sex
import com.xy.txsy.data.remote.LikeMomentsRemindInfo
import com.xy.txsy.data.remote.MomentsInfo
import com.xy.txsy.data.remote.RemoteAlbumItem
import com.xy.txsy.data.remote.cityName
import com.xy.txsy.data.remote.occupationName
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.userdetails.UserInfoActivity
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import app.ui.ActivityDynamicsRemindBinding
import app.ui.StatusBarUtils
import com.chad.library.adapter.base.module.LoadMoreModule
import app.ui.ItemEmptyBinding
import app.ui.ItemMomentsRemindBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

/**
 * 动态点赞提醒
 */
class DynamicsRemindActivity : BaseActivity() {

    companion object {
        private val TAG = DynamicsRemindActivity::class.java.simpleName
        /**
         * Derived spans: HOUR_MS is 3,600,000 and DAY_MS is 86,400,000 milliseconds; formatTime
         * compares against these thresholds.
         */
        private const val MINUTE_MS = 60000L
        private const val HOUR_MS = 60 * MINUTE_MS
        private const val DAY_MS = 24 * HOUR_MS

        /**
         * Launches the screen with a bare intent; it takes no extras, so the list depends only on
         * what the ViewModel fetches.
         */
        fun start(context: Context) {
            val intent = Intent(context, DynamicsRemindActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityDynamicsRemindBinding
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Typed as the base adapter, but loadMoreModule works because MomentsAllLikeAdapter also
     * implements LoadMoreModule.
     */
    private lateinit var adapter: BaseQuickAdapter<LikeMomentsRemindInfo, BaseViewHolder>

    private lateinit var momentsLikeViewModel: DynamicsUserAllLikeViewModel

    /**
     * Starts at 1 and is then overwritten from the ViewModel's nextPage after every emission, so
     * loadMore always requests the page the ViewModel reports as next.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDynamicsRemindBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.simpleToolbar.titleText.text = "动态点赞提醒"
        binding.simpleToolbar.backBtn.setOnClickListener(::onBackClicked)

        binding.simpleToolbar.rightBtnText.visibility = View.GONE

        adapter = MomentsAllLikeAdapter()
        recyclerView = binding.likeListRv
        recyclerView.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener(::loadMore)

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        swipeRefreshLayout = binding.swipeRefreshLayout
        // Shows the spinner before any data arrives; the observer clears it on the first emission,
        // whether it succeeds or is empty.
        swipeRefreshLayout.isRefreshing = true
        swipeRefreshLayout.setColorSchemeColors(resources.getColor(R.color.text_color_main))
        swipeRefreshLayout.setOnRefreshListener(::refresh)

        momentsLikeViewModel = ViewModelProvider(this).get(DynamicsUserAllLikeViewModel::class.java)
        momentsLikeViewModel.momentsList.observe(this) {
            // setList replaces the rows wholesale rather than appending, so each emission is
            // treated as the complete list to display.
            adapter.setList(it.toMutableList())
            this.page = momentsLikeViewModel.nextPage
            Log.d("Nova", "it.size: " + it.size + " goddessViewModel.totalCount: " + momentsLikeViewModel.total)
            // When the ViewModel reports no more pages, loadMoreEnd(true) stops further load-more
            // calls and hides the end footer; otherwise loadMoreComplete lets the next scroll
            // trigger loadMore again.
            if (momentsLikeViewModel.noMore) {
                adapter.loadMoreModule.loadMoreEnd(true)
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
            swipeRefreshLayout.isRefreshing = false

            // The empty view is inflated and set again on every empty emission, and its visibility
            // is toggled explicitly so that a later non-empty list hides it.
            if (adapter.data.isEmpty()) {
                val emptyViewBinding = ItemEmptyBinding.inflate(layoutInflater, recyclerView, false)
                emptyViewBinding.emptyTv.text = "还没有人点赞你的动态"
                adapter.setEmptyView(emptyViewBinding.root)
                adapter.emptyLayout?.visibility = View.VISIBLE
            } else {
                adapter.emptyLayout?.visibility = View.GONE
            }
        }

        lifecycleScope.launch(Dispatchers.IO) {
            momentsLikeViewModel.fetch(page)
        }
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun refresh() {
        // Resetting to 1 makes the refresh start from the first page; the observer then advances
        // page again from nextPage.
        page = 1
        momentsLikeViewModel.fetch(page)
    }

    private fun loadMore() {
        momentsLikeViewModel.fetch(page)
    }


    inner class MomentsAllLikeAdapter :
        BaseQuickAdapter<LikeMomentsRemindInfo, BaseViewHolder>(R.layout.item_moments_remind),
        LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: LikeMomentsRemindInfo) {
            // Binds the recycled item view on each call, so every field below must set its
            // visibility in both branches to clear state from a previous row.
            val binding = ItemMomentsRemindBinding.bind(holder.itemView)

            binding.nickName.text = item.member.nickName

            StatusBarUtils.loadImage(item.member.avatarUrl, binding.avatar, R.mipmap.user_default_icon, false)

            // A VIP flag of 1 shows the badge, year VIPs get the svip icon and other VIPs get the
            // plain VIP tag.
            if (item.member.vipFlag == 1) {
                binding.svipIv.visibility = View.VISIBLE
                if (item.member.isYearVip()) {
                    binding.svipIv.setImageResource(R.mipmap.ic_svip)
                } else {
                    binding.svipIv.setImageResource(R.mipmap.ic_tag_vip)
                }
            } else {
                binding.svipIv.visibility = View.GONE
            }

            if (item.member.realAuthStatus == 2) {
                binding.realMan.visibility = View.VISIBLE
            } else {
                binding.realMan.visibility = View.GONE
            }

            // This block runs after the real-person check and hides realMan again, so a certified
            // member shows only the gender tag even when realAuthStatus is 2.
            if (item.member.godCertification == 1) {
                binding.goddess.visibility = View.VISIBLE
                if (item.member.gender == Sex.Man.value) {
                    binding.goddess.setImageDrawable(context.getDrawable(R.mipmap.ic_tag_hunk))
                } else if (item.member.gender == Sex.Woman.value) {
                    binding.goddess.setImageDrawable(context.getDrawable(R.mipmap.ic_tag_queen))
                }
                binding.realMan.visibility = View.GONE
            } else {
                binding.goddess.visibility = View.GONE
            }

            // The occupation tag needs both a non-empty name and jobAuthStatus 2, while the info
            // line below includes the occupation name whenever it is non-empty.
            if (TextUtils.isEmpty(item.member.occupationName) || item.member.jobAuthStatus != 2) {
                binding.occupation.visibility = View.GONE
            } else {
                binding.occupation.visibility = View.VISIBLE
                binding.occupation.text = item.member.occupationName
            }

            // Builds "age岁" plus optional parts; for example, age 25 with an empty city and an
            // occupation becomes "25岁 · occupation".
            var info = item.member.age.toString() + "岁"
            if (TextUtils.isEmpty(item.member.cityName).not()) {
                info += " · " + item.member.cityName
            }
            if (TextUtils.isEmpty(item.member.occupationName).not()) {
                info += " · " + item.member.occupationName
            }
            binding.baseInfo.text = info
            binding.timeTv.text = formatTime(item.createTime, item.dynamic)

            // Moments with media show only the first item's thumbnail, plus a video marker when
            // its type is video; moments without media show their text instead.
            if (item.dynamic.mediaLibrary != null && item.dynamic.mediaLibrary.size > 0) {
                StatusBarUtils.loadImage(item.dynamic.mediaLibrary[0].pictureUrl, binding.momentsPictureIv, R.mipmap.ic_input_user_info_holder, false)
                binding.momentsPictureIv.visibility = View.VISIBLE
                if (item.dynamic.mediaLibrary[0].mediaType == RemoteAlbumItem.MediaTypeVideo) {
                    binding.momentsVideoIv.visibility = View.VISIBLE
                } else {
                    binding.momentsVideoIv.visibility = View.GONE
                }
                binding.momentsContentTv.visibility = View.GONE
            } else {
                binding.momentsContentTv.visibility = View.VISIBLE
                binding.momentsPictureIv.visibility = View.GONE
                binding.momentsVideoIv.visibility = View.GONE
                binding.momentsContentTv.text = item.dynamic.content
            }

            // Listeners are reassigned on each bind so they capture this row's item, not the one
            // the recycled view held before.
            binding.momentsLayout.setOnClickListener {
                openDynamicDetail(item, it)
            }
            binding.userLayout.setOnClickListener {
                openUserInfo(item, this@DynamicsRemindActivity, it)
            }
        }

        private fun openDynamicDetail(item: LikeMomentsRemindInfo, view: View) {
            DynamicsDetailActivity.startWithDynamicId(context, item.dynamic.id)
        }

        private fun openUserInfo(item: LikeMomentsRemindInfo, activity: DynamicsRemindActivity, view: View) {
            // Blocks the calling thread until userInfoFlow yields its first value, which supplies
            // the viewer's own memberId and gender.
            val myInfo = runBlocking { activity.userInfoFlow.first().toBuilder() }
            // Tapping your own like does nothing; same-gender profiles are refused with a toast,
            // and only opposite-gender likers open UserInfoActivity.
            if (item.memberId == myInfo.memberId) {
                return
            }
            if (item.member.gender == myInfo.gender) {
                StatusBarUtils.showToast("不能查看同性资料")
                return
            }
            UserInfoActivity.start(activity, item.memberId)
        }

        private fun formatTime(time: Long, info: MomentsInfo): String {
            // abs treats timestamps in the future like past ones. Each boundary is inclusive and
            // the division truncates: 60,000 ms gives 刚刚, 90,000 ms gives 1分钟前, 3,600,000 ms gives
            // 60分钟前 and 86,400,000 ms gives 24小时前.
            val interval = abs(System.currentTimeMillis() - time)
            if (interval <= MINUTE_MS) {
                return "刚刚"
            }
            if (interval <= HOUR_MS) {
                val minute: String = (interval / MINUTE_MS).toString()
                return "${minute}分钟前"
            }
            if (interval <= DAY_MS) {
                val hour: String = (interval / HOUR_MS).toString()
                return "${hour}小时前"
            }

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            // Calendar.MONTH counts from zero, hence the +1; anything older than a day shows only
            // month and day, with no year.
            val month = (calendar.get(Calendar.MONTH) + 1).toString()
            val day = calendar.get(Calendar.DAY_OF_MONTH).toString()
            return "${month}月${day}日"
        }

    }

}
