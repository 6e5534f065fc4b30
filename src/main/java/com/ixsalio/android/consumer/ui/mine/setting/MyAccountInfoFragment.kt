/*
 * Shows the account-info screen and lets the user change their avatar and nickname or link WeChat,
 * all through the bound ProfileViewModel. restoreState binds the view model and puts click
 * handlers on the rows. The avatar path runs from a bottom dialog, through a permission check, to
 * an EasyPhotos camera or album pick. ImageSelectCallback passes the first photo to cropAvatar,
 * and onActivityResult hands the cropped Uri to updateAvatar. The WeChat path sends a SendAuth
 * request, and the resulting code comes back over LiveEventBus into initView's observer, which
 * calls bindWeChat.
 */
package com.ixsalio.android.consumer.ui.mine.setting

import app.logout.AccountNavigation
import app.logout.ProfileViewModel
import app.analytics.trackLabelClick
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import app.base.PageTrackingFragment
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.AppConfig
import app.databinding.ItemDetailBaseBinding
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import app.image.PickerConfig
import app.util.getCropResult
import app.util.startCrop
import app.util.PermissionRequester
import app.util.ToastUtils
import app.util.navigateSafe
import app.cart.VendorNavDirections

class MyAccountInfoFragment : PageTrackingFragment<ItemDetailBaseBinding, ProfileViewModel>() {

    // Entry points for opening this page from other screens
    companion object {

        /**
         * Both entry points open this page from different navigation graphs; with a null
         * controller they do nothing.
         */
        fun navigateFromVendor(navController: NavController?) {
            navController?.navigateSafe(VendorNavDirections.actionToMyAccountInfo())
        }

        fun navigateFromAccount(navController: NavController?) {
            navController?.navigateSafe(AccountNavigation.toProfileEdit())
        }

    }

    /**
     * The layout (bound in restoreState), the dialogs and the click listeners all read and write
     * this one fragment-scoped instance.
     */
    override val viewModel: ProfileViewModel by viewModels()

    override fun initView() {
        // The observer uses this fragment as lifecycle owner. It receives the code produced after
        // WechatBindClickListener's auth request and passes it to bindWeChat; an empty string is
        // dropped.
        LiveEventBus.get("bus_wx_auth_code", String::class.java).observe(
            this,
            { code ->
                if (code.isNotEmpty()) {
                    viewModel.bindWeChat(code)
                }
            })
    }

    override val layoutId: Int = R.layout.app_fragment_my_account_info

    override val businessName: CharSequence = DataBusinessType.MINE.value

