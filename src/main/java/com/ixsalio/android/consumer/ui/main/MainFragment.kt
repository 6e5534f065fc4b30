/*
 * Hosts the four-tab main screen: a ViewPager whose pages come from a FragmentPagerAdapter, four
 * bottom tab views that switch pages, and a back handler that finishes the activity only on a
 * second press within two seconds. restoreState wires the back callback, the tab clicks and the
 * pager; the pager's page listener writes the selected index into viewModel.status, which
 * currentTabTitle reads for analytics. Other screens ask for a tab through navigateToTab, which
 * parks the index in SavedViewModel.lastPosition; onResume applies it and then clears it. Each
 * resume also flushes pending notifications and, when no user is logged in, removes the push
 * alias.
 */
package com.ixsalio.android.consumer.ui.main

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewConfiguration
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.viewpager.widget.ViewPager
import app.analytics.trackBottomButtonClick
import app.analytics.trackInstall
import app.base.PageTrackingFragment
import app.cart.HomeFragment
import app.cart.HomeViewModel
import app.cart.LiveListFragment
import cart.MineFragment
import app.cart.SavedViewModel
import cn.jpush.android.api.JPushInterface
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.common.NotificationHelper
import app.databinding.StatusBinding
import im.NotificationPusher
import app.login.ActionOnlyFragmentDirections
import app.storage.AppCachePrefs
import app.storage.UserSessionPrefs
import app.util.NavigationHelper
import app.util.PermissionRequester
import app.util.ToastUtils

class MainFragment : PageTrackingFragment<StatusBinding, SavedViewModel>() {

    override val viewModel: SavedViewModel by viewModels()
    private val sharedViewModel: HomeViewModel by activityViewModels()
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always toasts.
     */
    private var lastBackPressTime = 0L
    /**
     * Per-tab click times: a tap on the same tab within the system double-tap timeout is ignored.
     */
    private var lastHomeClickTime = 0L
    private var lastLiveClickTime = 0L
    private var lastCartClickTime = 0L

    override val layoutId: Int = R.layout.app_fragment_main

    override val businessName: CharSequence = ""

    override val pageType: CharSequence = "主页"

