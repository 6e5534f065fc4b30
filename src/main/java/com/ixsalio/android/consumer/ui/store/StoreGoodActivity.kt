/*
 * Shows a store's goods as swipeable pages, one page per class entry held by the view model, with
 * a tab strip above the pager. start puts the store id and name in the intent, and initData copies
 * them into the view model and the toolbar title. setListeners requests the class list. The pager
 * adapter and then the tabs are built only when the view model reports that list loaded. Both
 * adapters read the same view model list on each call, so tab N and page N always describe the
 * same entry.
 */
package com.ixsalio.android.consumer.ui.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solbebex.baselib.BaseLib
import com.solbebex.baselib.ext.putExtraPairs
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.databinding.ActivityStoreGoodListBinding
import com.ixsalio.android.consumer.repository.entity.StoreGoodClassEntity
import f.a.b.c_2
import f.a.b.e.b

class StoreGoodActivity : BaseActivity<ActivityStoreGoodListBinding, StoreGoodViewModel>() {

    override val layoutId: Int
        get() = R.layout.app_activity_store_good_list

    override fun getBackgroundColor(): Int {
        return R.color.app_color_bg
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.context, this))
            .get(StoreGoodViewModel::class.java)
        binding.vm = viewModel

        // A missing store id extra becomes an empty string, so viewModel.id is never null here.
        viewModel.id = intent.getStringExtra(TAG_STORE_ID).orEmpty()
        binding.abBar.title = intent.getStringExtra(TAG_STORE_NAME)
        // Each listener keeps its own last accepted time and ignores clicks within 500 ms of it.
        // With clicks at t and t+300 ms only the first opens the discounts screen, while one at
        // t+600 ms passes.
        binding.tvDiscountSlogan.setOnClickListener(object : View.OnClickListener {
            // 防止重复点击
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    LimitDiscountsActivity.start(getHostActivity(), viewModel.id)
                }
            }
        })
    }

    override fun setListeners(savedInstanceState: Bundle?) {
        // 触发列表数据请求
        viewModel.getList()
        // The pager and tabs are built in this callback, not in initData, because their item
        // counts come from the list this request fills.
        viewModel.setOnLoadedListener {
            setupPager()
            // Tabs come after the pager because setupTabs binds the tab layout to binding.vp,
            // which by then already has its adapter.
            setupTabs()
        }
    }

    private fun setupPager() {
        binding.vp.run {
            // The item count and each page's fragment are read from viewModel.getListData() at
            // call time, and the store id is passed to every page.
            this.adapter = object : FragmentStateAdapter(getHostActivity()) {
                override fun getItemCount(): Int {
                    return viewModel.getListData().size
                }

                override fun createFragment(position: Int): Fragment {
                    return StoreGoodListFragment.newInstance(
                        viewModel.id,
                        viewModel.getListData()[position]
                    )
                }
            }
        }
    }

    private fun setupTabs() {
        binding.tabLayout.run {
            tabMode = 0
            contentAdapter = TabAdapter(this@StoreGoodActivity)
            setViewPager2(binding.vp)
        }
    }

    /**
     * Supplies the tab strip from the host activity's view model list: b() returns its size, and
     * a(position) builds a titled tab for the entry at that index.
     */
    class TabAdapter(private val activity: StoreGoodActivity) : c_2() {

        override fun b(): Int {
            return activity.viewModel.getListData().size
        }

        override fun a(): f.a.b.e.c_2 {
            return f.a.b.e.d.b(activity.binding.tabLayout).apply {
                b(1)
                c(21f)
                b(2f)
                a(1f)
                a(0xFFF8D637.toInt())
                a(DecelerateInterpolator(2.0f))
            }
        }

        override fun a(position: Int): b {
            val goodClassEntity: StoreGoodClassEntity =
                activity.viewModel.getListData()[position]
            // A null className gives a tab with an empty title.
            return f.a.b.e.e.a(
                activity.getHostActivity(),
                goodClassEntity.className.orEmpty()
            ).apply {
                // 字体大小
                setSelectedTextSize(18f)
                setNormalTextSize(14f)
                // 字体颜色
                setSelectedTextColor(ContextCompat.getColor(BaseLib.context, R.color.app_color_333))
                setNormalTextColor(ContextCompat.getColor(BaseLib.context, R.color.app_color_666))
                setSelectedBold(true)
                setHorizontalPadding(10f)
                // Throttled like the slogan click, a tap more than 500 ms after the last accepted
                // one moves the pager to this tab's position.
                setOnClickListener(object : View.OnClickListener {
                    // 防止重复点击
                    private var lastClickTime = 0L

                    override fun onClick(v: View) {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClickTime > 500L) {
                            lastClickTime = currentTimeMillis
                            activity.binding.vp.currentItem = position
                        }
                    }
                })
            }
        }
    }

    companion object {

        // 店铺唯一标识
        private const val TAG_STORE_ID = "tag_store_id"

        // 店铺名称
        private const val TAG_STORE_NAME = "tag_store_name"

        fun start(
            context: Context?,
            storeId: String?,
            storeName: String?
        ) {
            // With a null context the call does nothing.
            if (context != null) {
                val intent = Intent(context, StoreGoodActivity::class.java)
                intent.putExtraPairs(
                    TAG_STORE_ID to storeId,
                    TAG_STORE_NAME to storeName
                )
                context.startActivity(intent)
            }
        }
    }
}
