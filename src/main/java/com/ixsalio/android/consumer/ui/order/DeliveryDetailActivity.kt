/*
 * Shows one order's delivery packages as swipeable pages with optional tabs. initData creates the
 * activity-scoped BindPhoneViewModel and gives it the order number from the launching intent.
 * initListeners then asks it to load data, and the callback builds the pager with one
 * DeliveryDetailFragment per entry in viewModel.pages. Each fragment later reads its page from
 * this same activity-scoped ViewModel, so the pager is only built once loading has finished and
 * pages is filled.
 */
package com.ixsalio.android.consumer.ui.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import shared.app.consumer.main.databinding.ActivityDeliveryDetailBinding
import shared.app.consumer.main.ui.order.BindPhoneViewModel
import shared.base.core.BaseLib
import shared.base.core.util.IntentExtras

class DeliveryDetailActivity : BaseActivity<ActivityDeliveryDetailBinding, BindPhoneViewModel>() {

    override val layoutId: Int = R.layout.app_activity_delivery_detail

    override val backgroundColorId: Int = R.color.app_color_bg

    private fun setupViewPager() {
        // Built inside the load callback, so the item count reads pages after they are filled.
        binding.vp.adapter = object : FragmentStateAdapter(baseActivity) {
            override fun getItemCount(): Int = viewModel.pages.size

            override fun createFragment(position: Int): Fragment {
                // Only the index is passed; the fragment resolves its page from the activity's
                // ViewModel.
                return DeliveryDetailFragment.newInstance(position)
            }
        }
    }

    private fun setupTabLayout() {
        binding.tabLayout.setContentAdapter(TabAdapter(this))
        binding.tabLayout.setViewPager2(binding.vp)
    }

    override fun initData(bundle: Bundle?) {
        // Keyed to this activity, so fragments asking the activity's provider for
        // BindPhoneViewModel get this same instance.
        viewModel = ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.context, this))
            .get(BindPhoneViewModel::class.java)
        // A missing extra becomes an empty order number rather than null.
        viewModel.setOrderSn(intent.getStringExtra("tag_order_sn").orEmpty())
    }

    override fun initListeners(bundle: Bundle?) {
        viewModel.loadData {
            setupViewPager()
            // The tab layout is made visible and connected only for two or more pages; with one
            // page neither step runs.
            if (viewModel.pages.size > 1) {
                binding.tabLayout.isVisible = true
                setupTabLayout()
            }
        }
    }

    companion object {

        /**
         * A null context does nothing. The extra key must match the one initData reads.
         */
        fun start(context: Context?, orderSn: String?) {
            context?.run {
                val extras = arrayOf("tag_order_sn" to orderSn)
                val intent = Intent(this, DeliveryDetailActivity::class.java)
                IntentExtras.putExtras(intent, *extras)
                this.startActivity(intent)
            }
        }
    }

    /**
     * Supplies the tab layout's content: b() returns the page count, and each tab switches the
     * pager to its index.
     */
    private class TabAdapter(
        private val activity: DeliveryDetailActivity
    ) : f.a.b.c_2() {

        override fun b(): Int = activity.viewModel.pages.size

        override fun a(index: Int): f.a.b.e.b {
            // The label is a fixed prefix followed by index + 1, so index 0 is labeled 1 and index
            // 2 is labeled 3.
            val tab = f.a.b.e.e.a(activity.baseActivity, "包裹${index + 1}").apply {
                selectedTextSize = 18f
                normalTextSize = 14f
                selectedTextColor = ContextCompat.getColor(BaseLib.context, R.color.app_color_333)
                normalTextColor = ContextCompat.getColor(BaseLib.context, R.color.app_color_666)
                setHorizontalPadding(10f)
                // Each tab gets its own listener, so the 500 ms throttle is kept per tab.
                setOnClickListener(TabClickListener(this, 500, this@TabAdapter, index))
            }
            return tab
        }

        /**
         * Builds the second object the tab layout asks for, from the same tabLayout view, set up
         * with fixed numeric values, a color and a decelerating interpolator.
         */
        override fun a(): f.a.b.e.c_2 = f.a.b.e.d.b(activity.binding.tabLayout).apply {
            b(1)
            c(21f)
            b(2f)
            a(1f)
            a(0xFFF8D637.toInt())
            a(DecelerateInterpolator(2f))
        }

        /**
         * Ignores repeated taps that fall within interval milliseconds of the last accepted tap.
         */
        private class TabClickListener(private val tab: View, private val interval: Long, private val adapter: TabAdapter, private val index: Int) : View.OnClickListener {
            private var lastClickTime: Long = 0L

            override fun onClick(view: View?) {
                val current = System.currentTimeMillis()
                // Example with interval 500: a tap at 1000 is accepted, a tap at 1300 is ignored
                // (300 ≤ 500), and a tap at 1600 is accepted (600). lastClickTime only moves on
                // accepted taps.
                if (current - lastClickTime > interval) {
                    lastClickTime = current
                    adapter.activity.binding.vp.currentItem = index
                }
            }
        }
    }
}