    override fun restoreState(savedState: Bundle?) {
        requireBinding().viewModel = viewModel
        // 拦截返回
        nActivity?.onBackPressedDispatcher?.addCallback(
            this@MainFragment,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // 双击退出
                    val currentTimeMillis = System.currentTimeMillis()
                    // Example: presses at 10000 and 11500 ms differ by 1500, so the activity
                    // finishes; a second press at 12500 instead toasts again and restarts the
                    // window.
                    if (currentTimeMillis - lastBackPressTime < 2000L) {
                        nActivity?.finish()
                    } else {
                        ToastUtils.showToast("再按一次退出「${getString(R.string.app_name)}」")
                        lastBackPressTime = currentTimeMillis
                    }
                }
            }
        )
        bindTabClicks()
        setupViewPager()
    }

    override fun initData() {
        // The prompt appears only when the prefs allow it and READ_PHONE_STATE is not yet granted;
        // install is tracked only on a grant, so nothing is tracked here when the permission was
        // already held.
        if (AppCachePrefs.shouldRequestPermission()) {
            val context = requireContext()
            if (!PermissionRequester.isGranted(context, Manifest.permission.READ_PHONE_STATE)) {
                PermissionRequester.requestFromFragment(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                ) { granted ->
                    if (granted) {
                        trackInstall()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val pos = SavedViewModel.lastPosition
        // 0 to 3 are the only valid tab indexes, and -1 marks nothing pending. Clearing it stops
        // later resumes from jumping back; e.g. navigateToTab(c, 2) then resume shows the cart
        // page without animation and resets the value to -1.
        if (pos in 0..3) {
            requireBinding().viewPager.setCurrentItem(SavedViewModel.lastPosition, false)
            SavedViewModel.lastPosition = -1
        }
        NotificationPusher.flushPending()
        if (!UserSessionPrefs.isLoggedIn) {
            // 未登录时删除推送别名
            val pushId = JPushInterface.getRegistrationID(App.instance)
            // The alias is removed only when a push registration ID already exists.
            if (pushId.isNotEmpty()) {
                JPushInterface.deleteAlias(App.instance, 99)
            }
        }

        NotificationHelper.requestHeytapPermission()
    }

    private fun bindTabClicks() {
        requireBinding().tabHome.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Tracking runs before selectTab, and status only changes later in onPageSelected, so
            // currentTabTitle reports the tab being left, not the one tapped.
            if (currentTimeMillis - lastHomeClickTime >= ViewConfiguration.getDoubleTapTimeout()) {
                lastHomeClickTime = currentTimeMillis
                trackBottomButtonClick(
                    DataBusinessType.HOME_PAGE.value,
                    "首页",
                    currentTabTitle
                )
                selectTab(0)
            }
        }
        requireBinding().tabLive.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastLiveClickTime >= ViewConfiguration.getDoubleTapTimeout()) {
                lastLiveClickTime = currentTimeMillis
                trackBottomButtonClick(
                    DataBusinessType.LIVE.value,
                    "直播",
                    currentTabTitle
                )
                selectTab(1)
            }
        }
        requireBinding().tabCart.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastCartClickTime >= ViewConfiguration.getDoubleTapTimeout()) {
                lastCartClickTime = currentTimeMillis
                trackBottomButtonClick(
                    DataBusinessType.CART.value,
                    "购物车",
                    currentTabTitle
                )
                selectTab(2)
            }
        }
        // Unlike the other three tabs, this one keeps its timestamp inside the listener and uses a
        // fixed 500 ms window with a strict comparison.
        requireBinding().tabMine.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                // 500ms 内的重复点击忽略
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    trackBottomButtonClick(
                        DataBusinessType.MINE.value,
                        "我的",
                        currentTabTitle
                    )
                    selectTab(3)
                }
            }
        })
    }

    /**
     * Any status other than 0 to 3, including null before a page is selected, gives an empty
     * title.
     */
    private val currentTabTitle: String
        get() = when (viewModel.status.value) {
            0 -> "首页"
            1 -> "直播"
            2 -> "购物车"
            3 -> "我的"
            else -> {
                ""
            }
        }

    /**
     * Switches to the tab at once; used from the pages themselves and by MainActivity.
     */
    fun selectTab(position: Int) {
        // Runs on every call, even when the position is already the current page, before jumping
        // there without a smooth scroll.
        sharedViewModel.checkUnreadMessages()
        requireBinding().viewPager.setCurrentItem(position, false)
    }

    private fun setupViewPager() {
        requireBinding().viewPager.run {
            // A limit of 4 with only 4 pages keeps every created page alive; with
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and the
            // others stay no further than started.
            offscreenPageLimit = 4
            adapter = pagerAdapter
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // The only writer of status here, so both swipes and selectTab keep
                    // currentTabTitle in step.
                    viewModel.status.value = position
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
    }

    // 主界面页签适配器
    private inner class TabPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * The adapter calls this only when childFragmentManager has no fragment for the position
         * yet; any position above 2 yields MineFragment.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> HomeFragment()
                1 -> LiveListFragment()
                2 -> CartFragment()
                else -> MineFragment()
            }
        }

        override fun getCount(): Int = 4

    }

    /**
     * Lazy, so childFragmentManager is first read in setupViewPager, once the fragment has a view;
     * the pages are therefore children of this fragment.
     */
    private val pagerAdapter by lazy {
        TabPagerAdapter(childFragmentManager)
    }

    companion object {

        /**
         * The position is picked up by onResume after mainFragment is shown again. With a null
         * controller nothing pops, and the value stays pending until the next resume.
         */
        fun navigateToTab(controller: NavController?, position: Int) {
            SavedViewModel.lastPosition = position
            // With inclusive false, mainFragment itself stays on the stack and becomes the top
            // again, which triggers the onResume that reads the position.
            controller?.popBackStack(R.id.mainFragment, false)
        }

        fun navigateToDefault(controller: NavController?) {
            // A null controller makes this a no-op.
            if (controller != null) {
                NavigationHelper.navigate(controller, ActionOnlyFragmentDirections.actionOnly())
            }
        }
    }
}
