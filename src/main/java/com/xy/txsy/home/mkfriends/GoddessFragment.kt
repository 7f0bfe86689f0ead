/*
 * Shows one paged list of RemoteFriend members inside a parent fragment, configured by the
 * pageIndex, listType and likeType arguments that newInstance packs and onCreateView unpacks.
 * Every load goes through goddessViewModel.loadList with the current page, listType, requestType
 * and the filter shared through the parent's ShareFragmentViewModel. The goddessList observer then
 * fills the adapter, moves page to nextPage and ends load-more or pull-to-refresh. On the nearby
 * tab, loading waits for a location fix, which is sent to the server, saved as the city in user
 * info and the shared filter, and then broadcast so sibling tabs reload. EventBus handlers,
 * registered in onCreateView and removed in onDestroyView, react to like changes, location
 * changes, permission results and new like or look notifications, while the Like lists also clear
 * server-side unread counters.
 */
package com.xy.txsy.home.mkfriends

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.location.AMapLocation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.txsy.R
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.LikeChangeEvent
import com.xy.txsy.data.LocationChangeEvent
import com.xy.txsy.data.LocationPermissionAndServiceOk
import com.xy.txsy.data.OnNewLikeMeEvent
import com.xy.txsy.data.OnNewLookMeEvent
import com.xy.txsy.data.OpenFilterEvent
import com.xy.txsy.data.Sex
import com.xy.txsy.data.UpdateNewLikeMeUnReadNumEvent
import com.xy.txsy.data.UpdateNewLookMeUnReadNumEvent
import com.xy.txsy.data.ILikeChangeEvent
import com.xy.txsy.data.remote.RemoteFriend
import com.xy.txsy.home.FriendFragment
import com.xy.txsy.home.FriendLikeFragment
import com.xy.txsy.home.ShareFragmentViewModel
import com.xy.txsy.home.realauth.UserAuthActivity
import com.xy.txsy.home.user.VipActivity
import com.xy.txsy.home.user.VipDialogFragment
import com.xy.txsy.serializers.SettingsPreferencesDataStore
import com.xy.txsy.serializers.userInfoStore
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.userdetails.UserInfoActivity
import com.xy.txsy.utils.isLocationEnabled
import com.xy.txsy.utils.isSameDay
import com.xy.txsy.utils.startLocationUpdates
import com.xy.txsy.utils.stopLocationUpdates
import app.ui.BaseFragment
import app.ui.ConfirmDialog2
import app.ui.EmptyFilterBinding
import app.ui.EmptyLikeMeBinding
import app.ui.EmptyLookMeBinding
import app.ui.EmptyMeLikeBinding
import app.ui.EmptyRecordBinding
import app.ui.GaussianAdapter
import app.ui.Logger
import app.ui.PermissionHelper
import app.ui.GridSpacingDecoration
import app.ui.StatusBarUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.TimeZone

/**
 * Declared open so subclasses can override requestType and createAdapter.
 */
open class GoddessFragment : BaseFragment() {
    /**
     * Either a GaussianAdapter (two-column card grid) or a ListAdapter, chosen by createAdapter;
     * it is built in onCreateView before any view exists.
     */
    private lateinit var adapter: BaseQuickAdapter<RemoteFriend, BaseViewHolder>
    private lateinit var goddessViewModel: GoddessViewModel
    /**
     * Scoped to the parent fragment's store, so all sibling tabs read and write the same filter
     * and loading LiveData.
     */
    private lateinit var viewModel: ShareFragmentViewModel
    /**
     * Keeps the location-settings dialog to at most one showing per fragment instance after a
     * failed fix.
     */
    private var locationDialogShown = false
    /**
     * Next page to request: reset to 1 before every fresh load, and replaced with
     * goddessViewModel.nextPage after each result.
     */
    private var page: Int = 1
    /**
     * Empty until a fix succeeds; onResume retries locating only while this is still empty.
     */
    private var city = ""
    /**
     * Its meaning depends on listType: for MakeFriend it selects recommend (0), nearby (1) or
     * newest (2); for WechatRecord it selects between two unlock records.
     */
    var pageIndex: Int = 0 // 存储传入的 pageIndex
    val nearbyPageIndex = 1
    val recommendPageIndex = 0
    var listType = ListType.MakeFriend
    var likeType = LikeType.LookMe
    private lateinit var cardAdapterEmptyView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Turns listType plus pageIndex or likeType into the request code passed to every loadList
     * call. For example, MakeFriend with pageIndex 2 yields getNewestType(), and an unknown index
     * falls back to the recommend type. Like lists use the literal codes 1, 2 and 3.
     */
    open val requestType: Int
        get() {
            return when (listType) {
                ListType.MakeFriend -> {
                    when (pageIndex) {
                        recommendPageIndex -> {
                            GoddessViewModel.getRecommendType()
                        }

                        2 -> {
                            GoddessViewModel.getNewestType()
                        }

                        nearbyPageIndex -> {
                            GoddessViewModel.getNearbyType()
                        }

                        else -> {
                            GoddessViewModel.getRecommendType()
                        }
                    }
                }

                ListType.Like -> {
                    when (likeType) {
                        LikeType.LookMe -> {
                            1
                        }

                        LikeType.LikeMe -> {
                            2
                        }

                        LikeType.MeLike -> {
                            3
                        }
                    }
                }
                ListType.WechatRecord->{
                    // For WechatRecord, 0 and any unexpected index both map to
                    // getUnlockedByMeType; only 1 maps to getUnlockedMeType.
                    when (pageIndex) {
                        0 -> {
                            GoddessViewModel.getUnlockedByMeType()
                        }
                        1 -> {
                            GoddessViewModel.getUnlockedMeType()
                        }

                        else -> {
                            GoddessViewModel.getUnlockedByMeType()
                        }
                    }
                }
            }
        }

