/*
 * Shows one tab of a paged, pull-to-refresh list of moments, set up from the arguments that
 * newInstance stores. Every reload calls momentsViewModel.load(page, getRequestPage(), memberId,
 * listType). The momentsLiveData observer then fills the adapter, takes the next page from the
 * view model and ends the spinner and load-more state. On the OtherPeopleList tab with pageIndex 1
 * and no memberId, the first load waits for the parent's shared loading flag, then gets a device
 * location, reports it to the server, saves the city and reloads. EventBus handlers, registered at
 * the end of onCreateView and removed in onDestroyView, keep the list in step with deletes, likes,
 * location changes and refresh requests.
 */
package com.xy.txsy.dynamics

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.txsy.R
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.DeleteDynamicEvent
import com.xy.txsy.data.LocationChangeEvent
import com.xy.txsy.data.LocationPermissionAndServiceOk
import com.xy.txsy.data.MomentsLikeChangeEvent
import com.xy.txsy.data.RefreshMoments
import com.xy.txsy.data.remote.MomentsInfo
import com.xy.txsy.home.FriendFragment
import com.xy.txsy.home.ShareFragmentViewModel
import com.xy.txsy.serializers.SettingsPreferencesDataStore
import com.xy.txsy.serializers.userInfoStore
import com.xy.txsy.utils.isLocationEnabled
import com.xy.txsy.utils.isSameDay
import com.xy.txsy.utils.startLocationUpdates
import com.xy.txsy.utils.stopLocationUpdates
import app.ui.BaseFragment
import app.ui.ConfirmDialog2
import app.ui.Logger
import app.ui.MomentsAdapter
import app.ui.FragmentEmptyBinding
import app.ui.StatusBarUtils
import pub.devrel.easypermissions.EasyPermissions
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicsFragment : BaseFragment() {
    /**
     * Tab index read from the arguments in onCreateView. 1 (defaultPageIndex) is the
     * location-driven tab, 2 (followPageIndex) gets the follow empty text, and getRequestPage maps
     * it to the server page value.
     */
    var pageIndex: Int = 0
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var adapter: BaseQuickAdapter<MomentsInfo, BaseViewHolder>
    private lateinit var momentsViewModel: DynamicsViewModel
    private lateinit var viewModel: ShareFragmentViewModel
    /**
     * Set after the settings dialog is first shown, so later failed locations in this fragment
     * instance do not show it again.
     */
    private var permissionDialogShown = false
    /**
     * Confirming opens the system location settings with locationRequestCode, so onActivityResult
     * can check the state afterwards. Cancelling does nothing.
     */
    private fun showLocationPermissionDialog() {
        ConfirmDialog2.show(
            childFragmentManager,
            "开通位置权限查看附近的动态",
            object : ConfirmDialog2.ConfirmDialogListener {
                override fun onConfirm() {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // startActivityForResult throws ActivityNotFoundException when nothing handles
                    // the intent, so that case shows a toast instead.
                    if (intent.resolveActivity(requireContext().packageManager) != null) {
                        startActivityForResult(intent, locationRequestCode)
                    } else {
                        StatusBarUtils.showToast("该设备不支持位置服务")
                    }
                }

                override fun onCancel() {
                }
            },
            confirmText = "去开启位置服务"
        )
    }

    val locationRequestCode = 2
    val TAG = DynamicsFragment::class.java.simpleName
    /**
     * Takes a single fix: updates stop in the first callback. On success the city is resolved,
     * sent to the server and saved, and the list restarts at page 1. On failure the list still
     * loads without location.
     */
    private fun startLocation() {
        startLocationUpdates { location ->
            stopLocationUpdates()
            // The callback can arrive after the fragment is detached, when requireContext and
            // requireActivity would throw.
            if (isAdded) {
                if (location.errorCode == 0) {
                    //定位成功回调信息，设置相关消息
                    swipeRefreshLayout.isEnabled = true
                    Logger.info(
                        "Orion",
                        "更新定位: " + pageIndex + ", " + listType + ",city:" + location.city
                    )
                    lifecycleScope.launch {
                        city = location.city
                        // 定位结果没有城市时，通过逆地理编码查询
                        if (TextUtils.isEmpty(location.city)) {
                            val geocodeSearch = GeocodeSearch(requireContext())
                            val latLonPoint = LatLonPoint(location.latitude, location.longitude)
                            val query = RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP)
                            val address = try {
                                withContext(Dispatchers.IO) { geocodeSearch.getFromLocation(query) }
                            } catch (e: Exception) {
                                swipeRefreshLayout.isRefreshing = false
                                return@launch
                            }
                            Log.d(
                                "Orion",
                                "查询到定位: city：" + address.city + "," + address.formatAddress
                            )
                            city = address.city
                        }

                        val api = requireActivity().api
                        val repo =
                            api.updateDistance(
                                Api.UpdateDistance(
                                    location.longitude,
                                    location.latitude,
                                    city,
                                )
                            )
                        // On success the steps run in this order: save the city to the user info
                        // store, put it on the shared filter, reset to page 1, load, then
                        // broadcast the change.
                        if (repo.isSuccess) {
                            Log.d("Orion", "更新定位OK!")


                            requireActivity().userInfoStore.updateData(
                                DynamicsFragmentUpdateCityClosure(city)
                            )

                            // This changes the current filter object in place and does not set a
                            // new LiveData value, so the filter observer does not fire. The
                            // explicit load below does the reload.
                            viewModel.filter.value?.city = city
                            page = 1
                            momentsViewModel.load(page, getRequestPage(), memberId, listType)
                            // Sent with the MomentsInfoNearBy source, which this fragment's own
                            // onLocationChangeEvent ignores, so it causes no second load here.
                            EventBus.getDefault().post(
                                LocationChangeEvent(
                                    ShareFragmentViewModel.LocationChangeFrom.MomentsInfoNearBy,
                                    city
                                )
                            )
                            EventBus.getDefault().post(Unit)

                        } else {
                            // When the server update fails, only the spinner is cleared. city
                            // keeps the resolved value, so onResume will not retry.
                            requireActivity().runOnUiThread {
                                swipeRefreshLayout.isRefreshing = false
                            }
                        }
                    }
                } else {
                    Logger.info("Orion", "定位失败!")
                    // Loads with whatever page and filter are current, so the tab is not left
                    // empty when location fails.
                    momentsViewModel.load(
                        page,
                        getRequestPage(),
                        memberId,
                        listType
                    )
                    // The settings dialog appears only while the fragment is resumed, location
                    // service is off and the dialog has not been shown before.
                    if (isResumed
                        && !isLocationEnabled() && !permissionDialogShown
                    ) {
                        showLocationPermissionDialog()
                        permissionDialogShown = true
                    }

                }
            }
        }
    }

    var listType: DynamicsListType = DynamicsListType.OtherPeopleList
    var memberId = ""
    /**
     * Page to request next. It is reset to 1 on every full reload and replaced by
     * momentsViewModel.currentPage after each result.
     */
    private var page = 1
    /**
     * Stays empty until a location resolves. onResume uses an empty value to decide whether to try
     * locating again.
     */
    private var city = ""
    private val defaultPageIndex = 1
    private val followPageIndex = 2

    companion object {
        /**
         * Stores the values in arguments so they survive recreation. listType is stored by enum
         * name and read back with valueOf.
         */
        fun newInstance(
            pageIndex: Int,
            listType: DynamicsListType = DynamicsListType.OtherPeopleList,
            memberId: String
        ): DynamicsFragment {
            val args = Bundle()
            args.putInt("pageIndex", pageIndex)
            args.putString("listType", listType.name)
            args.putString("memberId", memberId)
            val fragment = DynamicsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun scrollToTop() {
        val smoothScroller = BaseFragment.TopSmoothScroller(requireActivity())
        smoothScroller.targetPosition = 0
        // Relies on the layout manager set in onCreateView.
        recyclerView.layoutManager!!.startSmoothScroll(smoothScroller)
    }

    /**
     * The lifecycle methods cast the adapter to MomentsAdapter, so an override must return a
     * MomentsAdapter or those casts throw.
     */
    open fun createAdapter(): BaseQuickAdapter<MomentsInfo, BaseViewHolder> {
        return MomentsAdapter(listType, false, true, true, requireActivity())
    }

    /**
     * Called on return from the location settings screen. resultCode is not used; the service
     * state and permissions are checked directly. The event posted here also reaches this
     * fragment's onLocationPermissionOk, which starts locating on the nearby tab.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.error(TAG, "onActivityResult $pageIndex ")
        if (requestCode == locationRequestCode) {
            if (isLocationEnabled() && EasyPermissions.hasPermissions(
                    requireContext(), *FriendFragment.LOCATION_PERMISSIONS
                )
            ) {
                Logger.error(TAG, "LocationPermissionAndServiceOk $pageIndex")
                EventBus.getDefault()
                    .post(LocationPermissionAndServiceOk(ShareFragmentViewModel.LocationPermissionOk.MakeFriend))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requireArguments throws if the fragment was created without newInstance.
        pageIndex = requireArguments().getInt("pageIndex")
        listType =
            DynamicsListType.valueOf(
                requireArguments().getString(
                    "listType",
                    DynamicsListType.OtherPeopleList.name
                )
            )
        memberId = requireArguments().getString("memberId", "")
        adapter = createAdapter()
        // Scoped to the parent fragment's store, so sibling tabs share the same filter and loading
        // LiveData.
        viewModel = ViewModelProvider(
            requireParentFragment().viewModelStore,
            defaultViewModelProviderFactory
        )[ShareFragmentViewModel::class.java]

        val root = inflater.inflate(R.layout.fragment_moments_info, container, false)
        recyclerView = root.findViewById(R.id.recycler_view)


        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
        // The spinner shows at once. The observer, the location error paths or the
        // wait-for-loading branch turn it off.
        swipeRefreshLayout.isRefreshing = true
        swipeRefreshLayout.setColorSchemeColors(resources.getColor(R.color.text_color_main))
        // Pull-to-refresh restarts at page 1 with the current filter; it does not take a new
        // location.
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            momentsViewModel.load(
                page,
                getRequestPage(),
                memberId,
                listType
            )
        }

        // Assigned after the refresh listener is set. This works because that listener runs only
        // on a later user gesture.
        momentsViewModel =
            ViewModelProvider(this).get(DynamicsViewModel::class.java)

        // The empty view was hidden when it was set, so it becomes visible only once a result
        // arrives and does not flash before the first load. setList replaces all adapter data with
        // a copy, so earlier pages stay visible after load-more only if momentsLiveData carries
        // the whole loaded list.
        momentsViewModel.momentsLiveData.observe(viewLifecycleOwner) {
            adapter.emptyLayout?.visibility = View.VISIBLE
            adapter.setList(it.toMutableList())
            page = momentsViewModel.currentPage
            Logger.info(
                "Orion",
                "it.size: ${it.size} goddessViewModel.totalCount: ${momentsViewModel.totalCount}"
            )

            // loadMoreEnd(true) stops further load-more calls and hides the end footer.
            if (!momentsViewModel.hasMore) {
                adapter.loadMoreModule.loadMoreEnd(true)
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }

            Logger.info("Orion", "${listType.name} load pageIndex: $pageIndex page: $page")


            swipeRefreshLayout.isRefreshing = false
        }

        // Load-more sends the current page unchanged. Moving to the next page depends on the view
        // model's currentPage coming back through the observer.
        adapter.loadMoreModule.setOnLoadMoreListener {
            momentsViewModel.load(
                page,
                getRequestPage(),
                memberId,
                listType
            )
        }

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        // Only this list type follows the shared filter. LiveData delivers an existing value on
        // observe, so a filter that is already set triggers a load right away.
        if (listType == DynamicsListType.OtherPeopleList) {
            viewModel.filter.observe(viewLifecycleOwner) {
                page = 1
                swipeRefreshLayout.isRefreshing = true
                momentsViewModel.load(
                    page,
                    getRequestPage(),
                    memberId,
                    listType
                )
            }
            // Example: pageIndex 0 or 2 loads now. pageIndex 1 with a memberId loads now.
            // pageIndex 1 with an empty memberId waits for the loading flag and then for a
            // location.
            if (pageIndex != defaultPageIndex) {
                momentsViewModel.load(
                    page,
                    getRequestPage(),
                    memberId,
                    listType
                )
            } else {
                if (pageIndex == defaultPageIndex && memberId.isNotEmpty()) {
                    momentsViewModel.load(
                        page,
                        getRequestPage(),
                        memberId,
                        listType
                    )
                } else {
                    swipeRefreshLayout.isRefreshing = false
                    // When loading is true, locating starts and the list loads after it; when
                    // false, pull-to-refresh is only enabled and the spinner stays off.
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
            }
            val emptyViewBinding = FragmentEmptyBinding.inflate(layoutInflater, recyclerView, false)
            // pageIndex 2 gets the prompt to follow users; every other index gets the
            // not-yet-published text.
            if (pageIndex == followPageIndex) {
                emptyViewBinding.text.text = "快去关注用户，获取更多关注动态吧"
            } else {
                emptyViewBinding.text.text = "还没有发布过动态"
            }
            adapter.setEmptyView(emptyViewBinding.root)
            adapter.emptyLayout?.visibility = View.GONE
        } else if (listType == DynamicsListType.UserAllList || listType == DynamicsListType.MeList
        ) {

            // The user's own list and another user's full list load immediately, without the
            // filter or location.
            momentsViewModel.load(
                page,
                getRequestPage(),
                memberId,
                listType
            )
            val emptyViewBinding = FragmentEmptyBinding.inflate(layoutInflater, recyclerView, false)
            adapter.setEmptyView(emptyViewBinding.root)
            adapter.emptyLayout?.visibility = View.GONE
        }


        // Registered last so the handlers only run once the views and view models are set.
        // onDestroyView unregisters, and the next onCreateView registers again.
        EventBus.getDefault().register(this)
        return root
    }

    /**
     * Removes the first item with the matching id; an unknown id is ignored. notifyDataSetChanged
     * redraws the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteDynamic(ev: DeleteDynamicEvent) {
        Logger.info(TAG, "onDeleteDynamic")

        val index = this.adapter.data.indexOfFirst { it.id == ev.dynamicId }
        if (index >= 0) {
            this.adapter.data.removeAt(index)
            this.adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Only the nearby tab reloads, and only when the change came from MakeFriendNearBy.
     * MomentsInfoNearBy is what startLocation itself posts, so it is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChangeEvent(ev: LocationChangeEvent) {
        Logger.info(TAG, "onLocationChangeEvent")
        Logger.info(
            "Orion",
            "onLocationChangeEvent pageIndex=$pageIndex ${ev.fromType} $listType $pageIndex"
        )
        when (ev.fromType) {
            ShareFragmentViewModel.LocationChangeFrom.MakeFriendNearBy -> {
                if (listType == DynamicsListType.OtherPeopleList && (pageIndex == defaultPageIndex)) {
                    swipeRefreshLayout.isRefreshing = true
                    swipeRefreshLayout.isEnabled = true
                    page = 1
                    momentsViewModel.load(
                        page,
                        getRequestPage(),
                        memberId,
                        listType
                    )
                }
            }

            ShareFragmentViewModel.LocationChangeFrom.MomentsInfoNearBy -> {

            }

            else -> {}
        }
    }

    /**
     * Reacts to this event whatever its fromType, so a permission grant from any screen starts
     * locating on the nearby tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationPermissionOk(ev: LocationPermissionAndServiceOk) {
        Logger.info(TAG, "onLocationPermissionOk ${ev.fromType}")
        if (listType == DynamicsListType.OtherPeopleList && (pageIndex == defaultPageIndex)) {
            swipeRefreshLayout.isEnabled = true
            swipeRefreshLayout.isRefreshing = true
            startLocation()
        }
    }

    /**
     * Updates the matching item in place and passes it as a payload to notifyItemChanged, so only
     * that row is rebound. An unknown id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentsLikeChangeEvent(ev: MomentsLikeChangeEvent) {
        Log.i(
            "MomentsInfoFragment",
            "MomentsLikeChangeEvent:" + ev.dynamicId + ":" + ev.isLike + ":" + ev.likeCount
        );
        val index = this.adapter.data.indexOfFirst { it.id == ev.dynamicId }
        if (index < 0) {

        } else {
            this.adapter.getItem(index).isLike = ev.isLike
            this.adapter.getItem(index).likeCount = ev.likeCount
            adapter.notifyItemChanged(index, adapter.getItem(index))
        }
    }

    override fun onPause() {
        // The start, resume, pause and stop callbacks all pass pageIndex on to the adapter.
        super.onPause()
        (adapter as MomentsAdapter).onHostPause(pageIndex)
    }

    override fun onResume() {
        super.onResume()
        (adapter as MomentsAdapter).onHostResume(pageIndex)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        Logger.error("MomentsAdapter", "onResume: pageIndex=$pageIndex first=$first last=$last")
        // Retries locating on resume only on the nearby tab, while no city is known and the
        // parent's loading flag is true.
        if (listType == DynamicsListType.OtherPeopleList && (pageIndex == defaultPageIndex)
            && TextUtils.isEmpty(city)
        ) {
            if (viewModel.loading.value == true) {
                val sp = "lastTimeShowMomentsNearbyRequestLocation"
                // Time of the last retry, in milliseconds. The fallback 0L stands for no stored
                // time.
                var lastTime = SettingsPreferencesDataStore.getData(sp, 0L)
                val now = System.currentTimeMillis()
                // Limits retries to once per calendar day in the device time zone. The timestamp
                // is written before locating starts, so a failed attempt still uses up that day's
                // retry.
                if (!isSameDay(
                        lastTime, now, TimeZone.getDefault()
                    )
                ) {
                    SettingsPreferencesDataStore.putData(
                        sp,
                        System.currentTimeMillis()
                    )
                    swipeRefreshLayout.isRefreshing = true
                    startLocation()
                }

            }
        }
        Log.d("Orion", "on Resume ${listType.name} $pageIndex")

    }

    override fun onStart() {
        super.onStart()
        (adapter as MomentsAdapter).onHostStart(pageIndex)
    }

    override fun onStop() {
        super.onStop()
        (adapter as MomentsAdapter).onHostStop(pageIndex)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMoments(ev: RefreshMoments) {
        Logger.info(TAG, "refreshMoments")
        page = 1
        swipeRefreshLayout.isRefreshing = true
        momentsViewModel.load(page, getRequestPage(), memberId, listType)
        recyclerView.layoutManager?.scrollToPosition(0)
    }

    /**
     * Example: for OtherPeopleList, pageIndex 0, 1 and 2 return themselves and any other index,
     * such as 5, returns 0. For other list types pageIndex is returned unchanged.
     */
    open fun getRequestPage(): Int {
        if (listType == DynamicsListType.OtherPeopleList) {
            return when (pageIndex) {
                0 -> {
                    0
                }
                1 -> {
                    1
                }
                2 -> {
                    2
                }
                else -> {
                    0
                }
            }
        }
        return pageIndex
    }

}
