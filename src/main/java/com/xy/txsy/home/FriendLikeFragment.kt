/*
 * Shows a pager of like-list pages for the current user and can build a tab strip over it.
 * onCreateView reads the LikeType argument and waits for the first UserInfo. It then inflates the
 * layout and installs the pager adapter. Both values must be set before the adapter creates a
 * page, because getItem reads them. initMagicIndicator builds three scaled, badge-wrapped titles,
 * sends title taps to the pager and keeps the middle title in badgeTitleView.
 */
package com.xy.txsy.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.xy.txsy.R
import com.xy.txsy.UserInfo
import com.xy.txsy.data.Sex
import com.xy.txsy.home.mkfriends.GoddessFragment
import com.xy.txsy.home.mkfriends.HandsomeFragment
import com.xy.txsy.home.mkfriends.LikeType
import com.xy.txsy.home.mkfriends.ListType
import com.xy.txsy.serializers.userInfoFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule
import app.ui.BaseFragment
import net.lucode.hackware.magicindicator.buildins.UIUtil
import app.ui.FragmentHome2Binding
import androidx.fragment.app.FragmentPagerAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import app.ui.DensityUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper

class FriendLikeFragment : BaseFragment() {

    private lateinit var userInfo: UserInfo
    /**
     * getTitleView sets this to the badge wrapper of the title at index 1, so it stays null until
     * that title is created.
     */
    private var badgeTitleView: BadgePagerTitleView? = null
    private val tabTitles = listOf(
        "查看过我",
        "喜欢我的",
        "我喜欢的"
    )
    private lateinit var binding: FragmentHome2Binding

    /**
     * This default holds until onCreateView replaces it with the "likeType" argument, and every
     * page the adapter builds receives it.
     */
    private var likeType = LikeType.LikeMe

    private fun initMagicIndicator() {
        val magicIndicator = binding.magicIndicator
        magicIndicator.setBackgroundColor(Color.TRANSPARENT)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            // Tapping a title only moves the pager; the helper bound at the end of
            // initMagicIndicator then carries the change back to the indicator.
            private fun onTabClick(fragment: FriendLikeFragment, index: Int, v: View) {
                fragment.binding.viewPager.currentItem = index
            }

            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator2(context)
                indicator.mode = 2
                // dip2px turns the dp values into pixels for the current screen density, so the
                // offset and corner radius look the same on every screen.
                indicator.yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(Color.parseColor("#ffffff"))
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                return indicator
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {

                val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                scaleTransitionPagerTitleView.text = tabTitles[i]
                scaleTransitionPagerTitleView.normalColor = resources.getColor(R.color.text_color_gray)
                scaleTransitionPagerTitleView.selectedColor = resources.getColor(R.color.text_color_main)
                scaleTransitionPagerTitleView.textSize = 16f
                // Unselected titles scale down to 0.875 of full size, so the 16 sp text looks like
                // 16 × 0.875 = 14 sp until its tab is selected.
                scaleTransitionPagerTitleView.minScale = 0.875f
                scaleTransitionPagerTitleView.setOnClickListener { v ->
                    onTabClick(
                        this@FriendLikeFragment, i, v
                    )
                }
                val badgePagerTitleView = BadgePagerTitleView(context)
                badgePagerTitleView
                    .isAutoCancelBadge = true
                badgePagerTitleView.innerPagerTitleView = scaleTransitionPagerTitleView
                // A 0 dp offset converts to 0 px, so the badge is centred on the title
                // horizontally and sits at the content top with no shift.
                val xOffset = DensityUtils.dp2px(requireContext(), 0.0f)
                badgePagerTitleView
                    .setXBadgeRule(BadgeRule(BadgeAnchor.CENTER_X, xOffset))
                badgePagerTitleView
                    .setYBadgeRule(BadgeRule(BadgeAnchor.CONTENT_TOP, 0))
                // Only the title at index 1 is kept, and building the titles again replaces the
                // stored reference with the new view.
                if (i == 1) {
                    badgeTitleView = badgePagerTitleView
                }
                return badgePagerTitleView
            }
        }
        magicIndicator.navigator = commonNavigator
        // Binding passes the pager's scroll and selection events to the indicator, so the titles
        // and the line follow swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, binding.viewPager)
    }

    private fun initViewPager() {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state.
        binding.viewPager.adapter =
            object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                    // A gender equal to Sex.Woman.value gives a HandsomeFragment page, and any
                    // other value gives a GoddessFragment page.
                    return if (userInfo.gender == Sex.Woman.value) {
                        HandsomeFragment.newInstance(
                            position, ListType.Like,
                            likeType
                        )
                    } else {
                        GoddessFragment.newInstance(
                            position, ListType.Like,
                            likeType
                        )
                    }
                }

                override fun getCount(): Int {
                    // With a count of 1, getItem is only asked for position 0.
                    return 1
                }
            }
        binding.viewPager.offscreenPageLimit = 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast is to a non-null type, so a missing argument or one that is not a LikeType
        // throws here.
        likeType = arguments?.getSerializable("likeType") as LikeType
        // runBlocking holds the calling thread until userInfoFlow emits its first value, and
        // initViewPager needs this value to be set.
        userInfo = runBlocking { requireActivity().userInfoFlow.first() }
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentHome2Binding.inflate(inflater, container, false)
        initViewPager()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
    }

    fun onPageSelected(position: Int) {
    }
}
