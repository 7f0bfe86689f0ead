/*
 * Runs the make-friends screen: a ViewPager of list pages titled by a tab list, a MagicIndicator
 * tab strip bound to it, a city filter picker and a location prompt banner. onCreateView reads the
 * stored user info, picks the tab titles and registers with EventBus. onViewCreated then builds
 * the pager, the indicator, the city label and the province list, so those steps depend on
 * userInfo and dataList already being set. Location state moves through EasyPermissions callbacks,
 * the system location settings screen and EventBus events, and each path ends in
 * updateAddressVisibility. The ShareFragmentViewModel holds the shared province and city filter
 * and the loading flag that this fragment switches on while location permission is held.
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
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.xy.txsy.DemoApplication
import com.xy.txsy.R
import com.xy.txsy.UserInfo
import com.xy.txsy.data.LocationChangeEvent
import com.xy.txsy.data.LocationPermissionAndServiceOk
import com.xy.txsy.data.OpenFilterEvent
import com.xy.txsy.data.RealAuthEvent
import com.xy.txsy.data.Sex
import com.xy.txsy.data.ThresholdFlagSwitch
import com.xy.txsy.data.local.Province
import com.xy.txsy.home.mkfriends.GoddessFragment
import com.xy.txsy.home.mkfriends.HandsomeFragment
import com.xy.txsy.home.realauth.UserAuthActivity
import com.xy.txsy.home.user.VipDialogFragment
import com.xy.txsy.serializers.SettingsPreferencesDataStore
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.utils.isLocationEnabled
import com.xy.txsy.utils.isSameDay
import com.xy.txsy.utils.nullToEmpty
import com.xy.txsy.widgets.createCityPicker
import app.ui.BaseFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import app.ui.ConfirmDialog2
import app.ui.ConfirmDialog2.ConfirmDialogListener
import common.FragmentFriendBinding
import androidx.fragment.app.FragmentPagerAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import app.ui.Logger
import pub.devrel.easypermissions.EasyPermissions
import app.ui.PermissionHelper
import app.PermissionListener
import androidx.lifecycle.ViewModelProvider
import net.lucode.hackware.magicindicator.ViewPagerHelper
import app.ui.StatusBarUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import java.util.TimeZone

/**
 * Implements EasyPermissions.PermissionCallbacks so that results forwarded from
 * onRequestPermissionsResult arrive in onPermissionsGranted and onPermissionsDenied.
 */
class FriendFragment : BaseFragment(), EasyPermissions.PermissionCallbacks {
    /**
     * Snapshot of the user read once in onCreateView; gender picks the page type and cityName
     * seeds the filter and label.
     */
    private lateinit var userInfo: UserInfo
    /**
     * Filled by loadProvinces at the end of onViewCreated; the city picker indexes into this list
     * by position.
     */
    internal lateinit var provinces: List<Province>

    internal lateinit var viewModel: ShareFragmentViewModel

    internal lateinit var binding: FragmentFriendBinding

    /**
     * Tab titles; their count sets both the pager page count and the indicator title count, and
     * the list is rebuilt on ThresholdFlagSwitch.
     */
    internal lateinit var dataList: List<String>
    internal lateinit var viewPager: ViewPager

