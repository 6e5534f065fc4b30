/*
 * Shows one vendor's goods split into class tabs: a ViewPager of per-class child fragments with a
 * tab strip bound to it. onCreate copies the vendor id and start tab from the navigation args into
 * VendorViewModel, and loadInitialData starts the vendor/class load and the group check. When a
 * successful result with data arrives, the resultLiveData observer binds the pager adapter,
 * attaches the tabs and jumps to the requested tab. Both adapters read viewModel.goodClasses by
 * position, so pages and tabs share one count and order. restoreState wires the buttons, each
 * through OnSingleClickListener.
 */
package com.ixsalio.android.consumer.ui.vendor.main

import app.analytics.trackIconClick
import app.analytics.trackTabClick
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.AppConfig
import app.base.PageTrackingFragment
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.CartFragment
import com.ixsalio.android.consumer.ui.main.MainFragment
import com.ixsalio.android.consumer.ui.mine.msg.ConversationFragment
import com.ixsalio.android.consumer.ui.vendor.classify.ClassifyListFragment
import com.ixsalio.android.consumer.ui.vendor.classify.GroupListFragment
import com.ixsalio.android.consumer.ui.vendor.list.SearchGoodsFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import com.ixsalio.android.consumer.widget.tab.StoreGoodsClassTab
import app.common.DialogHelper
import app.databinding.FragmentVendorGoodsBinding
import github.xuqk.kdtablayout.widget.KDTab
import im.ImManager
import app.tabs.TabIndicator
import app.tabs.DecelerateIndicatorBuilder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.navigation.NavGraphActions
import promotion.PromotionListFragment
import promotion.VendorGoodsFragmentArgs
import promotion.VendorGoodsListFragment
import promotion.VendorViewModel
import app.tabs.TabContentAdapter
import app.util.NavigationHelper
import app.util.ToastUtils

/**
 * 进入店铺后显示所有商品列表。
 */
class VendorGoodsFragment : PageTrackingFragment<FragmentVendorGoodsBinding, VendorViewModel>() {

    companion object {

        /**
         * A null controller makes this a no-op. The default initialTabIndex of -1 becomes
         * viewModel.page, which the result observer treats as no jump, and orderBy only reaches
         * the first page.
         */
        fun navigate(mainNavController: NavController?, vendorId: String, initialTabIndex: Int = -1, orderBy: String = "") {
            if (mainNavController != null) {
                NavigationHelper.navigate(mainNavController, NavGraphActions.factory.vendorGoods(vendorId, initialTabIndex, orderBy))
            }
        }
    }

    override val layoutId = R.layout.app_fragment_vendor_goods

    override val viewModel by viewModels<VendorViewModel>()

    /**
     * Read in onCreate for vendorId and initialTabIndex, and again in getItem for orderBy.
     */
    private val navArgs by navArgs<VendorGoodsFragmentArgs>()

    // 当前显示的fragment
    private var currentFragment: Fragment? = null


