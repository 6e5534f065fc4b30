/*
 * Shows the user's orders as a tabbed pager with one OrderListFragment per entry in the view
 * model's tabTitles, and a tab strip tied to that pager. restoreState sets the pager adapter
 * first, then the tab layout, which is linked to the already-filled pager through setViewPager.
 * Only then does it jump to the tab index from the navigation arguments. Both adapters and both
 * click listeners read tabTitles through the owning fragment, so page count, tab count and titles
 * stay in step. Tab clicks move the pager and send a tracking event, and the image view opens the
 * order search screen.
 */
package com.ixsalio.android.consumer.ui.mine.myorder

import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.AppConfig
import app.analytics.trackTabClick
import app.base.PageTrackingFragment
import app.databinding.TabPagerBinding2
import app.tabs.DecelerateIndicatorBuilder
import app.navigation.NavGraphActions
import app.order.OrderListFragment
import app.order.OrderTabViewModel
import app.order.TabIndexArgs
import app.tabs.TabIndicator
import app.util.NavigationHelper
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.tab.KDColorMorphingTextTab

class MyOrderFragment : PageTrackingFragment<TabPagerBinding2, OrderTabViewModel>() {

    companion object {

        /**
         * When clearBackStack is set, the stack is popped down to mineFragment, which stays
         * because inclusive is false, before this screen is pushed with the tab index. With a null
         * controller nothing happens: the pop is null-safe and the navigation is skipped.
         */
        fun navigate(controller: NavController?, tabIndex: Int = 0, clearBackStack: Boolean = false) {
            if (clearBackStack) {
                controller?.popBackStack(R.id.mineFragment, false)
            }
            if (controller != null) {
                NavigationHelper.navigateSafely(controller, NavGraphActions.factory.myOrder(tabIndex))
            }
        }
    }

    override val layoutId = R.layout.app_fragment_my_order

    override val viewModel by viewModels<OrderTabViewModel>()

    private val navArgs by navArgs<TabIndexArgs>()

    /**
     * Lazy, so both adapters are built on first use in setupViewPager and setupTabLayout.
     * childFragmentManager keeps the page fragments under this fragment rather than the activity.
     */
    private val pagerAdapter by lazy { OrderPagerAdapter(this, childFragmentManager) }

    private val tabAdapter by lazy { TabContentAdapter(this) }

    override fun restoreState(savedInstanceState: Bundle?) {
        setupViewPager()
        setupTabLayout()
        // Passing false selects the starting tab without the page-scroll animation.
        requireBinding().viewPager.setCurrentItem(navArgs.tabIndex, false)
        // A 500 ms window, so a quick double tap on the image opens the search screen once.
        requireBinding().image.setOnClickListener(DebouncedClickListener(500L, requireBinding().image, this))
    }

    private fun setupViewPager() {
        // The offscreen limit equals the tab count, so all pages stay alive once created. Together
        // with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
        requireBinding().viewPager.offscreenPageLimit = viewModel.tabTitles.size
        requireBinding().viewPager.adapter = pagerAdapter
    }

    private fun setupTabLayout() {
        requireBinding().tabLayout.tabMode = 2
        requireBinding().tabLayout.contentAdapter = tabAdapter
        // Called after setupViewPager, so the pager it links to already has its adapter.
        requireBinding().tabLayout.setViewPager(requireBinding().viewPager)
    }

    override val businessName: CharSequence get() = DataBusinessType.MINE.value

    /**
     * The tracking page name is read live from the toolbar title, so it needs the binding to
     * exist.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    // Ignores clicks that come within [interval] ms of the last accepted one
    private class DebouncedClickListener(
        private val interval: Long,
        private val view: View,
        private val fragment: MyOrderFragment,
    ) : View.OnClickListener {

        /**
         * Starts at 0, so the first click is always accepted.
         */
        private var lastClickTime: Long = 0

        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            // Example with interval 500: a click at t=1000 is accepted, and a click at t=1400 is
            // ignored because 400 is not more than 500. A click exactly 500 ms later is also
            // ignored because the check is strict.
            if (currentTime - lastClickTime > interval) {
                lastClickTime = currentTime
                SearchMyOrderFragment.navigate(fragment.navController)
            }
        }
    }

    private class OrderPagerAdapter(
        private val fragment: MyOrderFragment,
        manager: FragmentManager,
    ) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Uses the same tabTitles list as the tab adapter, so pages and tabs match one to one.
         */
        override fun getCount(): Int {
            return fragment.viewModel.tabTitles.size
        }

        // The first tab passes no status, the others a status code
        override fun getItem(position: Int): Fragment {
            // FragmentPagerAdapter only asks getItem for a position whose fragment is not already
            // in the manager. Positions 4 and above all fall into the else branch and get "40".
            return when (position) {
                0 -> OrderListFragment.newInstance(null, fragment.viewModel.tabTitles[position])
                1 -> OrderListFragment.newInstance("10", fragment.viewModel.tabTitles[position])
                2 -> OrderListFragment.newInstance("20", fragment.viewModel.tabTitles[position])
                3 -> OrderListFragment.newInstance("30", fragment.viewModel.tabTitles[position])
                else -> OrderListFragment.newInstance("40", fragment.viewModel.tabTitles[position])
            }
        }
    }

    private class TabContentAdapter(
        private val fragment: MyOrderFragment,
    ) : app.tabs.TabContentAdapter() {

        override fun getTabCount(): Int {
            return fragment.viewModel.tabTitles.size
        }

        override fun createIndicator(): TabIndicator {
            // Reads the fragment's binding, so the indicator can only be built once the view is
            // bound.
            val indicatorBuilder = DecelerateIndicatorBuilder(fragment.requireBinding().tabLayout)
            indicatorBuilder.mode = 1
            indicatorBuilder.indicatorWidth = 21f
            indicatorBuilder.indicatorRadius = 2f
            indicatorBuilder.indicatorHeight = 1f
            indicatorBuilder.indicatorColor = 0xFFF8D637.toInt()
            indicatorBuilder.interpolator = DecelerateInterpolator(2.0f)
            return indicatorBuilder
        }

        override fun createTab(position: Int): KDTab {
            val context = App.instance
            // Selected tabs use size 18 and text_color_dark, and other tabs use size 14 and
            // text_color_dark_2.
            val tab = KDColorMorphingTextTab(context, fragment.viewModel.tabTitles[position])
            tab.apply {
                selectedTextSize = 18f
                normalTextSize = 14f
                selectedTextColor = ContextCompat.getColor(AppConfig.appContext, R.color.text_color_dark)
                normalTextColor = ContextCompat.getColor(AppConfig.appContext, R.color.text_color_dark_2)
                horizontalPadding = 10f
                // Each tab gets its own listener with its own timer, so quick taps on two
                // different tabs are both accepted.
                setOnClickListener(TabClickListener(500L, tab, fragment, position))
            }
            return tab
        }

        // Click listener for Tabs
        private class TabClickListener(
            private val debounceInterval: Long,
            private val view: View,
            private val fragment: MyOrderFragment,
            private val position: Int,
        ) : View.OnClickListener {

            private var lastClickTime: Long = 0

            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis()
                // Only accepted clicks move the pager and are tracked, so a double tap on one tab
                // sends a single tab-click event.
                if (currentTime - lastClickTime > debounceInterval) {
                    lastClickTime = currentTime
                    fragment.requireBinding().viewPager.currentItem = position
                    trackTabClick(
                        fragment.businessName,
                        fragment.pageType,
                        fragment.viewModel.tabTitles[position]
                    )
                }
            }
        }
    }
}