    /**
     * One child page per tab: when women is true each page is a HandsomeFragment, otherwise a
     * GoddessFragment, created with the tab position.
     */
    open class FriendViewPageAdapter(
        fm: FragmentManager, behavior: Int, var size: Int, var women: Boolean
    ) : FragmentPagerAdapter(fm, behavior) {
        /**
         * Page most recently passed to setPrimaryItem; it stays null until the pager has settled
         * on a page.
         */
        var primaryFragment: BaseFragment? = null

        override fun getItem(position: Int): Fragment {
            return if (women) {
                HandsomeFragment.newInstance(position)
            } else {
                GoddessFragment.newInstance(position)
            }
        }

        /**
         * Id is position plus ten times the Sex value, so the same position gets a different id,
         * and thus a different fragment tag, for each page type; for a Sex value v, position 1
         * gives 10v + 1, and ids stay distinct only while positions are below 10.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong() + if (women) {
                Sex.Woman
            } else {
                Sex.Man
            }.value * 10
        }

        /**
         * Throws if no page has become primary yet.
         */
        fun requirePrimaryFragment(): BaseFragment {
            return primaryFragment!!
        }

        override fun getCount(): Int {
            return size
        }

        /**
         * ViewPager calls this whenever the current page settles; the cast requires every page
         * object to be a BaseFragment.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)
            primaryFragment = `object` as BaseFragment
        }
    }

    /**
     * Page index selected each time setupIndicator runs, including after a tab-list rebuild.
     */
    private var initialPage = 0

    /**
     * Pager index whose selection triggers refreshLocation; with the default titles this is the
     * second tab.
     */
    internal var refreshPosition = 1

    /**
     * Logs the first denied permission, so perms must not be empty, then asks again for both
     * location permissions through PermissionHelper.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        Logger.info(TAG, "onPermissionsDenied: " + perms.toTypedArray()[0])
        PermissionHelper.with(requireActivity()).request(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        ).withCallback(object : PermissionListener {
            // Still denied: a confirm dialog offers to go and enable the permission, handing this
            // fragment and the denied list to FriendPermissionListener.
            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                ConfirmDialog2.show(
                    childFragmentManager,
                    "当前位置权限未开启，是否前往开启位置权限？",
                    FriendPermissionListener(this@FriendFragment, permissions)
                )
            }

            // With a full grant the banner is hidden if location service is on, otherwise the
            // settings screen opens; a partial grant is only logged.
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                if (all) {
                    if (isLocationEnabled()) {
                        binding.addressContainer.visibility = View.GONE
                    } else {
                        openLocationSettings()
                    }
                } else {
                    Logger.debug(TAG, "部分权限没开启")
                }
            }
        })
    }

    /**
     * A partial grant also reaches here, so loading is switched on only when both location
     * permissions are actually held.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        Logger.info("Kestrel", "onPermissionsGranted： $perms")
        if (EasyPermissions.hasPermissions(requireContext(), *LOCATION_PERMISSIONS)) {
            viewModel.setLoading(true)
        }
        updateAddressVisibility()
    }

    /**
     * Back from the location settings screen, the banner is recomputed; if it ended up hidden,
     * both permission and service are ready, and LocationPermissionAndServiceOk tagged MakeFriend
     * is posted for other subscribers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {


            updateAddressVisibility()

            if (binding.addressContainer.visibility != View.VISIBLE) {
                EventBus.getDefault()
                    .post(LocationPermissionAndServiceOk(ShareFragmentViewModel.LocationPermissionOk.MakeFriend))
            }
        }

        // Results for request code 1025 only refresh the banner.
        if (requestCode == 1025) {
            updateAddressVisibility()
        }
    }

    companion object {

        const val REQUEST_CODE_LOCATION_PERMISSION = 1
        const val REQUEST_CODE_LOCATION_SETTINGS = 2

        /**
         * hasPermissions over this array is true only when both fine and coarse location are
         * granted.
         */
        val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )

