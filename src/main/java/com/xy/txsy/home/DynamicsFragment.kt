/*
 * Hosts the moments screen: a three-tab ViewPager whose pages are DynamicsFragment instances from
 * the dynamics package, a tab indicator bound to it, a publish button gated on membership or
 * real-person auth, a time-of-day notice, and an address bar that asks for location access.
 * onCreateView inflates the binding and registers with EventBus, and onViewCreated then builds the
 * pager before the indicator, because the indicator binds to mViewPager and selects initialIndex.
 * Location state changes arrive through onResume, permission callbacks, activity results and
 * LocationChangeEvent, and each of these paths recomputes the address bar through
 * updateAddressVisibility. Granted location access is passed to the view model through setLoading,
 * and selecting tab index 1 runs a location check at most once per day, with the last run time
 * kept in SettingsPreferencesDataStore.
 */
package com.xy.txsy.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import app.ui.BaseFragment
import app.ui.ConfirmDialog2
import app.ui.FragmentDynamicsBinding
import app.ui.Logger
import app.PermissionListener
import app.ui.PermissionHelper
import app.ui.StatusBarUtils
import pub.devrel.easypermissions.EasyPermissions

import com.xy.txsy.R
import com.xy.txsy.UserInfo
import com.xy.txsy.data.LocationChangeEvent
import com.xy.txsy.data.LocationPermissionAndServiceOk
import com.xy.txsy.data.MomentsIndex
import com.xy.txsy.dynamics.DynamicsListType
import com.xy.txsy.dynamics.DynamicsPublishActivity
import com.xy.txsy.serializers.SettingsPreferencesDataStore
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.utils.isLocationEnabled
import com.xy.txsy.utils.isSameDay

