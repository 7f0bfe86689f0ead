/*
 * Shows two swipeable pages under a tab strip, each page a HandsomeFragment built from its
 * position and ListType.WechatRecord. onCreateView inflates the binding, then setupViewPager
 * attaches the page adapter, then setupTabs builds the tab navigator and links it to the pager.
 * The tabTitles list sets both the page count and the tab count, so the two always match.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.xy.txsy.R
import com.xy.txsy.home.mkfriends.HandsomeFragment
import com.xy.txsy.home.mkfriends.ListType
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class UnlockRecordFragment : BaseFragment() {
    
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: UnlockRecordBinding
    
    private val tabTitles = listOf(
        "我解锁的",
        "解锁我的"
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UnlockRecordBinding.inflate(inflater, container, false)
        // Both setup calls read binding, so they must run after it is assigned.
        setupViewPager()
        setupTabs()
        return binding.root
    }

    private fun setupViewPager() {
        binding.viewPager.apply {
            // The child fragment manager nests the pages under this fragment, and this behavior
            // lets only the visible page reach the resumed state.
            adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                    // The position, 0 or 1, tells each page which of the two lists it shows.
                    return HandsomeFragment.newInstance(position, ListType.WechatRecord)
                }

                override fun getCount(): Int = tabTitles.size
            }
            // With only two pages, a limit of 2 keeps both alive while switching tabs.
            offscreenPageLimit = 2
        }
    }

    private fun setupTabs() {
        val commonNavigator = CommonNavigator(requireContext()).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = tabTitles.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return ScaleTransitionPagerTitleView(context).apply {
                        text = tabTitles[index]
                        setNormalColor(this@UnlockRecordFragment.resources.getColor(R.color.text_color_gray))
                        setSelectedColor(this@UnlockRecordFragment.resources.getColor(R.color.text_color_main))
                        textSize = 16f
                        // Unselected titles shrink to 0.875 of full size, so the 16 text looks
                        // like 14 until selected.
                        minScale = 0.875f
                        // Tapping a tab only moves the pager; ViewPagerHelper then moves the
                        // indicator to match.
                        setOnClickListener { 
                            binding.viewPager.currentItem = index
                        }
                    }.let { simplePagerTitleView ->
                        BadgePagerTitleView(context).apply {
                            // The badge wrapper takes the scaling title as its inner view, which
                            // still draws the text and colors.
                            innerPagerTitleView = simplePagerTitleView
                        }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator2(context).apply {
                        mode = 2
                        // Sizes are given in dp and converted to pixels; at density 2, the 14 dp
                        // line width becomes 28 px.
                        yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                        setColors(Color.parseColor("#ffffff"))
                        roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                        lineWidth = UIUtil.dip2px(context, 14.0).toFloat()
                    }
                }
            }
            scrollPivotX = 0.25f
        }

        binding.magicIndicator.apply {
            navigator = commonNavigator
            setBackgroundColor(Color.WHITE)
        }

        // 设置ViewPager和MagicIndicator的联动
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        
        // 设置初始选中项
        binding.viewPager.currentItem = 0
    }
}
