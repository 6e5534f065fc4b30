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
import app.analytics.SensorsTracker
import app.base.PageTrackingFragment
import app.coupon.CouponFragment
import app.coupon.CouponListFragment
import app.coupon.CouponStatusViewModel
import app.databinding.TabPagerBinding
import app.navigation.NavGraphActions
import app.tabcontent.TabContentAdapter
import app.tabs.TabIndicator
import app.tabs.indicator.DecelerateIndicatorBuilder
import app.util.navigateTo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.tab.KDColorMorphingTextTab

class MyCouponFragment : PageTrackingFragment<TabPagerBinding, CouponStatusViewModel>() {

    override val viewModel: CouponStatusViewModel by viewModels()
    override val layoutId = R.layout.fragment_my_coupon

    companion object {
        fun openCouponList(controller: NavController?) {
            controller?.navigateTo(NavGraphActions.actionToMyCoupon())
        }
    }

    override fun getBusinessName(): CharSequence {
        return DataBusinessType.MINE.value
    }

    override fun getPageType(): CharSequence {
        return requireBinding().toolbar.title
    }

    override fun restoreState(bundle: Bundle?) {
        // The adapter must be on the pager before setupTabLayout binds the tab layout to it.
        setupViewPager()
        setupTabLayout()
    }


    private fun setupViewPager() {
        // Keep every status page alive (limit equals the page count), so switching tabs never
        // destroys and rebuilds a coupon list.
        requireBinding().vp.offscreenPageLimit = viewModel.getStatusLabels().size
        requireBinding().vp.adapter = pagerAdapter
    }

    private fun setupTabLayout() {
        requireBinding().tabLayout.tabMode = 2
        requireBinding().tabLayout.setContentAdapter(tabAdapter)
        requireBinding().tabLayout.setViewPager(requireBinding().vp)
    }

    private val pagerAdapter by lazy {
        // Only the visible page is resumed; the pages kept alive off screen stop at STARTED.
        object : FragmentPagerAdapter(
            childFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int {
                return viewModel.getStatusLabels().size
            }

            override fun getItem(position: Int): Fragment {
                // Page 1 gets list status 2 and page 2 gets status 3. Page 0 and any later page
                // use CouponFragment. The labels are indexed with the same position, so titles and
                // pages stay aligned.
                return when (position) {
                    1 -> CouponListFragment.newInstance(2, viewModel.getStatusLabels()[position])
                    2 -> CouponListFragment.newInstance(3, viewModel.getStatusLabels()[position])
                    else -> CouponFragment()
                }
            }
        }
    }

    private val tabAdapter by lazy {
        object : TabContentAdapter() {

            override fun createIndicator(): TabIndicator {
                return DecelerateIndicatorBuilder(requireBinding().tabLayout).run {
                    horizontal(1)
                    height(26f)
                    width(4f)
                    marginStart(2f)
                    // 0xFFF8D637 is above Int.MAX_VALUE, so Kotlin types the literal as Long.
                    // toInt() keeps the ARGB bits.
                    color(0xFFF8D637.toInt())
                    corner(8f)
                    interpolator(DecelerateInterpolator(2.0f))
                    return@run this
                }
            }

            override fun createTab(position: Int): KDTab {
                return KDColorMorphingTextTab(App.context(), viewModel.getStatusLabels()[position]).apply {
                    selectedTextSize = 12f
                    normalTextSize = 12f
                    isSelectedBold = true
                    selectedTextColor = ContextCompat.getColor(AppConfig.appContext(), R.color.blue7)
                    normalTextColor = ContextCompat.getColor(AppConfig.appContext(), R.color.gray6)
                    setOnClickListener(object : View.OnClickListener {
                        // Each tab has its own listener, so the 500 ms debounce is per tab. A
                        // quick tap on a different tab still switches pages.
                        private var lastClickTime = 0L

                        @SensorsDataInstrumented
                        override fun onClick(v: View?) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // 防抖：500ms 内的重复点击不响应
                            if (currentTimeMillis - lastClickTime > 500L) {
                                lastClickTime = currentTimeMillis
                                requireBinding().vp.currentItem = position
                                // 数据打点
                                SensorsTracker.trackTabClick(
                                    getBusinessName(), getPageType(),
                                    viewModel.getStatusLabels()[position]
                                )
                            }
                            // This runs on every click, including the debounced ones, so
                            // auto-tracked clicks can outnumber the tab-click events.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    })
                }
            }

            override fun getCount(): Int {
                return viewModel.getStatusLabels().size
            }
        }
    }

}