import java.util.Calendar
import java.util.TimeZone

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicsFragment : BaseFragment(), EasyPermissions.PermissionCallbacks {
    /**
     * Tab to open first, read from the "index" argument in onCreate; it stays 0 when there are no
     * arguments or the key is absent, because getInt returns 0.
     */
    private var initialIndex = 0
    private lateinit var binding: FragmentDynamicsBinding
    private var userInfo: UserInfo? = null
    private val tabTitles = listOf("最新", "附近", "关注")
    private lateinit var mViewPager: ViewPager
    /**
     * Index of the second of the three tab titles; selecting this tab, or starting on it, runs
     * checkAndRequestLocation.
     */
    private var momentsTabIndex = 1
    private lateinit var viewModel: ShareFragmentViewModel

    companion object {
        /**
         * Uses the simple name of the DynamicsFragment class in the dynamics package, not of this
         * class.
         */
        private val TAG: String = com.xy.txsy.dynamics.DynamicsFragment::class.java.simpleName

        val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions so that it calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            initialIndex = getInt("index")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this)[ShareFragmentViewModel::class.java]

        // Blocks the calling thread until userInfoFlow emits its first value, so userInfo is set
        // before the view is built.
        runBlocking {
            userInfo = requireActivity().userInfoFlow.first()
        }


        binding = FragmentDynamicsBinding.inflate(inflater, container, false)

        binding.publishButton.setOnClickListener {
            // Reads the user info again on each click inside the view lifecycle scope, so the gate
            // uses current values rather than the snapshot taken in onCreateView.
            viewLifecycleOwner.lifecycleScope.launch {
                val myUserInfo = requireContext().userInfoFlow.first()

                // Publishing is allowed when either condition holds: for example, vipFlag 0 with
                // realAuthStatus 2 opens DynamicsPublishActivity, while vipFlag 0 with
                // realAuthStatus 1 shows the dialog.
                if (myUserInfo.vipFlag != 1
                    && myUserInfo.realAuthStatus != 2
                ) {
                    ConfirmDialog2.show(
                        childFragmentManager,
                        "完成真人认证或者会员才可以发布动态",
                        AuthOrVipListener(this@DynamicsFragment),
                        "立即认证",
                        "开通会员",
                        true,
                        true,
                        "",
                        true,
                        R.drawable.bg_tag,
                        resources.getColor(R.color.text_color_main)
                    )
                } else {
                    startActivity(
                        Intent(
                            activity,
                            DynamicsPublishActivity::class.java
                        )
                    )
                }
            }
        }

        // Hour of the day from 0 to 23 in the device's default time zone.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

        // Show the publish-time notice in these hours until the user has dismissed it once
        if ((hour < 9
                    || hour in 12..13
                    || hour in 20..23)
            && !SettingsPreferencesDataStore.getData("hasClickIKnowMomentsPublishTimeBefore", false)
        ) {
            binding.momentsProcessContainer.visibility = View.VISIBLE
            // Hides the address bar while the notice is showing; updateAddressVisibility keeps it
            // hidden for as long as the notice stays visible.
            binding.addressContainer.visibility = View.GONE
        }

        binding.iKnowButton.setOnClickListener {
            // Hiding the notice does not bring the address bar back here; the bar is recomputed on
            // the next updateAddressVisibility call, such as in onResume.
            binding.momentsProcessContainer.visibility = View.GONE
            SettingsPreferencesDataStore.putData("hasClickIKnowMomentsPublishTimeBefore", true)
        }

        // Registered here and unregistered in onDestroyView, so each view lifecycle registers this
        // fragment once; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this)
        return binding.root
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }


    /**
     * 控制定位按钮的显示与隐藏
     */
    private fun updateAddressVisibility() {
        // The expression reads as (permission granted AND location service on) OR notice visible.
        // For example, with permission granted but the location service off and no notice, the bar
        // is VISIBLE; with the notice showing, it is GONE whatever the permission state.
        binding.addressContainer.visibility =
            if (EasyPermissions.hasPermissions(requireContext(), *FriendFragment.LOCATION_PERMISSIONS)
                && isLocationEnabled() || binding.momentsProcessContainer.visibility == View.VISIBLE
            )
                View.GONE else View.VISIBLE
    }


    /**
     * 动态列表初始化
     */
    private fun initViewPager() {
        mViewPager = requireView().findViewById(R.id.view_pager)
        // Creates one page per tab title through MomentsInfoViewPageAdapter, which uses the child
        // fragment manager so that the pages belong to this fragment.
        mViewPager.adapter =
            MomentsInfoViewPageAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, tabTitles.size)

        // With three tabs, a limit of 3 keeps every page alive instead of recreating pages when
        // the user switches tabs.
        mViewPager.offscreenPageLimit = tabTitles.size

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {

                // Only the tab at momentsTabIndex triggers the daily location check; other tabs
                // only log.
                if (position == momentsTabIndex) {
                    checkAndRequestLocation()
                }

                Logger.error(TAG, "position:$position")
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    /**
     * 初始化顶部标签指示器
     */
    private fun initMagicIndicator() {
        val magicIndicator =
            requireView().findViewById<View>(R.id.magic_indicator) as MagicIndicator
        magicIndicator.setBackgroundColor(Color.TRANSPARENT)
        // A scrollPivotX of 0.25 keeps the selected title around a quarter of the bar's width from
        // the left when the title strip scrolls.
        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.25f

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val colorTransitionPagerTitleView =
                    ScaleTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = tabTitles[index]
                // The normal and selected colours are the same, so the selected tab differs only
                // by scale, shrinking to 0.8 when not selected.
                colorTransitionPagerTitleView.normalColor = resources.getColor(R.color.black)
                colorTransitionPagerTitleView.selectedColor = resources.getColor(R.color.black)
                colorTransitionPagerTitleView.textSize = 22f
                colorTransitionPagerTitleView.minScale = 0.8f
                colorTransitionPagerTitleView.typeface =
                    Typeface.create("sans-serif-medium", Typeface.BOLD)

                // Tapping a title moves the pager, and the indicator follows through the
                // ViewPagerHelper binding made below.
                colorTransitionPagerTitleView.setOnClickListener { mViewPager.currentItem = index }

                val badgePagerTitleView = BadgePagerTitleView(context)
                badgePagerTitleView.innerPagerTitleView = colorTransitionPagerTitleView
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator: LinePagerIndicator2 =
                    LinePagerIndicator2(context)
                indicator.mode = 1

                indicator.xOffset = 8f
                return indicator
            }
        }

        magicIndicator.navigator = commonNavigator

        // Binding before setting currentItem lets the indicator reflect initialIndex from the
        // start.
        ViewPagerHelper.bind(magicIndicator, mViewPager)


        mViewPager.currentItem = initialIndex

        // Covers the case where the screen opens directly on the momentsTabIndex tab; a second
        // call on the same day does nothing because of the stored date.
        if (initialIndex == momentsTabIndex) {
            checkAndRequestLocation()
        }


        Logger.error("MomentsFragment", "oncreateview")
    }


    /**
     * At most once a day, notify the view model when the location permission is granted
     */
    fun checkAndRequestLocation() {
        // Stores the last run time in milliseconds; the default of 0L means it has never run,
        // which always counts as a different day.
        val lastTimeHasShowRequestLocationFragment =
            SettingsPreferencesDataStore.getData("lastTimeShowMomentsNearbyRequestLocation", 0L)
        val now = System.currentTimeMillis()
        val defaultTimeZone = TimeZone.getDefault()

        // Only once a day

        if (!isSameDay(lastTimeHasShowRequestLocationFragment,
                now,
                defaultTimeZone)
        ) {
            // The time is stored before the permission check, so a day without permission still
            // uses up that day's check.
            SettingsPreferencesDataStore.putData(
                "lastTimeShowMomentsNearbyRequestLocation",
                System.currentTimeMillis())

            // Checks only the fine-location permission listed in locationPermissions.
            if (EasyPermissions.hasPermissions(requireContext(), *locationPermissions)) {
                viewModel.setLoading(true)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewPager()
        initMagicIndicator()
        binding.addressContainer.setOnClickListener {
            requestLocationPermission()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun momentsIndex(ev: MomentsIndex) {
        Logger.error("MomentsFragment", "MomentsIndex ${ev.index}")
        // Requires onViewCreated to have run, because mViewPager is lateinit.
        mViewPager.currentItem = ev.index
    }

    /**
     * 申请定位权限
     */
    private fun requestLocationPermission() {
        // When the permission is already held, only the location service can be off, so the user
        // goes straight to the system settings.
        if (EasyPermissions.hasPermissions(requireContext(), *FriendFragment.LOCATION_PERMISSIONS)) {
            openLocationSettings()
        } else {
            ConfirmDialog2.show(
                childFragmentManager,
                "为展示您所在的城市/帮您查找附近用户/查看附近动态，请允许我们访问位置权限",
                object : ConfirmDialog2.ConfirmDialogListener {
                    override fun onConfirm() {
                        // The request is made through the activity; onCancel leaves everything
                        // unchanged.
                        EasyPermissions.requestPermissions(
                            requireActivity(),
                            "开通位置权限查看附近的异性",
                            FriendFragment.REQUEST_CODE_LOCATION_PERMISSION,
                            *FriendFragment.LOCATION_PERMISSIONS
                        )
                    }

                    override fun onCancel() {
                    }

                }, "同意"
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // On return from the location settings screen, if the address bar is now hidden, the
        // permission and the location service are both taken as available, and this is announced
        // to subscribers.
        if (requestCode == FriendFragment.REQUEST_CODE_LOCATION_SETTINGS) {
            updateAddressVisibility()
            if (binding.addressContainer.visibility != View.VISIBLE) {
                EventBus.getDefault()
                    .post(LocationPermissionAndServiceOk(ShareFragmentViewModel.LocationPermissionOk.MomentsInfo))
            }
        }

        if (requestCode == 1025) {
            updateAddressVisibility()
        }
    }

    /**
     * 开启位置服务
     */
    private fun openLocationSettings() {
        val intent =
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

        // Starts the settings screen only if some activity can handle the intent, so that
        // startActivityForResult is not called with nothing to resolve it; the result returns to
        // onActivityResult under the same request code.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivityForResult(intent, FriendFragment.REQUEST_CODE_LOCATION_SETTINGS)
        } else {
            StatusBarUtils.showToast("该设备不支持位置服务")
        }
    }

    class MomentsInfoViewPageAdapter(
        fm: FragmentManager,
        behavior: Int,
        pageSize: Int
    ) :
        FragmentPagerAdapter(fm, behavior) {

        /**
         * Set by the pager each time the current page changes; it stays null until the first
         * setPrimaryItem call.
         */
        var primaryFragment: BaseFragment? = null

        var pageSize = 0

        init {
            this.pageSize = pageSize
        }

        override fun getCount(): Int {
            return pageSize
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)

            // Assumes every page object is a BaseFragment; any other type would fail this cast.
            primaryFragment = `object` as BaseFragment
        }

        override fun getItem(position: Int): Fragment {
            // Each page gets its own position with the same list type and an empty string as the
            // third argument.
            return com.xy.txsy.dynamics.DynamicsFragment.newInstance(
                position,
                DynamicsListType.OtherPeopleList,
                ""
            )

        }

        fun requirePrimaryFragment(): BaseFragment {
            // Throws if called before the pager has set a primary page.
            return primaryFragment!!
        }
    }

    override fun onResume() {
        super.onResume()
        updateAddressVisibility()
        // Passes the current fine-location grant state to the view model each time the fragment
        // resumes.
        viewModel.setLoading(EasyPermissions.hasPermissions(requireContext(), *locationPermissions))
    }


    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Reads the first denied permission for the log, so an empty list would throw here.
        Logger.debug(TAG, "onPermissionsDenied: ${perms.toTypedArray()[0]}")

        // Retries with both the coarse and fine location permissions through PermissionHelper;
        // only a full grant goes on to check the location service.
        PermissionHelper.with(requireActivity())
            .request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .withCallback(object : PermissionListener {
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    ConfirmDialog2.show(
                        childFragmentManager,
                        "当前位置权限未开启，是否前往开启位置权限？",
                        DynamicsPermissionListener(this@DynamicsFragment, permissions)
                    )
                }

                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    if (all) {
                        // With permission granted but the location service off, the user is sent
                        // to the system settings instead of having the bar hidden.
                        if (isLocationEnabled()) {
                            binding.addressContainer.visibility = View.GONE
                        } else {
                            openLocationSettings()
                        }
                    } else {
                        Logger.error(TAG, "部分权限没开启")
                    }
                }
            })
    }

    /**
     * Depends on the adapter having a primary page; see requirePrimaryFragment.
     */
    override fun scrollToTop() {
        (mViewPager.adapter as MomentsInfoViewPageAdapter).requirePrimaryFragment()
            .scrollToTop()
    }

    override fun selectPage(index: Int) {
        mViewPager.currentItem = index
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        Logger.debug(TAG, "onPermissionsGranted： $perms")

        // Rechecks the full permission set, because this callback can fire when only some of the
        // requested permissions were granted.
        if (EasyPermissions.hasPermissions(requireContext(), *FriendFragment.LOCATION_PERMISSIONS)) {
            viewModel.setLoading(true)
        }


        updateAddressVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChangeEvent(ev: LocationChangeEvent) {
        // Recomputes the address bar whenever a location change is posted on the bus.
        updateAddressVisibility()
    }


}