    /**
     * 初始化空视图
     */
    private fun updateEmptyView(hideTips: Boolean) {
        // Installs a fresh empty view for the current likeType. Women see a prompt to finish
        // real-person verification, shown only while realAuthStatus is not 2, whatever hideTips
        // says. Everyone else sees a VIP prompt that is hidden when hideTips is true.
        var openVip: View? = null
        when (likeType) {
            LikeType.LookMe -> {
                val emptyBinding = EmptyLookMeBinding.inflate(layoutInflater, recyclerView, false)
                // runBlocking stalls the main thread until userInfoFlow emits its first value.
                val userInfo = runBlocking { requireActivity().userInfoFlow.first() }
                if (userInfo.gender == Sex.Woman.value) {
                    emptyBinding.tips.text = "真人认证将吸引更多查看"
                    emptyBinding.tips.isVisible = userInfo.realAuthStatus != 2
                    emptyBinding.openVip.isVisible = userInfo.realAuthStatus != 2
                    emptyBinding.openVip.text = "立即认证"
                } else {
                    emptyBinding.tips.text = "会员身份将吸引更多查看"
                    emptyBinding.tips.isVisible = !hideTips
                    emptyBinding.openVip.isVisible = !hideTips
                    emptyBinding.openVip.text = "立即开通"
                }
                openVip = emptyBinding.openVip
                adapter.setEmptyView(emptyBinding.root)
            }

            LikeType.MeLike -> {
                val emptyBinding = EmptyMeLikeBinding.inflate(layoutInflater, recyclerView, false)
                emptyBinding.tips.isVisible = false
                emptyBinding.openVip.isVisible = false
                openVip = emptyBinding.openVip
                adapter.setEmptyView(emptyBinding.root)
            }

            LikeType.LikeMe -> {
                val emptyBinding = EmptyLikeMeBinding.inflate(layoutInflater, recyclerView, false)
                val userInfo = runBlocking { requireActivity().userInfoFlow.first() }
                if (userInfo.gender == Sex.Woman.value) {
                    emptyBinding.tips.text = "真人认证将吸引更多喜欢"
                    emptyBinding.tips.isVisible = userInfo.realAuthStatus != 2
                    emptyBinding.openVip.isVisible = userInfo.realAuthStatus != 2
                    emptyBinding.openVip.text = "立即认证"
                } else {
                    emptyBinding.tips.text = "会员身份将吸引更多喜欢"
                    emptyBinding.tips.isVisible = !hideTips
                    emptyBinding.openVip.isVisible = !hideTips
                    emptyBinding.openVip.text = "立即开通"
                }
                openVip = emptyBinding.openVip
                adapter.setEmptyView(emptyBinding.root)
            }
        }
        // Hidden at once so the empty view does not flash before data arrives; the goddessList
        // observer shows it again only when a result is empty.
        adapter.emptyLayout?.isVisible = false
        if (listType == ListType.Like) {
            // In Like lists, a GaussianAdapter blurs rows only for non-VIP users on LookMe or
            // LikeMe, while a ListAdapter shows its time-count tip on those two tabs regardless of
            // VIP status.
            when (val loadViewAdapter = adapter) {
                is GaussianAdapter -> {
                    loadViewAdapter.setGaussianBlur(
                        !hideTips && (likeType == LikeType.LookMe || likeType == LikeType.LikeMe)
                    )
                }

                is ListAdapter -> {
                    loadViewAdapter.showTimeCountTip = likeType == LikeType.LookMe || likeType == LikeType.LikeMe
                }
            }
        }
        openVip?.setOnClickListener { onOpenVipClick(it) }
    }

