/*
 * Shows the user's coupons as a swipeable pager with one page per entry in the view model's
 * statusLabels, under a tab strip linked to that pager. On restore the pager gets its adapter
 * first and the tab layout is then bound to it, and both adapters size themselves from the same
 * statusLabels list. Page 0 shows a CouponFragment, and pages 1 and 2 show coupon lists built with
 * codes 2 and 3. Tapping a tab switches the page and sends an analytics event, with a 500 ms guard
 * against repeated taps.
 */
package com.ixsalio.android.consumer.ui.mine.coupon

import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import app.AppConfig
import app.analytics.trackTabClick
import app.base.PageTrackingFragment
import app.coupon.CouponFragment
import app.coupon.CouponListFragment
import app.coupon.CouponStatusViewModel
import app.databinding.TabPagerBinding
import app.navigation.NavGraphActions
import app.tabs.DecelerateIndicatorBuilder
import app.tabs.TabContentAdapter
import app.tabs.TabIndicator
import app.util.NavigationHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.tab.KDColorMorphingTextTab

class MyCouponFragment : PageTrackingFragment<TabPagerBinding, CouponStatusViewModel>() {

    override val viewModel: CouponStatusViewModel by viewModels()
    override val layoutId = R.layout.app_fragment_my_coupon

    companion object {
        /**
         * Does nothing when the controller is null; otherwise it navigates with the myCoupon
         * action.
         */
        fun openCouponList(controller: NavController?) {
            controller?.let { NavigationHelper.navigateTo(it, NavGraphActions.factory.myCoupon()) }
        }
    }

    override val businessName: CharSequence get() = DataBusinessType.MINE.value

    /**
     * Read from the toolbar each time it is asked for, so the tracked page name follows the title
     * on screen; the binding must exist at that moment.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override fun restoreState(bundle: Bundle?) {
        setupViewPager()
        setupTabLayout()
    }


    private fun setupViewPager() {
        // The offscreen limit equals the label count, so with three labels every page stays alive
        // while swiping.
        requireBinding().viewPager.offscreenPageLimit = viewModel.statusLabels.size
        requireBinding().viewPager.adapter = pagerAdapter
    }

    private fun setupTabLayout() {
        requireBinding().tabLayout.tabMode = 2
        requireBinding().tabLayout.contentAdapter = tabAdapter
        requireBinding().tabLayout.setViewPager(requireBinding().viewPager)
    }

    /**
     * Built once per fragment on first use; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps offscreen
     * pages at STARTED, so only the visible page is resumed.
     */
    private val pagerAdapter by lazy {
        object : FragmentPagerAdapter(
            childFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int {
                return viewModel.statusLabels.size
            }

            override fun getItem(position: Int): Fragment {
                // Position 0 and any position above 2 fall to CouponFragment, so with four labels
                // pages 0 and 3 would both show it.
                return when (position) {
                    1 -> CouponListFragment.newInstance(2, viewModel.statusLabels[position])
                    2 -> CouponListFragment.newInstance(3, viewModel.statusLabels[position])
                    else -> CouponFragment()
                }
            }
        }
    }

    private val tabAdapter by lazy {
        object : TabContentAdapter() {

            override fun createIndicator(): TabIndicator {
                // Configures the builder inside run and hands back that same builder as the
                // indicator.
                return DecelerateIndicatorBuilder(requireBinding().tabLayout).run {
                    mode = 1
                    indicatorHeight = 26f
                    indicatorWidth = 4f
                    indicatorColor = 0xFFF8D637.toInt()
                    indicatorRadius = 8f
                    interpolator = DecelerateInterpolator(2.0f)
                    return@run this
                }
            }

            override fun createTab(position: Int): KDTab {
                // Both text sizes are 12f, so selecting a tab changes only its weight and colour.
                return KDColorMorphingTextTab(App.instance, viewModel.statusLabels[position]).apply {
                    selectedTextSize = 12f
                    normalTextSize = 12f
                    selectedBold = true
                    selectedTextColor = ContextCompat.getColor(AppConfig.appContext, R.color.blue7)
                    normalTextColor = ContextCompat.getColor(AppConfig.appContext, R.color.gray6)
                    setOnClickListener(object : View.OnClickListener {
                        // Each tab keeps its own timestamp, starting at 0 so the first tap always
                        // passes; dropped taps leave it unchanged. Example: accepted at 1000 ms, a
                        // tap at 1400 ms (gap 400) is ignored, one at 1501 ms (gap 501) switches
                        // the page.
                        private var lastClickTime = 0L

                        @SensorsDataInstrumented
                        override fun onClick(v: View?) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // 防抖：500ms 内的重复点击不响应
                            if (currentTimeMillis - lastClickTime > 500L) {
                                lastClickTime = currentTimeMillis
                                requireBinding().viewPager.currentItem = position
                                // 数据打点
                                trackTabClick(
                                    businessName, pageType,
                                    viewModel.statusLabels[position]
                                )
                            }
                            // Runs on every tap, including taps dropped by the debounce check.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    })
                }
            }

            /**
             * Uses the same statusLabels size as the pager adapter, so each tab position selects
             * the page with the same index.
             */
            override fun getCount(): Int {
                return viewModel.statusLabels.size
            }
        }
    }

}
