/*
 * Hosts the user's orders as swipeable pages, each a MyOrderListFragment for one status code, with
 * a tab strip bound to the pager. The view model's tabTitles sets both the page count and the tab
 * count, so tabs and pages stay aligned. start stores the initial tab index in the intent under
 * "tag_initial_tab_index", and initView and onNewIntent read that key to move the pager. Clicks on
 * the tabs and on the search icon are each throttled to one per 500 ms. loadData is left empty.
 */
package com.ixsalio.android.consumer.ui.mine.myorder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solbebex.baselib.app.ApplicationHolder
import com.solbebex.baselib.ext.fillIntentArguments
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.databinding.AppActivityMyOrderBinding

/**
 * 功能描述：我的订单页面
 */
class MyOrderActivity : BaseActivity<AppActivityMyOrderBinding, MyOrderViewModel>() {

    override val layoutId: Int = R.layout.app_activity_my_order

    override val bgColor: Int = R.color.app_color_white

    companion object {
        /**
         * A null context is ignored and nothing is started.
         */
        fun start(context: Context?, initialTabIndex: Int) {
            context?.let {
                val intent = Intent(it, MyOrderActivity::class.java)
                fillIntentArguments(intent, "tag_initial_tab_index" to initialTabIndex)
                it.startActivity(intent)
            }
        }
    }

    /**
     * Supplies the tab strip with its indicator and one title view per tab; the tab count comes
     * from tabTitles, like the pager's item count.
     */
    private inner class TabAdapter : f.a.b.c_2() {
        override fun a(): f.a.b.e.c_2 =
            f.a.b.e.d.b(binding.tabLayout).apply {
                b(1)
                c(21f)
                b(2f)
                a(1f)
                // toInt keeps the ARGB bits of the Long literal as a signed Int.
                a(0xFFF8D637.toInt())
                a(DecelerateInterpolator(2f))
            }

        override fun a(position: Int): f.a.b.e.b =
            f.a.b.e.e.a(mContext, mViewModel.tabTitles[position]).apply {
                selectedTextSize = 18f
                normalTextSize = 14f
                selectedTextColor = ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.app_color_333)
                normalTextColor = ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.app_color_666)
                horizontalPadding = 10f
                // Each title view gets its own listener, so lastClickTime is tracked separately
                // for every tab.
                setOnClickListener(object : View.OnClickListener {
                    private var lastClickTime = 0L

                    override fun onClick(v: View?) {
                        // 忽略 500ms 内的重复点击
                        val currentTimeMillis = System.currentTimeMillis()
                        // For example, a click at 1000 ms after one at 600 ms is dropped because
                        // 400 is not over 500, and a click at 1600 ms is accepted. The first click
                        // always passes because lastClickTime starts at 0.
                        if (currentTimeMillis - lastClickTime > 500L) {
                            lastClickTime = currentTimeMillis
                            binding.vp.currentItem = position
                        }
                    }
                })
            }

        override fun b(): Int = mViewModel.tabTitles.size
    }

    override fun initView(savedInstanceState: Bundle?) {
        mViewModel = ViewModelProvider(
            this,
            SavedStateViewModelFactory(ApplicationHolder.getApplication(), this@MyOrderActivity)
        )[MyOrderViewModel::class.java]

        // initPager runs first, so the pager already has its adapter when initTabs attaches the
        // tab strip to it.
        initPager()
        initTabs()

        val tabIndex = intent.getIntExtra("tag_initial_tab_index", 0)
        // A missing extra falls back to tab 0; passing false jumps straight to the page without
        // animation.
        binding.vp.setCurrentItem(tabIndex, false)

        binding.ivSearch.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                // 忽略 500ms 内的重复点击
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    val intent = Intent(this@MyOrderActivity, SearchMyOrderActivity::class.java)
                    fillIntentArguments(intent)
                    startActivity(intent)
                }
            }
        })
    }

    override fun loadData(savedInstanceState: Bundle?) {

    }

    /**
     * After the adapter is set, the pager's first child is cast to RecyclerView and given a view
     * cache of three, so nearby pages keep their views when swiped away.
     */
    private fun initPager() {
        binding.vp.adapter = object : FragmentStateAdapter(mContext) {
            override fun getItemCount(): Int = mViewModel.tabTitles.size

            override fun createFragment(position: Int): Fragment {
                // Position 0 passes null; positions 1 to 3 pass "10", "20" and "30"; any other
                // position, including 4, gets "40".
                return when (position) {
                    0 -> MyOrderListFragment.newInstance(null)
                    1 -> MyOrderListFragment.newInstance("10")
                    2 -> MyOrderListFragment.newInstance("20")
                    3 -> MyOrderListFragment.newInstance("30")
                    else -> MyOrderListFragment.newInstance("40")
                }
            }
        }

        (binding.vp.getChildAt(0) as RecyclerView).setItemViewCacheSize(3)
    }

    private fun initTabs() {
        binding.tabLayout.apply {
            tabMode = 2
            setContentAdapter(TabAdapter())
            setViewPager2(binding.vp)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val index = it.getIntExtra("tag_initial_tab_index", 0)
            // When this existing instance receives a new intent, the pager moves to that tab with
            // the normal animation; a missing extra sends it back to tab 0.
            binding.vp.currentItem = index
        }
    }

}
