/*
 * Shows the deliveries of one order as swipeable pages, one child page per delivery, with numbered
 * tabs when there is more than one. The order number from the navigation arguments is put on the
 * view model, the view model loads the deliveries, and a successful result drives both the page
 * adapter and the tab strip. Both read their counts from the same deliveries list, so pages and
 * tabs stay equal in number.
 */
package com.ixsalio.android.consumer.ui.order

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.base.PageTrackingFragment
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import com.ixsalio.android.consumer.widget.tab.DeliveryPackageTab
import app.databinding.ToolbarTabsBinding
import github.xuqk.kdtablayout.widget.KDTab
import app.navigation.NavGraphActions
import app.order.ui.DeliveryFragment2
import app.order.ui.DeliveryViewModel2
import app.order.ui.DeliveryFragmentArgs
import app.tabs.TabContentAdapter
import app.util.NavigationHelper

class DeliveryFragment : PageTrackingFragment<ToolbarTabsBinding, DeliveryViewModel2>() {

    override val layoutId: Int = R.layout.app_fragment_delivery
    override val viewModel: DeliveryViewModel2 by viewModels()
    override val businessName: CharSequence get() = DataBusinessType.MINE.value
    /**
     * The tracked page type is read from the toolbar's current title, so the binding must exist
     * whenever it is read.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    private val navArgs: DeliveryFragmentArgs by navArgs()

    override fun onFragmentReady() {
        // Each successful result reattaches the same lazily built adapter; with one delivery or
        // none, the tab layout is neither made visible nor set up here.
        viewModel.result.observe(viewLifecycleOwner) {
            if (it.isSuccess()) {
                setupPager()
                if (viewModel.deliveries.size > 1) {
                    requireBinding().tabLayout.visibility = View.VISIBLE
                    setupTabs()
                }
            }
        }
    }

    override fun loadInitialData() {
        viewModel.loadDeliveries()
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // Copies the order number from the navigation arguments onto the view model.
        viewModel.orderSn = navArgs.orderSn
    }

    @Suppress("DEPRECATION")
    private val pagerAdapter by lazy {
        // Built once on first use and reused on later results; it manages its pages through
        // childFragmentManager.
        DeliveryPagerAdapter(this, childFragmentManager)
    }

    class DeliveryPagerAdapter(private val fragment: DeliveryFragment, fm: FragmentManager)
        : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Reads the deliveries list on every call, so the page count matches the tab count built
         * in setupTabs.
         */
        override fun getCount() = fragment.viewModel.deliveries.size

        override fun getItem(position: Int): Fragment {
            // Each page is created from its position alone, for example 1 for the second page.
            return DeliveryFragment2.newInstance(position)
        }

    }

    private fun setupPager() {
        requireBinding().viewPager.adapter = pagerAdapter
    }

    private fun setupTabs() {
        requireBinding().tabLayout.apply {
            // Sets the tab mode to 2 before the tabs are created.
            tabMode = 2
            contentAdapter = object : TabContentAdapter() {

                override fun getCount(): Int = viewModel.deliveries.size

                override fun createTab(position: Int): KDTab {
                    return DeliveryPackageTab(
                        App.instance,
                        "包裹${position + 1}",
                        R.drawable.ic_delivery_selector
                    ).apply {
                        setOnClickListener(object : View.OnClickListener {
                            // Each tab has its own listener and timestamp, so the 500 ms window
                            // applies to each tab separately.
                            private var lastClickTime = 0L

                            // Ignores clicks that come within 500 ms of the last accepted one
                            override fun onClick(view: View?) {
                                val now = System.currentTimeMillis()
                                if (now - lastClickTime > 500L) {
                                    lastClickTime = now
                                    requireBinding().viewPager.currentItem = position
                                }
                            }
                        })
                    }
                }

            }
            // Attaches the tabs to the same pager whose adapter was set in setupPager.
            this.setViewPager(requireBinding().viewPager)
        }
    }

    companion object {
        fun navigate(controller: NavController?, orderSn: String) {
            // A null controller makes this a no-op.
            controller?.let { NavigationHelper.navigate(it, NavGraphActions.factory.delivery(orderSn)) }
        }
    }

}
