/*
 * Shows one store's goods as a pager of category pages with a matching tab strip, plus floating
 * buttons for search, customer service, cart and back-to-top. onCreate copies the navigation
 * arguments' store id and initial index into the view model; loadData and each onResume refresh
 * ask the view model for data, and every successful result in observeData binds the pager adapter
 * and tab layout, then applies the initial index once. Both lazily built adapters read
 * viewModel.goodClasses by position, so the pager and tabs agree only while that list matches at
 * bind time. The pager adapter records its primary page in currentFragment, which back-to-top
 * scrolls.
 */
package com.ixsalio.android.consumer.ui.vendor.main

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
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.CartFragment
import com.ixsalio.android.consumer.ui.mine.msg.ConversationFragment
import com.ixsalio.android.consumer.ui.vendor.list.SearchGoodsFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import com.ixsalio.android.consumer.widget.StoreGoodsClassTab
import lib.base.framework.core.BaseLib
import lib.consumer.app.common.base.BaseBindingFragment
import lib.consumer.app.common.chat.util.ChatIdUtils
import lib.consumer.app.common.databinding.StoreGoodsBinding
import lib.consumer.app.common.navigation.Routes
import lib.consumer.app.common.ui.vendor.goods.GoodsFadeFragment
import lib.consumer.app.common.ui.vendor.goods.GoodsListFragment
import lib.consumer.app.common.ui.vendor.goods.StoreGoodsNavArgs
import lib.consumer.app.common.ui.vendor.goods.StoreGoodsViewModel
import lib.consumer.app.common.util.tracking.TrackingHelper
import g.a.b.c_2
import g.a.b.e.b
import g.a.b.e.c.a
import github.xuqk.kdtablayout.widget.KDTab
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StoreGoodsFragment :
    BaseBindingFragment<StoreGoodsBinding, StoreGoodsViewModel>() {
    companion object {
        /**
         * The defaults pass -1 as the initial index, which observeData treats as no preselected
         * tab, and an empty order type; both values travel inside the route built by
         * Routes.toStoreGoods.
         */
        fun navigate(navController: NavController, storeId: String,
                     storeName: String, initialIndex: Int = -1, orderType: String = "") {
            navController.navigate(Routes.toStoreGoods(storeId, storeName, initialIndex, orderType))
        }
    }

    override fun getLayoutId(): Int = R.layout.store_goods

    override val viewModel: StoreGoodsViewModel by viewModels()
    private val navArgs: StoreGoodsNavArgs by navArgs()


    override fun loadData() {
        viewModel.loadData()
    }

    override fun getPageName(): CharSequence {
        return DataBusinessType.GOODS.value
    }

    override fun getTitle(): CharSequence {
        return "商品列表"
    }

    /**
     * 动画隐藏悬浮按钮
     */
    fun animateHideBanner() {
        // Fades the buttons to 30% opacity and shifts them 40dp to the right; the dp value is
        // converted to pixels, truncated to an int, then widened back, e.g. density 2.625 gives
        // 105.0 px.
        binding.floatButtons.animate()
            .alpha(0.3f)
            .setDuration(300)
            .translationX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f,
                BaseLib.context.resources.displayMetrics).toInt().toFloat())
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.vm = viewModel
        binding.titleBar.setTitle(navArgs.storeName)

        adjustViewPagerHeight()
        // Each click listener here ignores taps closer than 500 ms to the last accepted one: a tap
        // at 1000 ms is taken, one at 1300 ms is dropped, one at 1600 ms is taken.
        binding.ivSearch.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            override fun onClick(v: View) {
                val currentTime: Long = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime
                    SearchGoodsFragment.navigate(findNavController(), viewModel.storeId)
                    //搜索商品点击事件
                    TrackingHelper.trackElementClick(getPageName(), getTitle(), "搜索商品")
                }
            }
        })
        binding.ivCustomerService.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            override fun onClick(v: View) {
                val currentTime: Long = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime
                    // Opens the chat only once the view model has a service id; before that the
                    // tap does nothing, though it still starts a new 500 ms window.
                    if (viewModel.serviceId.isNotEmpty()) {
                        ConversationFragment.navigate(
                            findNavController(), false, viewModel.storeId,
                            ChatIdUtils.toChatId(viewModel.serviceId))
                    }
                }
            }
        })
        binding.ivCart.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            override fun onClick(v: View) {
                val currentTime: Long = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime
                    CartFragment.navigate(findNavController())
                }
            }
        })
        binding.ivGoTop.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            override fun onClick(v: View) {
                val currentTime: Long = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime
                    (currentFragment as? GoodsFadeFragment)?.scrollToTop()
                    (currentFragment as? GoodsListFragment)?.scrollToTop()
                }
            }
        })
    }

    private val pagerAdapter: FragmentPagerAdapter by lazy {
        // With this behaviour only the visible page reaches the resumed state; neighbouring pages
        // that are kept alive stop at started.
        object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            /**
             * Classes whose code is "9002" get a GoodsListFragment; all other classes get a
             * GoodsFadeFragment.
             */
            override fun getItem(position: Int) = if (viewModel.goodClasses[position].code == "9002") {
                GoodsListFragment.newInstance(viewModel.storeId, viewModel.goodClasses[position])
            } else {
                GoodsFadeFragment.newInstance(viewModel.storeId,
                    viewModel.goodClasses[position], navArgs.orderType.takeIf { position == 0 }.orEmpty(),
                )
            }

            override fun getCount() = viewModel.goodClasses.size
            override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
                super.setPrimaryItem(container, position, `object`)
                // Runs whenever the pager settles on a page, so currentFragment always follows the
                // page the user is looking at.
                currentFragment = `object` as? Fragment
            }
        }
    }

    private fun bindViewPagerAdapter() {
        binding.vp.adapter = pagerAdapter
    }

    private val tabAdapter: c_2 by lazy {
        object : c_2() {
            override fun b(position: Int): KDTab {
                return StoreGoodsClassTab(App.instance, this@StoreGoodsFragment,
                    viewModel.goodClasses[position].name, viewModel.goodClasses[position].icon).apply{
                    setOnClickListener(object : View.OnClickListener {
                        private var lastClickTime: Long = 0
                        override fun onClick(v: View) {
                            val currentTime: Long = System.currentTimeMillis()
                            if (currentTime - lastClickTime > 500) {
                                lastClickTime = currentTime
                                // Switching the pager is what moves the tab selection, since
                                // bindTabLayout attaches the tab layout to this same pager.
                                binding.vp.setCurrentItem(position)
                                //商品分类item点击事件
                                TrackingHelper.trackCategoryClick(this@StoreGoodsFragment.getPageName(),
                                    this@StoreGoodsFragment.getTitle(), viewModel.goodClasses[position].name)
                            }
                        }
                    })
                }
            }

            /**
             * Must stay equal to the pager adapter's getCount, because both index the same
             * goodClasses list.
             */
            override fun c(): Int = viewModel.goodClasses.size

            override fun a(): b {
                return a(binding.tabLayout).apply {
                    m(1)
                    k(48f)
                    j(4f)
                    l(15f)
                    g(0xFFF8D637.toInt())
                    i(DecelerateInterpolator(2f))
                }
            }
        }
    }

    private var currentFragment: Fragment? = null

    private fun bindTabLayout() {
        binding.tabLayout.setTabMode(0)
        binding.tabLayout.setContentAdapter(tabAdapter)
        // The content adapter is set before the pager is attached, so the tabs already exist when
        // the pager's position is synced.
        binding.tabLayout.setViewPager(binding.vp)
    }

    /**
     * The measured height is cached in the view model so a recreated view can reuse it at once
     * instead of measuring again.
     */
    private fun adjustViewPagerHeight() {
        if (viewModel.listHeight > 0) {
            binding.vp.updateLayoutParams<ViewGroup.LayoutParams> {
                height = viewModel.listHeight
            }
        } else {
            // Posting waits until the container has been laid out; reading its height earlier
            // could return 0.
            binding.nestContainer.post {
                binding.vp.updateLayoutParams<ViewGroup.LayoutParams> {
                    viewModel.listHeight = binding.nestContainer.height
                    height = viewModel.listHeight
                }
            }
        }
    }

    /**
     * 延迟展示悬浮按钮
     */
    fun startFadeInAnimation() {
        // viewLifecycleOwner throws IllegalStateException when the fragment has no view, so a call
        // at that moment is caught and only logged.
        try {
            // The coroutine runs in the view's lifecycle scope, so if the view is destroyed during
            // the 800 ms delay it is cancelled and never touches the binding.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(800)
                binding.floatButtons.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .translationX(0f)
            }
        } catch (ignored: IllegalStateException) {
            ignored.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs again whenever the fragment is recreated, so selectedIndex returns to the
        // navigation value even if observeData already cleared it.
        viewModel.storeId = navArgs.storeId
        viewModel.selectedIndex = navArgs.initialIndex
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume means the observer below fires again, rebinding the adapters
        // each time returning to this screen.
        viewModel.refresh()
    }


    override fun observeData() {
        viewModel.dataLiveData.observe(this) {
            if (it.isSuccess && it.data != null) {
                bindViewPagerAdapter()
                bindTabLayout()
                if (viewModel.selectedIndex >= 0) {
                    // Skips an out-of-range index: with 3 classes, index 2 is selected, while
                    // index 3 leaves the pager unchanged.
                    if (viewModel.goodClasses.size-1 >= viewModel.selectedIndex) {
                        binding.vp.setCurrentItem(viewModel.selectedIndex, false)
                    }
                    // Cleared whether or not it was applied, so later refreshes keep the page the
                    // user chose instead of jumping back.
                    viewModel.selectedIndex = -1
                }
            }
        }
    }
}