        internal val TAG = FriendFragment::class.java.simpleName
    }

    /**
     * Builds a fresh navigator whose title count and texts are read from dataList, so calling it
     * again after dataList changes rebuilds the strip; viewPager must already be set up.
     */
    private fun setupIndicator() {
        val magicIndicator = requireView().findViewById<View>(R.id.magic_indicator) as MagicIndicator
        magicIndicator.setBackgroundColor(Color.TRANSPARENT)

        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return dataList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator2(context)
                indicator.mode = 1
                indicator.xOffset = 8f
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.text = dataList[index]
                // Normal and selected colors are the same, so selection shows only through scale:
                // unselected 22sp titles shrink to 80 percent.
                titleView.normalColor = resources.getColor(R.color.black)
                titleView.selectedColor = resources.getColor(R.color.black)
                titleView.textSize = 22f
                titleView.minScale = 0.8f
                titleView.typeface = Typeface.create("sans-serif-medium", Typeface.BOLD)
                // Tapping a title moves the pager to that tab.
                titleView.setOnClickListener { viewPager.currentItem = index }
                // Wraps the title so a badge can be drawn over it.
                val badgePagerTitleView = BadgePagerTitleView(context)
                badgePagerTitleView.innerPagerTitleView = titleView
                return badgePagerTitleView
            }
        }
        magicIndicator.navigator = commonNavigator
        // Forwards pager scroll and selection to the indicator so the strip follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)
        viewPager.currentItem = initialPage
    }

    /**
     * women is true when the user's gender equals Sex.Woman's value, so women see HandsomeFragment
     * pages.
     */
    private fun setupViewPager() {
        viewPager = requireView().findViewById(R.id.view_pager)
        viewPager.adapter = FriendViewPageAdapter(
            childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, dataList.size, userInfo.gender == Sex.Woman.value
        )
        // Keeps up to two pages on each side created; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        // only the current page is resumed.
        viewPager.offscreenPageLimit = 2
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {

            }

            // Selecting the page at refreshPosition calls refreshLocation, which itself lets this
            // through at most once per calendar day.
            override fun onPageSelected(position: Int) {
                if (position == refreshPosition) {
                    refreshLocation()
                }

                Logger.debug(TAG, "position: $position")
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Parses the province.json asset with Gson into Province objects, then stores in the filter
     * the name of the first province owning a city whose name matches the user's city; the return
     * stops at that first match, and with no match or a null filter value the province is left
     * unchanged.
     */
    internal fun loadProvinces() {
        val assetManager = DemoApplication.instance.assets
        val json = assetManager.open("province.json").reader().use { it.readText() }

        provinces = Gson().fromJson(json, ProvinceListType().type)

        for (province in provinces) {
            for (city in province.city) {

                if (nullToEmpty(city.name) == nullToEmpty(userInfo.cityName)) {
                    viewModel.filter.value?.province = province.name
                    return
                }
            }
        }
    }

    /**
     * Reads fresh user info, blocking until userInfoFlow emits: vipFlag 1 opens the picker, a
     * woman whose realAuthStatus is not 2 gets the verification dialog, and anyone else gets the
     * VIP dialog.
     */
    private fun onCityPickerClick(view: View) {
        val realUserInfo = runBlocking { requireActivity().userInfoFlow.first() }
        if (realUserInfo.vipFlag == 1) {
            // The picker starts on the current filter's province and city, which must be non-null
            // because of the forced unwraps.
            createCityPicker(requireActivity()).invoke(
                binding.pickerContainer,
                provinces,
                viewModel.filter.value!!.province,
                viewModel.filter.value!!.city
            ) { provincePosition, cityPosition ->
                viewModel.filter.value!!.province = provinces[provincePosition].name
                // Picked positions are mapped back to names through the same provinces list the
                // picker was built from.
                viewModel.filter.value!!.city = provinces[provincePosition].city[cityPosition].name
                // Reassigns the edited filter to value so the change goes through the holder's
                // setter, not only through field writes.
                viewModel.filter.value = viewModel.filter.value
                binding.cityName.text = viewModel.filter.value!!.city
            }
        } else {
            // Confirm opens real-person verification; cancel records VIP source 1 and shows the
            // VIP dialog instead.
            if (realUserInfo.gender == Sex.Woman.value && realUserInfo.realAuthStatus != 2) {
                ConfirmDialog2.show(childFragmentManager,
                    "可以解锁筛选功能",
                    object : ConfirmDialogListener {
                        override fun onConfirm() {
                            UserAuthActivity.start(requireActivity())
                        }

                        override fun onCancel() {
                            StatusBarUtils.setVipSource(1)
                            VipDialogFragment(VipDialogFragment.VipInfo.Vip).show(
                                childFragmentManager, "VipDialogFragment"
                            )
                        }
                    },
                    "立即认证",
                    "开通会员",
                    true,
                    true,
                    "完成真人认证送365天会员",
                    true,
                    backgroundColor = R.drawable.bg_tag,
                    backgroundGradientColor = resources.getColor(R.color.text_color_main)
                )
            } else {
                // Same VIP source and dialog as the cancel path above.
                StatusBarUtils.setVipSource(1)
                VipDialogFragment(VipDialogFragment.VipInfo.Vip).show(
                    childFragmentManager, "VipDialogFragment"
                )
            }
        }
    }

    private fun onAddressClick(view: View) {
        requestLocationPermission()
    }

    /**
     * Opens the system location source settings for a result; the resolveActivity check shows a
     * toast rather than starting an intent that no app can handle.
     */
    internal fun openLocationSettings() {
        val locationServiceSettings = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

        if (locationServiceSettings.resolveActivity(requireContext().packageManager) != null) {
            startActivityForResult(locationServiceSettings, REQUEST_CODE_LOCATION_SETTINGS)
        }  else {
            StatusBarUtils.showToast("该设备不支持位置服务")
        }
    }

    /**
     * With permissions already held, only the location service can be missing, so it goes straight
     * to settings; otherwise an explanation dialog comes first and the system request is made only
     * on confirm.
     */
    private fun requestLocationPermission() {
        if (EasyPermissions.hasPermissions(requireContext(), *LOCATION_PERMISSIONS)) {
            openLocationSettings()
        } else {
            ConfirmDialog2.show(childFragmentManager,
                "为展示您所在的城市/帮您查找附近用户/查看附近动态，请允许我们访问位置权限",
                object : ConfirmDialogListener {
                    override fun onConfirm() {
                        EasyPermissions.requestPermissions(
                            requireActivity(),
                            "开通位置权限查看附近的异性",
                            REQUEST_CODE_LOCATION_PERMISSION,
                            *LOCATION_PERMISSIONS
                        )
                    }

                    override fun onCancel() {

                    }
                },
                confirmText = "同意")
        }
    }

    /**
     * The banner is hidden only when both permissions are held and location service is enabled.
     */
    private fun updateAddressVisibility() {
        val locationReady = EasyPermissions.hasPermissions(requireContext(), *LOCATION_PERMISSIONS) && isLocationEnabled()
        binding.addressContainer.visibility = if (locationReady) View.GONE else View.VISIBLE
    }

    /**
     * Delegates the refresh to the page the pager currently shows; throws if no page is primary
     * yet.
     */
    override fun refreshPrimaryFragment() {
        val viewPageAdapter = (viewPager.adapter as FriendViewPageAdapter)
        viewPageAdapter.requirePrimaryFragment().refreshPrimaryFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so the filter and loading flag live as long as the fragment
        // does.
        viewModel = ViewModelProvider(this).get(ShareFragmentViewModel::class.java)

        // Blocks the main thread until the first stored user info arrives; setupViewPager and
        // loadProvinces rely on it.
        userInfo = runBlocking { requireActivity().userInfoFlow.first() }

        // Tab titles from DemoApplication.tabConfigList take priority when non-empty; otherwise
        // there are two default titles when hideOnlineListTab is set and three when it is not.
        dataList = if (DemoApplication.tabConfigList.isNotEmpty()) {
            DemoApplication.tabConfigList
        } else {
            if (DemoApplication.hideOnlineListTab) {
                listOf("推荐", "附近")
            } else {
                listOf("推荐", "附近", "活跃")
            }
        }
        binding = FragmentFriendBinding.inflate(inflater, container, false)
        // Registered here and unregistered in onDestroyView, so subscribers that touch binding
        // only run while the view exists.
        EventBus.getDefault().register(this)

        return binding.root
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthResult(ev: RealAuthEvent) {
        ev.success
    }

    /**
     * Runs on the main thread; updates the city label and recomputes the banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChangeEvent(ev: LocationChangeEvent) {
        binding.cityName.text = ev.cityName
        updateAddressVisibility()
    }

    // requestPermissions call back方法
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied with the matching subsets.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Recomputes the banner on every return to the screen, for example after the user changes
     * permissions outside the app.
     */
    override fun onResume() {
        super.onResume()
        updateAddressVisibility()
        Logger.debug(TAG, "onresume currentItem: " + viewPager.currentItem)

        // Loading follows permission state, so it is turned off when location permission has been
        // revoked.
        viewModel.setLoading(EasyPermissions.hasPermissions(requireContext(), *LOCATION_PERMISSIONS))
    }

    /**
     * The stored timestamp defaults to 0, so the first call always passes the day check; the new
     * time is saved before the permission check, so a day is used up even when loading is not
     * started.
     */
    fun refreshLocation() {
        val lastTimeShowFriendNearbyRequestLocation: Long = SettingsPreferencesDataStore.getData(
            "lastTimeShowFriendNearbyRequestLocation", 0L
        )

        // 每天一次
        if (!isSameDay(lastTimeShowFriendNearbyRequestLocation, System.currentTimeMillis(), TimeZone.getDefault())) {
            SettingsPreferencesDataStore.putData(
                "lastTimeShowFriendNearbyRequestLocation", System.currentTimeMillis()
            )

            if (EasyPermissions.hasPermissions(requireContext(), *LOCATION_PERMISSIONS)) {

                viewModel.setLoading(true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThresholdFlagSwitch(ev: ThresholdFlagSwitch) {
        // Rebuilds the titles with the same rule as onCreateView, updates the adapter count and
        // notifies it, then setupIndicator rebuilds the strip and resets the pager to initialPage.
        dataList = if (DemoApplication.tabConfigList.isNotEmpty()) {
            DemoApplication.tabConfigList
        } else {
            if (DemoApplication.hideOnlineListTab) {
                listOf("推荐", "附近")
            } else {
                listOf("推荐", "附近", "活跃")
            }
        }

        (viewPager.adapter as FriendViewPageAdapter).size = dataList.size
        (viewPager.adapter as FriendViewPageAdapter).notifyDataSetChanged()

        setupIndicator()
    }

    /**
     * setupViewPager must run before setupIndicator because the indicator binds to viewPager; the
     * filter city is seeded before loadProvinces fills in the matching province.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        setupIndicator()
        binding.cityName.text = userInfo.cityName

        viewModel.filter.value?.city = userInfo.cityName

        binding.pickerContainer.setOnClickListener {
            onCityPickerClick(it)
        }

        binding.addressContainer.setOnClickListener {
            onAddressClick(it)
        }

        loadProvinces()
    }

    /**
     * Simulates a tap on the picker, so the same VIP and verification checks apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openFilter(ev: OpenFilterEvent) {
        binding.pickerContainer.performClick()
    }
}