    /**
     * Women are sent to verification and everyone else gets the VIP dialog. The dialog variant is
     * LookMe only on the LookMe tab, so MeLike also falls back to LikeMe.
     */
    private fun onOpenVipClick(view: View) {
        StatusBarUtils.setVipSource(5)
        var vipInfo = VipDialogFragment.VipInfo.LikeMe
        if (likeType == LikeType.LookMe) {
            vipInfo = VipDialogFragment.VipInfo.LookMe
        }
        val userInfo = runBlocking { requireActivity().userInfoFlow.first() }
        if (userInfo.gender == Sex.Woman.value) {
            UserAuthActivity.start(requireActivity())
        } else {
            VipDialogFragment(vipInfo).show(childFragmentManager, "VipDialogFragment")
        }
    }


    private fun initWithVip() {
        // Collects user info for as long as the view lives. Every emission, the first one
        // included, rebuilds the empty view and reloads page 1, so a change in VIP status
        // refreshes the list. For Like lists this is also the only initial load, because
        // onCreateView does not call loadList for them.
        viewLifecycleOwner.lifecycleScope.launch {
            requireActivity().userInfoFlow.collect {
                if (listType == ListType.Like) {
                    val hideTips = it.vipFlag == 1
                    updateEmptyView(hideTips)
                    page = 1
                    goddessViewModel.loadList(page, listType, requestType, viewModel.filter.value!!)
                }
            }
        }
    }

    /**
     * Pull-to-refresh always restarts from page 1. On LookMe and LikeMe it also clears the
     * matching server unread counter.
     */
    private fun onRefresh() {
        page = 1
        goddessViewModel.loadList(page, listType, requestType, viewModel.filter.value!!)
        if (listType == ListType.Like) {
            when (likeType) {
                LikeType.LookMe -> {
                    clearLookMeNum()
                }

                LikeType.LikeMe -> {
                    clearLikeMeNum()
                }

                LikeType.MeLike -> {

                }
            }
        }
    }

    private fun onLoadMore() {
        // page already holds nextPage from the last result, so each call fetches the following
        // page.
        goddessViewModel.loadList(page, listType, requestType, viewModel.filter.value!!)
    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Gate: non-VIP users tapping a LookMe or LikeMe row get an upsell instead of the profile.
        // MakeFriend, MeLike and WechatRecord rows always open the profile.
        val userInfo = runBlocking { requireActivity().userInfoFlow.first() }
        if (listType != ListType.MakeFriend && !(listType == ListType.Like && likeType == LikeType.MeLike) // 不是我喜欢的
            && userInfo.vipFlag != 1 && listType != ListType.WechatRecord// 且不是会员
        ) {
            val userInfo = runBlocking { requireActivity().userInfoFlow.first() }
            // Men get the VIP dialog straight away; for example, a man with vipFlag 0 tapping a
            // LikeMe row records source 13 and sees the LikeMe variant.
            if (userInfo.gender == Sex.Man.value) {
                StatusBarUtils.setVipSource(
                    if(likeType == LikeType.LookMe) 12 else 13
                )
                VipDialogFragment(
                    if (likeType == LikeType.LookMe) VipDialogFragment.VipInfo.LookMe else VipDialogFragment.VipInfo.LikeMe
                ).show(requireActivity().supportFragmentManager, "VipDialogFragment")
                return
            }
            // Both buttons lead somewhere: confirm opens verification, and cancel records a VIP
            // source and opens VipActivity instead of simply closing.
            val onClickListener = object : ConfirmDialog2.ConfirmDialogListener {
                override fun onConfirm() {
                    UserAuthActivity.start(requireActivity())
                }

                override fun onCancel() {
                    // 处理取消按钮点击事件
                    StatusBarUtils.setVipSource(
                        if(likeType == LikeType.LookMe) 12 else 13
                    )
                    VipActivity.start(requireActivity())
                }
            }
            ConfirmDialog2.show(
                requireActivity().supportFragmentManager,
                content = if (likeType == LikeType.LookMe) "可以解锁谁看了我" else "可以解锁谁喜欢了我",
                onClickListener,
                "立即认证",
                "开通会员",
                true,
                true,
                "完成真人认证送365天会员",
                true,
                R.drawable.bg_tag,
                resources.getColor(R.color.text_color_main)
            )
        } else {
            // The adapter parameter shadows the field. The row is cast to RemoteFriend, and its
            // memberId selects the profile to open.
            val item = adapter.getItem(position) as RemoteFriend
            UserInfoActivity.start(requireActivity(), item.memberId)
        }
    }