    /**
     * Read from the toolbar each time it is accessed, so it needs a live binding; the click
     * listeners pass it to trackLabelClick as the page name.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override fun restoreState(savedInstanceState: Bundle?) {
        // The rows by their binding names: llMyAccountInfo = avatar, 3 = WeChat, 4 = nickname,
        // 5 = username.
        requireBinding().apply {
            // Gives the layout the view model so its rows show the current values.
            setViewModel(this@MyAccountInfoFragment.viewModel)

            llMyAccountInfo5.setOnClickListener(this@MyAccountInfoFragment::onUsernameClick)

            // Nickname, avatar and WeChat rows share a 500 ms repeat-click guard, while the
            // username row only shows a toast and so has none.
            llMyAccountInfo4.setOnClickListener(NicknameClickListener(500, llMyAccountInfo4, this@MyAccountInfoFragment))
            llMyAccountInfo.setOnClickListener(AvatarClickListener(500, llMyAccountInfo, this@MyAccountInfoFragment))
            llMyAccountInfo3.setOnClickListener(WechatBindClickListener(500, llMyAccountInfo3, this@MyAccountInfoFragment))
        }
    }

    @SensorsDataInstrumented
    private fun onUsernameClick(v: View) {
        ToastUtils.show("用户名不可修改")
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun cropAvatar(uri: Uri) {
        // Forces a square crop. The cropped image returns through onActivityResult rather than a
        // callback here.
        startCrop(uri, true, aspectRatio = floatArrayOf(1f, 1f))
    }

    private fun pickAvatarImage(openCamera: Boolean) {
        if (openCamera) {
            // Camera permission is requested first; if it is denied, only a toast is shown and no
            // picker opens.
            PermissionRequester.request(this, Manifest.permission.CAMERA) { granted: Boolean ->
                if (granted) {
                    EasyPhotos.createCamera(this, false)
                        .setFileProviderAuthority("com.ixsalio.android.consumer.provider")
                        .start(imageSelectCallback)
                } else {
                    ToastUtils.show("您拒绝了拍照权限，无法进行拍照")
                }
            }
        } else {
            PermissionRequester.request(this, Manifest.permission.READ_EXTERNAL_STORAGE) { granted: Boolean ->
                if (granted) {
                    // Limited to a single still image: count 1, with GIFs, video and the puzzle
                    // menu turned off.
                    EasyPhotos
                        .createAlbum(this, false, false, PickerConfig)
                        .setFileProviderAuthority("com.ixsalio.android.consumer.provider")
                        .setCount(1)
                        .setCleanMenu(false)
                        .setGif(false)
                        .setPuzzleMenu(false)
                        .setVideo(false)
                        .start(imageSelectCallback)
                } else {
                    ToastUtils.show("您拒绝了存储权限，无法选择图片")
                }
            }
        }
    }

    private fun showAvatarDialog() {
        BaseDialog(
            R.layout.user_avatar_dialog,
            object : BaseDialogView() {
                override fun convertView(dialogView: View, dialog: DialogFragment) {
                    // Each button closes the bottom sheet before acting, so the picker opens with
                    // no dialog behind it.
                    dialogView.findViewById<View>(R.id.btn_upload_by_camera).setOnClickListener {
                        dialog.dismiss()
                        pickAvatarImage(true)
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }

                    dialogView.findViewById<View>(R.id.btn_upload_by_album).setOnClickListener {
                        dialog.dismiss()
                        pickAvatarImage(false)
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }

                    dialogView.findViewById<View>(R.id.btn_cancel).setOnClickListener {
                        dialog.dismiss()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
            },
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        ).show(childFragmentManager)
    }

    private fun showNicknameDialog() {
        // Converts a 38 dp margin to pixels for the current screen density and truncates the
        // result, so a density of 2.75 gives 104.5, which becomes 104 px.
        val dialogMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            38f,
            AppConfig.appContext.resources.displayMetrics
        ).toInt()
        BaseDialog(
            R.layout.user_nickname_dialog,
            object : BaseDialogView() {
                override fun convertView(dialogView: View, dialog: DialogFragment) {
                    val etNickname = dialogView.findViewById<EditText>(R.id.et_nickname)
                    etNickname.requestFocus()
                    etNickname.setText(viewModel.nickname.value)
                    // Selects the whole current nickname so that typing replaces it at once.
                    etNickname.setSelection(0, etNickname.length())

                    dialogView.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
                        dialog.dismiss()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }

                    dialogView.findViewById<ImageView>(R.id.btn_clear_nickname).setOnClickListener {
                        etNickname.text.clear()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }

                    dialogView.findViewById<TextView>(R.id.btn_submit).setOnClickListener {
                        // Surrounding whitespace is trimmed before the check, so "  Amy " is saved
                        // as "Amy", while "   " shows the toast and leaves the dialog open.
                        val nickname = etNickname.text.trim().toString()
                        if (nickname.isNotBlank()) {
                            viewModel.updateNickname(nickname)
                            dialog.dismiss()
                        } else {
                            ToastUtils.show("昵称不能为空")
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
            },
            margin = dialogMargin,
            dimAmount = 0.6f,
            animStyle = R.style.confirm_dialog_center_animation
        ).show(childFragmentManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When getCropResult yields null, the method returns and the avatar is left unchanged.
        val cropUri = getCropResult(requestCode, resultCode, data) ?: return
        viewModel.updateAvatar(cropUri)
    }

    /**
     * A single instance is created on first use and shared by the camera and album pickers.
     */
    private val imageSelectCallback by lazy {
        ImageSelectCallback(this)
    }

    // Crops the first picked photo as the new avatar
    class ImageSelectCallback(private val fragment: MyAccountInfoFragment) :
        SelectCallback() {
        override fun onCancel() {
        }

        override fun onResult(resultArray: ArrayList<Photo>?, isOriginal: Boolean) {
            // A null or empty result list does nothing, and any photos after the first are
            // ignored.
            resultArray?.firstOrNull()?.let { fragment.cropAvatar(it.uri) }
        }
    }

    // Ignores clicks that come within the interval of the last handled one
    class NicknameClickListener(
        private val interval: Long,
        private val view: View,
        private val fragment: MyAccountInfoFragment
    ) : View.OnClickListener {
        private var lastClickTime: Long = 0L
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // lastClickTime starts at 0, so the first click always passes. With an interval of
            // 500, clicks at 1000 and 1501 are handled, but clicks at 1300 and 1500 are not,
            // because the difference must be strictly greater.
            if (currentTime - lastClickTime > interval) {
                lastClickTime = currentTime
                fragment.showNicknameDialog()
                trackLabelClick(fragment.businessName, fragment.pageType, "昵称")
            }
            // Runs even for clicks that the guard drops.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    class AvatarClickListener(
        private val interval: Long,
        private val view: View,
        private val fragment: MyAccountInfoFragment
    ) : View.OnClickListener {
        private var lastClickTime: Long = 0L
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > interval) {
                lastClickTime = currentTime
                fragment.showAvatarDialog()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    class WechatBindClickListener(
        private val interval: Long,
        private val view: View,
        private val fragment: MyAccountInfoFragment
    ) : View.OnClickListener {
        private var lastClickTime: Long = 0L
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > interval) {
                lastClickTime = currentTime
                // Sends the WeChat authorization request only while the account is not yet bound;
                // the code it produces arrives in initView's observer.
                if (!fragment.viewModel.weixinBound.value!!) {
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "none"
                    WXAPIFactory.createWXAPI(fragment.activity, "YOUR_WECHAT_APP_ID").sendReq(req)
                }
                // Logged whenever the guard passes, whether or not a request was sent.
                trackLabelClick(fragment.businessName, fragment.pageType, "关联微信")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

}