    /**
     * Built lazily on the first bindPagerAdapter call, so later successful results rebind this
     * same instance.
     */
    private val pagerAdapter by lazy {
        // With this behaviour only the visible page reaches RESUMED, and the other pages stay
        // capped at STARTED.
        object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            override fun getCount(): Int = viewModel.goodClasses.size

            /**
             * A class whose code is the string "-2" gets a PromotionListFragment; every other
             * class gets a VendorGoodsListFragment. Only position 0 receives the navigation
             * orderBy, and other pages get "".
             */
            override fun getItem(position: Int) = if (viewModel.goodClasses[position].code == "-2") {
                PromotionListFragment.newInstance(viewModel.vendorId, viewModel.goodClasses[position])
            } else {
                VendorGoodsListFragment.newInstance(viewModel.vendorId, viewModel.goodClasses[position], if (position == 0) navArgs.orderBy else "")
            }

            override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
                super.setPrimaryItem(container, position, obj)
                // Records the visible page for the go-top button; this becomes null if the pager
                // hands over something that is not a Fragment.
                currentFragment = obj as? Fragment
            }
        }
    }

    private val tabAdapter by lazy { 
        object : TabContentAdapter() {
            override fun createIndicator(): TabIndicator {
                return DecelerateIndicatorBuilder(requireBinding().tabLayout).apply {
                    mode = 1
                    indicatorWidth = 48F
                    indicatorHeight = 4F
                    marginBottom = 15F
                    indicatorColor = 0xFFF8D637.toInt()
                    interpolator = DecelerateInterpolator(2f)
                }
            }

            override fun createTab(position: Int): KDTab {
                // Each tab takes its label and image from the same goodClasses entry that getItem
                // uses for that position.
                return StoreGoodsClassTab(App.instance, this@VendorGoodsFragment, viewModel.goodClasses[position].name, viewModel.goodClasses[position].imageUrl).apply {
                    setOnClickListener(object: OnSingleClickListener() {

                        override fun onSingleClick(v: View?) {
                            // Selecting the page goes through vp, so the tab layout bound in
                            // setupTabs follows the pager rather than tracking selection itself.
                            requireBinding().vp.setCurrentItem(position)

                            trackTabClick(businessName, pageType, viewModel.goodClasses[position].name)
                        }
                    })
                }
            }

            /**
             * Must match the pager's getCount, since both index goodClasses.
             */
            override fun getCount(): Int = viewModel.goodClasses.size
        }

    }

    override val businessName: CharSequence
        get() = DataBusinessType.GOODS.value

    override val pageType: CharSequence
        get() = "商品列表"

    override fun onFragmentReady() {
        if (isViewReady) {
            // When the view is ready, vp takes the height already stored in
            // viewModel.selectedIndex.
            requireBinding().vp.updateLayoutParams {
                height = viewModel.selectedIndex
            }
        } else {
            // Otherwise each layout pass of closeButton copies its height into selectedIndex and
            // resizes vp. The inequality check skips the update once the two heights already
            // match.
            requireBinding().closeButton.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                if (requireBinding().vp.height != requireBinding().closeButton.height) {
                    viewModel.selectedIndex = requireBinding().closeButton.height
                    requireBinding().vp.updateLayoutParams {
                        height = viewModel.selectedIndex
                    }
                }
            }
        }

        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed. A failed
        // result leaves the title and pager untouched.
        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            if (it.isSuccess()) {
                requireBinding().toolbar.title = viewModel.vendorName
                it.data?.let { _ ->
                    bindPagerAdapter()
                    setupTabs()
                    // A negative page, such as the -1 default from navigate, skips the jump. An
                    // index past the last class is ignored rather than passed to the pager. Either
                    // way the page is reset to -1 afterwards.
                    if (viewModel.page >= 0) {
                        // With 4 classes, size - 1 is 3: page 3 jumps to the last tab, while page
                        // 4 is skipped.
                        if (viewModel.goodClasses.size - 1 >= viewModel.page) {
                            requireBinding().vp.setCurrentItem(viewModel.page, false)
                        }
                        viewModel.page = -1
                    }
                }
            }
        }

        ImManager.unreadCount.observe(viewLifecycleOwner) {
            // For example, 0 gives "" and hides the badge, 7 shows "7", and 150 shows "99+".
            val cartCountStr = if (it > 99) "99+" else if (it > 0) it.toString() else ""
            requireBinding().tvCartCount.text = cartCountStr
            requireBinding().tvCartCount.visibility = if (cartCountStr.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun loadInitialData() {
        // The two loads start together; hasGoodsGroups later picks the classify destination.
        viewModel.loadVendorAndGoodClasses()
        viewModel.loadHasGoodsGroups()
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        requireBinding().viewModel = viewModel

        requireBinding().ivSearch.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                SearchGoodsFragment.navigateToSearch(navController, viewModel.vendorId)

                // 埋点
                trackIconClick(businessName, pageType, "搜索商品")
            }
        })

        requireBinding().tabVendorClassify.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // "== true" also covers a null value, so until hasGoodsGroups has loaded, the
                // click opens ClassifyListFragment.
                if (viewModel.hasGoodsGroups.value == true) {
                    GroupListFragment.navigate(navController, viewModel.vendorId)
                } else {
                    ClassifyListFragment.navigate(navController, viewModel.vendorId)
                }
            }
        })

        requireBinding().tabVendorCustomerService.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                ConversationFragment.startConversation(navController, false, viewModel.vendorId)
            }
        })

        requireBinding().ivCart.setOnClickListener(object: OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                CartFragment.navigateToCart(navController)
            }
        })

        requireBinding().ivGoTop.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                (currentFragment as? VendorGoodsListFragment)?.scrollGoodsToTop()
                (currentFragment as? PromotionListFragment)?.scrollToTop()
            }
        })

        requireBinding().tvGoToMine.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Switches MainFragment to tab index 3.
                MainFragment.navigateToTab(navController, 3)
            }
        })

        requireBinding().tvRemoveVendor.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                DialogHelper.confirm("取消绑定后，将无法看到该店铺的相关商品了哦", false, cancelText = "取消", confirmText = "确定") { _, f ->
                    f.dismiss()
                    // Launched in the fragment's lifecycleScope, so the unbind call is tied to the
                    // fragment rather than to the already dismissed dialog.
                    lifecycleScope.launch {
                        // Only when unbindVendor succeeds does it toast, post the
                        // vendor-list-changed event and return to main tab 0. A failure leaves the
                        // user on this page.
                        if (viewModel.unbindVendor()) {
                            f.dismiss()
                            ToastUtils.showToast("解绑成功")
                            NavigationHelper.postEvent("bus_vendor_list_changed", "")
                            MainFragment.navigateToTab(navController, 0)
                        }
                    }
                }.show(childFragmentManager)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.vendorId = navArgs.vendorId
        // onCreate also runs when the fragment is re-created, and each time it resets page from
        // the args, so the initial tab jump can happen again.
        viewModel.page = navArgs.initialTabIndex
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so counts changed on other screens are refreshed; the unread count
        // feeds the observer that sets tvCartCount.
        viewModel.loadCartGoodsCount()
        ImManager.refreshUnreadCount()
    }

    fun dimFloatingButton() {
        // Fades to 30% alpha over 300 ms and slides right by 40 dp in pixels. At density 2.0 that
        // is 80 px. The value is truncated to Int before going back to Float.
        // showFloatingButtonDelayed undoes both changes.
        requireBinding().ivFloatingButton.animate().alpha(0.3F).setDuration(300L).translationX(AppConfig.appContext.run { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F, resources.displayMetrics).toInt() }.toFloat())
    }

    fun bindPagerAdapter() {
        requireBinding().vp.adapter = pagerAdapter
    }

    fun setupTabs() {
        // The adapter must already be on vp (bindPagerAdapter runs first in the observer) before
        // setViewPager links the tabs to it.
        requireBinding().tabLayout.tabMode = 0
        requireBinding().tabLayout.contentAdapter = tabAdapter
        requireBinding().tabLayout.setViewPager(requireBinding().vp)
    }

    fun attachTabLayout(tabLayout: View) {
        requireBinding().vp.addKdTabLayout(tabLayout)

        requireBinding().closeButton.addTabLayout(tabLayout)
    }

    fun showFloatingButtonDelayed() {
        try {
            // viewLifecycleOwner throws IllegalStateException when the fragment has no view, which
            // the catch absorbs. Once the view is destroyed the coroutine is cancelled, so the
            // animation after the 800 ms delay is not started on a dead binding.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(800)
                requireBinding().ivFloatingButton.animate().alpha(1F).setDuration(300L).translationX(0F)
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}

/**
 * Click listener that ignores clicks arriving within [interval] ms of the last accepted one.
 */
private abstract class OnSingleClickListener(private val interval: Long = 500L) : View.OnClickListener {

    /**
     * Starting at 0 lets the first click through, because the current time is far beyond 500 ms.
     */
    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // The comparison is strict. If a click is accepted at 1000, a click at 1500 is dropped and
        // one at 1501 passes. Each listener instance keeps its own timer, so every button is
        // throttled separately.
        if (currentTimeMillis - lastClickTime > interval) {
            lastClickTime = currentTimeMillis
            onSingleClick(v)
        }
    }

    abstract fun onSingleClick(v: View?)
}