    /**
     * 处理页面中部漏斗按钮点击
     */
    private fun onOpenFilterClick(view: View) {
        // Only broadcasts the request; this fragment has no filter UI of its own.
        EventBus.getDefault().post(OpenFilterEvent(""))
    }

    /**
     * 处理没有数据漏斗按钮点击
     */
    private fun onOpenFilterEmptyClick(view: View) {
        EventBus.getDefault().post(OpenFilterEvent(""))
    }

    companion object {
        val TAG = GoddessFragment::class.simpleName.toString()
        /**
         * Request code that onActivityResult matches on return from the system location settings
         * screen.
         */
        const val REQUEST_LOCATION_SETTINGS: Int = 2
        val typeToShowKeys = mapOf(
            ListType.MakeFriend.name to arrayOf(
                "match_nearby_show",
                "match_best_show",
                "match_new_show"
            ),
            ListType.Like.name to arrayOf(
                "like_lookme",
                "like_likeme",
                "like_ilike"
            )
        )

        /**
         * Enum names travel as strings; onCreateView turns them back with valueOf, falling back to
         * MakeFriend and LookMe when a key is missing.
         */
        fun newInstance(
            page: Int,
            listType: ListType = ListType.MakeFriend,
            likeType: LikeType = LikeType.LookMe
        ): GoddessFragment {
            val fragment = GoddessFragment()
            val args = Bundle()
            args.putInt("pageIndex", page)
            args.putString("listType", listType.name)
            args.putString("likeType", likeType.name)
            fragment.arguments = args
            return fragment
        }
    }

