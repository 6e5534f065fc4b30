/*
 * Settings screen that links to the notice, account, agreement, privacy, about, contact,
 * clear-cache and log-out rows, navigating or acting on each tap and recording a label or button
 * click for analytics. Each row gets its own listener object with its own last-tap time, so one
 * row's debounce does not block another row. Clearing the cache runs inside the fragment's
 * lifecycle scope, with the file work on the IO dispatcher between the view model's show and hide
 * loading calls. Logging out goes through a confirm dialog to the view model, and the observer set
 * up in initData finishes the sequence once a result arrives.
 */
package com.ixsalio.android.consumer.ui.mine.setting

import app.analytics.trackButtonClick
import app.analytics.trackLabelClick
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import app.base.PageTrackingFragment
import app.cart.VendorNavDirections
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.mine.PrivacyPolicyActivity
import com.ixsalio.android.consumer.ui.mine.UserAgreementActivity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.common.DialogHelper
import app.common.NotificationHelper
import app.AppConfig
import app.databinding.AbstractToolbarFormBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logout.LogoutViewModel
import app.storage.UserSessionPrefs
import app.util.NavigationHelper
import app.util.ToastUtils

// The rows are the settings layout's views under the names its binding base gives them: form =
// message notice, formLabel = account info, formContent = user agreement, formContentContainer =
// privacy, formIcon = about, formHint = contact us, formExtra = clear cache, pageForm = log out,
// formTitle = the notice status.
class MySettingFragment : PageTrackingFragment<AbstractToolbarFormBinding, LogoutViewModel>() {
    companion object {
        /**
         * Does nothing when the controller is null, so callers can pass a nullable controller
         * straight through.
         */
        fun openSettings(controller: NavController?) {
            if (controller != null) {
                NavigationHelper.navigateSafely(controller, VendorNavDirections.actionToMySetting())
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.app_fragment_my_setting

    override val navBarColor: Int
        get() = statusBarColor2

    /**
     * Resolved once when the fragment is constructed, using the application context rather than
     * the fragment's, so the colour is already available before the fragment is attached;
     * navBarColor just returns this stored value.
     */
    private val statusBarColor2 = ContextCompat.getColor(AppConfig.appContext, R.color.bg_fdeae9)

    override val viewModel by viewModels<LogoutViewModel>()

    override fun initData() {
        // Each emitted result runs the whole sign-out: it clears the stored session, shows a
        // toast, posts the "bus_logout" event and then pops this screen off the back stack.
        viewModel.getResult().observe(this) {
            UserSessionPrefs.logout()
            ToastUtils.show("退出登录成功")
            NavigationHelper.postEvent("bus_logout", "")
            navController?.popBackStack()
        }
    }

    override val businessName: CharSequence = DataBusinessType.MINE.value

    /**
     * Read from the toolbar's current title on every call, so it needs the binding to exist, and
     * each tracked click reports whatever title is shown at that moment.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override fun restoreState(bundle: Bundle?) {
        // Each listener ignores repeated taps within 500 ms
        requireBinding().form.setOnClickListener(object : View.OnClickListener {
            // Starting at 0 lets the first tap through. With taps at 1000 ms and 1400 ms, the
            // second is dropped because 400 is not greater than 500; a tap at 1501 ms passes. A
            // gap of exactly 500 ms is also dropped, because the test is strictly greater.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    MsgNotifySettingFragment.navigateToMsgNotify(navController)
                    trackLabelClick(businessName, pageType, "")
                }
            }
        })

        requireBinding().formLabel.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    MyAccountInfoFragment.navigateFromAccount(navController)
                    trackLabelClick(businessName, pageType, "")
                }
            }
        })

        requireBinding().formContent.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    UserAgreementActivity.start(activity)
                    trackLabelClick(businessName, pageType, "")
                }
            }
        })
        requireBinding().formContentContainer.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    PrivacyPolicyActivity.start(activity)
                    trackLabelClick(businessName, pageType, "")
                }
            }
        })
        requireBinding().formIcon.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    AboutFragment.navigateToAbout(navController)
                    trackLabelClick(businessName, pageType, "")
                }
            }
        })
        requireBinding().formHint.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    // When the fragment has no context, the dial is skipped but the click is still
                    // tracked.
                    context?.let { ctx ->
                        NavigationHelper.dialPhone(ctx, "010-12345678")
                    }
                    trackLabelClick(businessName, pageType, "")
                }
            }
        })
        requireBinding().formExtra.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    // The coroutine is tied to the fragment's lifecycle scope, while the tracking
                    // call below runs at once, before clearing finishes.
                    lifecycleScope.launch {
                        viewModel.showLoading("正在清除缓存")
                        val isSuccess = withContext(Dispatchers.IO) {
                            // A missing external cache directory counts as success. The internal
                            // cache is deleted only if the external delete succeeded, so a false
                            // result there skips the internal directory and makes the whole result
                            // false.
                            val result = App.instance.externalCacheDir?.deleteRecursively() ?: true
                            if (result) {
                                // deleteRecursively removes the directory itself along with its
                                // contents, and its result becomes the overall outcome.
                                App.instance.cacheDir?.deleteRecursively() ?: true
                            } else {
                                false
                            }
                        }
                        // Runs back on the launching context once withContext returns, so hiding
                        // the loader and showing the toast happen after the file work.
                        viewModel.hideLoading()
                        if (isSuccess) {
                            ToastUtils.show("清除缓存成功")
                        } else {
                            ToastUtils.show("")
                        }
                    }
                    trackLabelClick(businessName, pageType, "")
                }
            }
        })
        requireBinding().pageForm.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    // The view model's logout call is made only from the confirm callback, after
                    // the dialog is dismissed; cancelling leaves the session untouched.
                    DialogHelper
                        .confirm(
                            message = "确定退出登录？",
                            center = true,
                            onConfirm = { _, dialog ->
                                dialog.dismiss()
                                viewModel.logout()
                            },
                        )
                        .show(childFragmentManager)
                    // Records the button's text at tap time, whether or not the user goes on to
                    // confirm.
                    trackButtonClick(businessName, pageType, requireBinding().pageForm.text)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        requireBinding().formTitle.text = if (NotificationHelper.areNotificationsEnabled()) "" else ""
    }
}
