/*
 * Decides where an app launch goes. A repeat launcher start on a task that is already running is
 * closed at once. A first run shows a consent dialog that cannot be cancelled, and later runs
 * enable analytics collection and open MainActivity. The consent text is a SpannableString with
 * two clickable, underlined ranges that open the user agreement and privacy policy screens, and
 * PrivacyDialog binds it and wires the agree and exit buttons to companion functions. Agreeing
 * enables collection and moves to PermissionNotifyActivity, while exiting only finishes the
 * splash.
 */
package com.ixsalio.android.consumer.ui.splash

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import app.AppConfig
import app.analytics.enableCollection
import com.solbebex.baselib.widget.dialog.BaseDialogView
import app.databinding.EmptyBinding
import app.storage.AppCachePrefs
import app.util.NavigationHelper
import app.util.ToastUtils
import viewmodel.StateViewModel
import com.solbebex.baselib.widget.dialog.BaseDialog

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.solbebex.baselib.widget.scrollview.MaxHeightScrollView
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.main.PermissionNotifyActivity
import com.ixsalio.android.consumer.ui.mine.PrivacyPolicyActivity
import com.ixsalio.android.consumer.ui.mine.UserAgreementActivity

class SplashActivity : BaseActivity<EmptyBinding, StateViewModel>() {

    override val layoutId: Int = R.layout.app_activity_splash
    override val windowBackgroundResId: Int = R.drawable.app_bg_splash
    /**
     * Resolved once, when the activity is constructed, from the application context.
     */
    override val statusBarColor: Int = ContextCompat.getColor(AppConfig.appContext, android.R.color.transparent)

    override fun getBusinessName(): CharSequence? = null
    override fun getPageType(): CharSequence = "闪屏页"
    override val viewModel: StateViewModel by viewModels()

    override fun routeOnLaunch(savedInstanceState: Bundle?) {
        // 应用已在运行时从桌面图标再次启动，直接关闭
        if (!isTaskRoot) {
            // Only a MAIN plus LAUNCHER intent counts as a repeat launch; any other intent
            // reaching a non-root splash goes on to the normal routing below.
            intent?.takeIf {
                it.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == it.action
            }?.let {
                // The return keeps the first-run and main routing from also running after finish.
                finish()
                return
            }
        }
        if (AppCachePrefs.isFirstOpen) {
            showPrivacyDialog()
        } else {
            // On later runs collection is enabled before MainActivity starts; on a first run it
            // waits until the user agrees.
            enableCollection()
            startActivity(
                NavigationHelper.putExtras(Intent(this, MainActivity::class.java))
            )
            finish()
        }
    }

    fun showPrivacyDialog() {

        // The span offsets below are character indexes into this literal, so any change to the
        // text must move them as well.
        val string = SpannableString("感谢您选择全球好物APP!\n我们非常重视您的个人信息安全和隐私保护。依据最新法律要求，使用我们的产品前，请仔细阅读《用户协议》与《隐私政策》，以便我们向您提供更优质的服务！我们承诺将尽全力保护您个人信息及合法权益，再次感谢您的信任！\n若您同意隐私政策，请点击“同意”并开始使用我们的产品和服务。我们将严格按照最新监管要求保护您的个人信息。")

        // Overriding updateDrawState without calling super replaces ClickableSpan's default
        // drawing, so the text gets only the fixed opaque colour and loses the default underline.
        string.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                UserAgreementActivity.start(hostActivity)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = 0xFFFF2221.toInt()
            }
        }, 57, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        string.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyPolicyActivity.start(hostActivity)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = 0xFFFF2221.toInt()
            }
        }, 64, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The underlines are added back as separate spans over the same two ranges, because the
        // overridden updateDrawState no longer draws them.
        string.setSpan(UnderlineSpan(), 57, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(UnderlineSpan(), 64, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38f, AppConfig.appContext.resources.displayMetrics).toInt()
        // Shown through supportFragmentManager, centred, with the same 38 dp margin conversion as
        // elsewhere.
        BaseDialog(
            layoutId = R.layout.self_pickup_consignee_confirm_dialog,
            viewConverter = PrivacyDialog(string, this),
            margin = margin,
            gravity = Gravity.CENTER,
            outCancel = false
        ).show(supportFragmentManager)
    }

    companion object {

        /**
         * Holds the activity so the buttons can start the next screen and finish the splash.
         */
        private class PrivacyDialog(
            private val string: SpannableString,
            private val activity: SplashActivity
        ) : BaseDialogView() {

            override fun convertView(dialogView: View, dialog: DialogFragment) {
                val tvDialogMessage: MaxHeightScrollView = dialogView.findViewById(R.id.common_dialog_styleF_tv_dialog_message)
                // Multiplying before dividing keeps integer math from reducing 3/5 to 0; a height
                // of 2400 gives a cap of 1440, and text beyond that scrolls.
                tvDialogMessage.maxHeight = ToastUtils.getScreenHeight() * 3 / 5

                val tvDialogTip: TextView = dialogView.findViewById(R.id.common_dialog_styleF_tv_dialog_tip)
                // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                tvDialogTip.movementMethod = LinkMovementMethod.getInstance()
                tvDialogTip.text = string

                val tvAgree: TextView = dialogView.findViewById(R.id.tv_confirm)
                tvAgree.setOnClickListener { view ->
                    onAgreeClick(activity, view)
                }
                val tvExit: TextView = dialogView.findViewById(R.id.common_dialog_styleF_tv_exit)
                tvExit.setOnClickListener { view ->
                    onExitClick(activity, view)
                }
            }
        }

        /**
         * Consent is the point where collection is enabled on a first run; finishing keeps Back
         * from returning to the splash.
         */
        private fun onAgreeClick(activity: SplashActivity, view: View) {
            enableCollection()
            activity.startActivity(
                NavigationHelper.putExtras(Intent(activity, PermissionNotifyActivity::class.java))
            )
            activity.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Leaves the app path without enabling collection or opening any other screen.
         */
        private fun onExitClick(activity: SplashActivity, view: View) {
            activity.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

}