    private fun showLocationSettingsDialog() {
        // Confirming opens the system location settings through startActivityForResult, so
        // onActivityResult can check again on return. If no activity can handle the intent, a
        // toast is shown instead. Cancel does nothing.
        ConfirmDialog2.show(
            childFragmentManager,
            content = "开通位置权限查看附近的异性",
            listener = object : ConfirmDialog2.ConfirmDialogListener {
                override fun onConfirm() {
                    // 跳转到设置页面
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    if (intent.resolveActivity(requireContext().packageManager) != null) {
                        startActivityForResult(intent, REQUEST_LOCATION_SETTINGS)
                    } else {
                        StatusBarUtils.showToast("该设备不支持位置服务")
                    }
                }

                override fun onCancel() {

                }
            },
            "去开启位置服务"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 获取 pageIndex 参数
        pageIndex = requireArguments().getInt("pageIndex")
        // A name that does not match any ListType makes valueOf throw.
        val listTypeName = requireArguments().getString("listType", ListType.MakeFriend.name)
        this.listType = ListType.valueOf(listTypeName)
        this.likeType =
            LikeType.valueOf(requireArguments().getString("likeType", LikeType.LookMe.name))
        // Must run after listType, likeType and pageIndex are set, because createAdapter and
        // isCardAdapterShown read them.
        adapter = createAdapter()
        // requireParentFragment throws if this fragment is not hosted inside another fragment.
        viewModel =
            ViewModelProvider(requireParentFragment().viewModelStore, defaultViewModelProviderFactory)
            .get(ShareFragmentViewModel::class.java)

        val view = inflater.inflate(R.layout.fragment_goddess, container, false)
        cardAdapterEmptyView = view.findViewById(R.id.emptyLayout)
        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefreshLayout =  view.findViewById(R.id.swipeRefreshLayout)
        // The spinner starts on; the goddessList observer turns it off, or the nearby branch below
        // does.
        swipeRefreshLayout.isRefreshing = true

        swipeRefreshLayout.setColorSchemeColors(resources.getColor(R.color.text_color_main))
        swipeRefreshLayout.setOnRefreshListener { onRefresh() }

        // Scoped to this fragment, so each tab keeps its own list, nextPage and noMore state.
        goddessViewModel = ViewModelProvider(this)[GoddessViewModel::class.java]
        // Each emission replaces the whole adapter list, so the view model must emit the
        // accumulated pages. Empty results reveal the empty view; the card grid uses its own
        // cardAdapterEmptyView instead. noMore ends load-more for good, and anything else re-arms
        // it.
        goddessViewModel.goddessList.observe(viewLifecycleOwner) { goddesses ->
            adapter.setList(goddesses.toMutableList())
            adapter.emptyLayout?.isVisible = goddesses.toMutableList().isEmpty()
            if(isCardAdapterShown()) {
                cardAdapterEmptyView.isVisible = goddesses.toMutableList().isEmpty()
            }
            page = goddessViewModel.nextPage

            if (goddessViewModel.noMore) {
                adapter.loadMoreModule.loadMoreEnd(true)
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
            swipeRefreshLayout.isRefreshing = false

        }
        adapter.loadMoreModule.setOnLoadMoreListener { onLoadMore() }
        adapter.setOnItemClickListener { adapter, it, position ->
            onItemClick(
                adapter,
                it,
                position
            )
        }

        recyclerView.adapter = adapter

        // The two-column card grid is used only for men on the MakeFriend recommend tab; every
        // other list is a vertical linear list.
        if (isCardAdapterShown()) {
            recyclerView.layoutManager = GridLayoutManager(
                requireContext(),
                2, GridLayoutManager.VERTICAL, false
            )
            recyclerView.addItemDecoration(GridSpacingDecoration())
        } else {
            recyclerView.layoutManager = LinearLayoutManager(
                requireContext(),
                GridLayoutManager.VERTICAL, false
            )
        }

        if (listType == ListType.MakeFriend) {
            // LiveData delivers the current filter at once if one is set, and every later change
            // restarts from page 1. The !! calls here and throughout assume the parent has already
            // given filter a value.
            viewModel.filter.observe(viewLifecycleOwner) { filter ->
                page = 1
                swipeRefreshLayout.isRefreshing = true
                goddessViewModel.loadList(page, listType, requestType, viewModel.filter.value!!)
            }
            // The nearby tab does not load yet; it waits until the shared loading flag turns true
            // and then starts locating.
            if (pageIndex != nearbyPageIndex) {
                goddessViewModel.loadList(page, listType, requestType, viewModel.filter.value!!)

            } else {
                swipeRefreshLayout.isRefreshing = false

                viewModel.loading.observe(viewLifecycleOwner) {
                    if (it) {
                        swipeRefreshLayout.isEnabled = true
                        swipeRefreshLayout.isRefreshing = true
                        startLocation()
                    } else {
                        swipeRefreshLayout.isEnabled = true
                    }
                }
            }
            // The card grid uses the layout's own empty panel with a filter button, while the list
            // installs EmptyFilterBinding as the adapter's empty view, hidden until the first
            // result arrives.
            if(isCardAdapterShown()) {
                cardAdapterEmptyView.isVisible = false
                cardAdapterEmptyView.findViewById<TextView>(R.id.open_filter)
                    .setOnClickListener { onOpenFilterClick(it) }
            }else{
                //没数据了
                val emptyBinding = EmptyFilterBinding.inflate(layoutInflater, recyclerView, false)
                adapter.setEmptyView(emptyBinding.root)
                adapter.emptyLayout?.isVisible = false
                emptyBinding.openFilter.setOnClickListener {
                    onOpenFilterEmptyClick(it)
                }
            }
        } else if (listType == ListType.Like) {
            // Like lists get their first load from initWithVip; their unread counters are cleared
            // as soon as the view is created.
            initWithVip()
            if (listType == ListType.Like) {
                when (likeType) {
                    LikeType.LookMe -> {
                        clearLookMeNum()
                    }

                    LikeType.LikeMe -> {
                        clearLikeMeNum()
                    }

                    LikeType.MeLike -> {

                    }
                }
            }
        } else if (listType == ListType.WechatRecord) {
             // Record lists need their empty view in place before the first load arrives.
             showEmptyRecordView()
             goddessViewModel.loadList(page, listType, requestType, viewModel.filter.value!!)
        }
        // Registered only after every view is wired, because the handlers touch swipeRefreshLayout
        // and the adapter; onDestroyView unregisters.
        EventBus.getDefault().register(this)

        return view
    }
    /**
     * 初始化空视图
     */
    private fun showEmptyRecordView() {
        // A pageIndex other than 0 or 1 leaves the adapter without an empty view.
        when (pageIndex) {
            0 -> { // 我已解锁
                val emptyBinding = EmptyRecordBinding.inflate(layoutInflater, recyclerView, false)
                emptyBinding.tips.text = "暂无解锁记录"
                adapter.setEmptyView(emptyBinding.root)
            }
            1 -> { // 我被解锁
                val emptyBinding = EmptyRecordBinding.inflate(layoutInflater, recyclerView, false)
                emptyBinding.tips.text = "暂无被解锁记录"
                adapter.setEmptyView(emptyBinding.root)
            }
        }
    }

    override fun onDestroyView() {
        // Unregistering before super keeps events from reaching views that are being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onLikeChange(event: LikeChangeEvent) {
        // Only the first row with a matching memberId is updated; when no row matches, nothing
        // changes. The item is changed in place and only that row is redrawn.
        val indexOf = adapter.data.indexOfFirst { memberInfo ->
            memberInfo.memberId == event.memberId
        }
        if (indexOf < 0) return
        adapter.getItem(indexOf).isLike = event.isLike
        adapter.notifyItemChanged(indexOf)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onLocationChangeEvent(event: LocationChangeEvent) {
        Logger.debug(TAG, "onLocationChangeEvent pageIndex=" + pageIndex + " " + event.fromType + " " + listType + " " + pageIndex)

        // The nearby tab posts MakeFriendNearBy itself after a fix. The other MakeFriend tabs
        // reload page 1 with the new city, while the nearby tab skips it because it has already
        // reloaded. MomentsInfoNearBy reloads every MakeFriend tab, nearby included.
        when (event.fromType) {
            ShareFragmentViewModel.LocationChangeFrom.MakeFriendNearBy -> {
                if (listType == ListType.MakeFriend && pageIndex != nearbyPageIndex) {
                    swipeRefreshLayout.isRefreshing = true
                    swipeRefreshLayout.isEnabled = true
                    page = 1
                    goddessViewModel.loadList(page, listType, requestType, viewModel.filter.value!!)
                }
            }

            ShareFragmentViewModel.LocationChangeFrom.MomentsInfoNearBy -> {
                if (listType == ListType.MakeFriend) {
                    swipeRefreshLayout.isRefreshing = true
                    swipeRefreshLayout.isEnabled = true
                    page = 1
                    goddessViewModel.loadList(page, listType, requestType, viewModel.filter.value!!)
                }
            }

            else -> {
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onLocationPermissionOk(event: LocationPermissionAndServiceOk) {
        Logger.debug(TAG, "onLocationPermissionOk " + event.fromType)
        // Any instance may post this from onActivityResult, but only the MakeFriend nearby tab
        // acts on it by locating.
        if (listType == ListType.MakeFriend && pageIndex == nearbyPageIndex) {
            swipeRefreshLayout.isEnabled = true
            swipeRefreshLayout.isRefreshing = true
            startLocation()
        }
    }

    private fun startLocation() {
        Logger.info(TAG, "startLocation city:" + city + "  listType:" + listType + " pageIndex:" + pageIndex)
        // onLocationResult stops the updates, so each call produces a single fix.
        startLocationUpdates(::onLocationResult)
    }


    private fun onLocationResult(it: AMapLocation) {
        // Stopped first so that later fixes do not trigger repeated uploads and reloads.
        stopLocationUpdates()
        // The callback can arrive after the fragment has been detached, when requireActivity would
        // throw.
        if (!isAdded) {
            return
        }
        if (it.errorCode == AMapLocation.LOCATION_SUCCESS) {
            swipeRefreshLayout.isEnabled = true
            Logger.debug(TAG, "更新定位: " + pageIndex + ", " + listType + ",city:" + it.city)
            lifecycleScope.launch {
                city = it.city
                Logger.info(TAG, "更新定位：城市:" + it.city + " latitude:" + it.latitude + " longitude:" + it.longitude)
                // When AMap returns no city, the coordinates are reverse-geocoded within a 200
                // radius on the IO dispatcher. If that throws, the spinner stops and the server is
                // never updated.
                if (TextUtils.isEmpty(it.city)) {
                    val reverseGeoCodeQuery =
                        RegeocodeQuery(LatLonPoint(it.latitude, it.longitude), 200f, "autonavi")
                    val geocodeSearch = GeocodeSearch(requireContext())
                    val result = try {
                        withContext(Dispatchers.IO) { geocodeSearch.getFromLocation(reverseGeoCodeQuery) }
                    } catch (e: Exception) {
                        swipeRefreshLayout.isRefreshing = false
                        return@launch
                    }
                    Log.d(
                        "Kestrel",
                        "查询到定位: city：${result.city},${result.formatAddress}"
                    )
                    city = result.city
                    Logger.info(TAG, "走的GeocodeSearch："+ result.city)
                }
                // Checked again after each suspension, because the fragment may be gone by then.
                if (!isAdded || requireActivity().isFinishing) return@launch
                // The latitude is sent in the dimension field. If the call fails, the spinner
                // stops and neither the stored city nor the list changes.
                val repo = requireActivity().api.updateDistance(
                    Api.UpdateDistance(
                        longitude = it.longitude,
                        dimension = it.latitude,
                        cityName = city
                    )
                )
                if (!repo.isSuccess) {
                    if (isAdded && !requireActivity().isFinishing) {
                        requireActivity().runOnUiThread {
                            swipeRefreshLayout.isRefreshing = false
                        }
                    }
                    return@launch
                }

                Logger.debug(TAG, "更新定位OK!")
                if (!isAdded || requireActivity().isFinishing) return@launch
                requireActivity().userInfoStore.updateData { userInfo ->
                    userInfo.toBuilder()
                        .setCityName(city)
                        .build()
                }
                page = 1
                // Setting city on the current filter object does not go through setValue, so the
                // filter observer does not fire and the explicit loadList below is the only
                // reload.
                viewModel.filter.value?.city = city
                goddessViewModel.loadList(page, listType, requestType, viewModel.filter.value!!)
                Logger.info(TAG, "startLocation post LocationChangeEvent")
                // Tells the other MakeFriend tabs to reload with the new city; this instance
                // ignores its own event.
                EventBus.getDefault().post(
                    LocationChangeEvent(
                        ShareFragmentViewModel.LocationChangeFrom.MakeFriendNearBy,
                        city
                    )
                )
            }
        } else {
            Log.d("Kestrel", "定位失败!")
            Logger.info(TAG, "更新定位失败")
            // A failed fix still loads the list with the existing filter. The settings dialog
            // appears only if the fragment is resumed, location services are off and the dialog
            // has not been shown before.
            goddessViewModel.loadList(page, listType, requestType, viewModel.filter.value!!)
            if (isResumed && !isLocationEnabled() && !locationDialogShown) {
                showLocationSettingsDialog()
                locationDialogShown = true
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.info(TAG, "onActivityResult " + pageIndex +" ")
        // Only when location services are now on and every permission in
        // FriendFragment.LOCATION_PERMISSIONS is granted does it post
        // LocationPermissionAndServiceOk; otherwise returning from settings does nothing.
        if (requestCode == REQUEST_LOCATION_SETTINGS) {
            // 用户从设置页面返回，检查定位服务是否已开启
            if (isLocationEnabled()) {
                val permissions = FriendFragment.LOCATION_PERMISSIONS
                if (PermissionHelper.hasPermissions(requireContext(), *permissions)) {
                    Logger.info(TAG, "LocationPermissionAndServiceOk " + pageIndex)
                    EventBus.getDefault().post(
                        LocationPermissionAndServiceOk(
                            ShareFragmentViewModel.LocationPermissionOk.MakeFriend
                        )
                    )
                }
            }
        }
    }

    private fun fetchLikeMeNum() {
        // The count is posted only when the parent is a FriendLikeFragment. The cast of repo.data
        // throws if the response carries a different type.
        lifecycleScope.launch  {
            val repo = requireActivity().api.getAddedLikeNum()
            if (repo.isSuccess) {
                requireActivity().runOnUiThread {
                    if (parentFragment != null && parentFragment is FriendLikeFragment) {
                        val newLikeMeNum = (repo.data as Api.NewLikeMeNum).num
                        EventBus.getDefault()
                            .post(UpdateNewLikeMeUnReadNumEvent(newLikeMeNum))
                    }
                }
            }
        }
    }

    fun isCardAdapterShown(): Boolean {
        // Blocks on user info on every call, and onCreateView and the goddessList observer call it
        // repeatedly. It is true only for men on the MakeFriend recommend tab.
        val userInfo = runBlocking { requireActivity().userInfoFlow.first() }
        return listType == ListType.MakeFriend &&
                pageIndex == recommendPageIndex && userInfo.gender == Sex.Man.value
    }

    fun clearLikeMeNum() {
        // Fire and forget: a successful result is only logged, and a failure is ignored.
        lifecycleScope.launch {
            requireActivity().api.clearAddedLikeNum().run {
                if (this.isSuccess) {
                    Log.d("Kestrel", "清空喜欢我的数量成功!")
                }
            }

        }
    }

    fun clearLookMeNum() {
        // Same pattern as clearLikeMeNum, but for the look-me counter.
        lifecycleScope.launch {
            requireActivity().api.clearUnlook().run {
                if (this.isSuccess) {
                    Log.d("Kestrel", "清空查看我的数量成功!")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.info(TAG, "onresume city:" + city + "  listType:" + listType + " pageIndex:" + pageIndex)
        // The nearby tab retries locating at most once per calendar day in the default time zone,
        // and only while city is empty and the shared loading flag is true. For example, if the
        // stored time is yesterday noon and it is now 09:00, the days differ, so the new time is
        // stored and locating starts; a second resume that day does nothing. The default of 0
        // means the first run always tries.
        if (listType == ListType.MakeFriend && pageIndex == nearbyPageIndex) {
            if (TextUtils.isEmpty(city)) {
                if (viewModel.loading.value == true) {
                    val lastTimeShowFriendNearbyRequestLocation =
                        SettingsPreferencesDataStore.getData("lastTimeShowFriendNearbyRequestLocation", 0L)
                    val currentTimeMillis= System.currentTimeMillis()
                    val timeZone = TimeZone.getDefault()
                    if (!isSameDay(
                            lastTimeShowFriendNearbyRequestLocation, currentTimeMillis, timeZone
                        )) {
                        SettingsPreferencesDataStore.putData("lastTimeShowFriendNearbyRequestLocation",System.currentTimeMillis())
                        swipeRefreshLayout.isRefreshing = true
                        startLocation()
                    }
                }
            }
        }

        Log.d("Kestrel", "on Resume " + listType.name + " " + pageIndex)
        // Every resume of LookMe or LikeMe clears the server counter and immediately posts zero
        // unread for the badge.
        if (listType == ListType.Like) {
            when (likeType) {
                LikeType.LookMe -> {
                    clearLookMeNum()
                    EventBus.getDefault().post(UpdateNewLookMeUnReadNumEvent(0))
                }

                LikeType.LikeMe -> {
                    clearLikeMeNum()
                    EventBus.getDefault().post(UpdateNewLikeMeUnReadNumEvent(0))
                }

                LikeType.MeLike -> {

                }
            }
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onNewLikeMeEvent(event: OnNewLikeMeEvent) {
        Log.d("Kestrel", "OnNewLikeMeEvent")
        // Only the LikeMe tab reacts: it clears the counter and reloads from page 1 so the new
        // like appears.
        if (listType == ListType.Like && likeType == LikeType.LikeMe) {
            clearLikeMeNum()
            page = 1
            goddessViewModel.loadList(page, listType, requestType, viewModel.filter.value!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onNewLookMeEvent(event: OnNewLookMeEvent) {
        Log.d("Kestrel", "OnNewLookMeEvent")
        // The LookMe counterpart of onNewLikeMeEvent.
        if (listType == ListType.Like && likeType == LikeType.LookMe) {
            clearLookMeNum()
            page = 1
            goddessViewModel.loadList(page, listType, requestType, viewModel.filter.value!!)
        }
    }

    open fun createAdapter(): BaseQuickAdapter<RemoteFriend, BaseViewHolder> {
        // loadVipView is true for non-VIP users on LookMe or LikeMe. Because && binds tighter than
        // ||, the last ListAdapter flag is (Like and LookMe or LikeMe) or WechatRecord: true for a
        // WechatRecord list and false for MeLike.
        val userInfo = runBlocking { requireActivity().userInfoFlow.first() }
        val loadVipView =
            listType == ListType.Like && userInfo.vipFlag != 1 &&
                    (likeType == LikeType.LookMe || likeType == LikeType.LikeMe)
        return if (isCardAdapterShown()) {
            GaussianAdapter(loadVipView)
        } else {
            ListAdapter(
                Sex.Woman.value, loadVipView, listType == ListType.Like &&
                        (likeType == LikeType.LookMe || likeType == LikeType.LikeMe)
                        ||
                listType == ListType.WechatRecord
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onILikeListChange(event: ILikeChangeEvent) {
    }

    override fun scrollToTop() {
        // Smoothly scrolls to row 0. The !! requires the view, and with it the layout manager, to
        // have been created.
        val scroller: RecyclerView.SmoothScroller =
            BaseFragment.TopSmoothScroller(requireActivity())
        scroller.targetPosition = 0
        recyclerView.layoutManager!!.startSmoothScroll(
            scroller
        )
    }
}
