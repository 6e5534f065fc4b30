/*
 * Account info screen where the user changes their avatar and nickname and binds a WeChat account;
 * the actual updates are delegated to MyAccountInfoViewModel. Tapping the avatar row opens a
 * bottom sheet. The chosen source requests a permission and starts a picker whose result reaches
 * PhotoCallback, which hands the first photo's uri to cropImage, and onActivityResult then passes
 * the cropped uri to uploadAvatar. The nickname row opens an input dialog that checks the text
 * before calling modifyNick. Each row listener except the username one keeps its own last-click
 * time and ignores taps less than 500ms apart.
 */
package com.ixsalio.android.consumer.ui.mine.setting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.wechat.Wechat
import com.app.android.consumer.databinding.MyAccountInfoBinding
import com.app.android.consumer.ui.mine.setting.MyAccountInfoViewModel
import com.app.android.consumer.util.PermissionHelper
import com.app.android.consumer.util.image.ChatPickerConfig
import com.app.android.consumer.util.image.ImageCropUtils
import com.base.lib.BaseLib
import com.base.lib.util.DisplayUtils
import com.base.lib.widget.dialog.BaseDialogView
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.yalantis.ucrop.UCrop
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import e.i.a.l.b

/**
 * 我的账户信息界面。
 */
class MyAccountInfoActivity : BaseActivity<MyAccountInfoBinding, MyAccountInfoViewModel>() {

    override fun layoutRes(): Int = R.layout.app_activity_my_account_info

    override fun backgroundColorRes(): Int = R.color.app_color_white

    override fun initView(savedInstanceState: Bundle?) {
        // The ViewModel is built with SavedStateViewModelFactory, using the app context and this
        // activity as the saved-state owner, and must be assigned before binding.vm so the layout
        // binds to it.
        viewModel = ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.context, this))
            .get(MyAccountInfoViewModel::class.java)
        binding.vm = viewModel
        // The outcome of this call is never observed, because every AuthCallback handler is empty.
        JShareInterface.removeAuthorize(Wechat.Name, AuthCallback())
        // One shared stateless instance is used; it has no click throttling because it only shows
        // a toast.
        binding.llUsername.setOnClickListener(UsernameClickListener.instance)
        // 500ms 内的重复点击会被忽略
        binding.llUserNick.setOnClickListener(NickClickListener(500L, this))
        binding.llAvatar.setOnClickListener(AvatarClickListener(500L, this))
        binding.llRelatedWx.setOnClickListener(RelatedWxClickListener(500L, this))
    }

    /**
     * lazy creates a single PhotoCallback on first use, and both the camera and album paths reuse
     * it, so every picker result lands in the same cropImage flow.
     */
    private val photoCallbackLazy = lazy { PhotoCallback(this) }

    private val photoCallback: PhotoCallback
        get() = photoCallbackLazy.value

    override fun initData(savedInstanceState: Bundle?) {
    }

    private fun showTakePhotoDialog() {
        // A bottom-aligned dialog dimmed at 0.6. Each option dismisses the sheet before calling
        // pickPhoto, so the permission prompt and picker do not open on top of it.
        val dialog = BaseDialog(
            R.layout.app_dialog_take_photo,
            BaseDialogView { view, dialog ->
                view.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
                    dialog.dismiss()
                    pickPhoto(true)
                }
                view.findViewById<View>(R.id.tv_album).setOnClickListener {
                    dialog.dismiss()
                    pickPhoto(false)
                }
                view.findViewById<View>(R.id.tv_cancel)
                    .setOnClickListener(TakePhotoCancelListener(dialog))
            },
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        )
        dialog.show(supportFragmentManager)
    }

    private class TakePhotoCancelListener(private val dialog: DialogFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    private fun pickPhoto(isTakePhoto: Boolean) {
        if (isTakePhoto) {
            // The camera path needs the CAMERA permission; if it is denied, the user only sees a
            // toast and no picker starts.
            PermissionHelper.requestPermission(
                tActivity(),
                Manifest.permission.CAMERA
            ) { granted ->
                if (granted) {
                    val picker = e.i.a.b.a(tActivity())
                    picker.a(tActivity().packageName + ".fileprovider")
                    picker.a(photoCallback)
                } else {
                    DisplayUtils.toastNormal("您拒绝了拍照权限，无法进行拍照")
                }
            }
        } else {
            // The album path needs READ_EXTERNAL_STORAGE. Like the camera path, it ends by handing
            // photoCallback to the picker, so both sources feed PhotoCallback.
            PermissionHelper.requestPermission(
                tActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) { granted ->
                if (granted) {
                    val picker = e.i.a.b.a(
                        tActivity(),
                        false,
                        ChatPickerConfig
                    )
                    picker.a(tActivity().packageName + ".fileprovider")
                    picker.b(1)
                    picker.b(false)
                    picker.d(false)
                    picker.c(false)
                    picker.a(false)
                    picker.a(photoCallback)
                } else {
                    DisplayUtils.toastNormal("您拒绝了存储权限，无法选择图片")
                }
            }
        }
    }

    private class PhotoCallback(private val activity: MyAccountInfoActivity) : b() {

        /**
         * Only the first selected photo is cropped; a null or empty list does nothing.
         */
        override fun a(selectedList: ArrayList<Photo>?, isOriginal: Boolean) {
            selectedList?.firstOrNull()?.let { photo ->
                activity.cropImage(photo.uri)
            }
        }
    }

    private fun cropImage(uri: Uri) {
        // The crop is locked to a 1:1 ratio with a circular dimmed overlay, and the result is
        // written as JPEG at full quality 100.
        val cropOptions = UCrop.Options().apply {
            // 设置1:1的比例
            this.withAspectRatio(1f, 1f)
            // 设置圆形裁剪
            this.setCircleDimmedLayer(true)
            // 压缩格式
            this.setCompressionFormat(Bitmap.CompressFormat.JPEG)
            // 压缩质量
            this.setCompressionQuality(100)
        }
        ImageCropUtils.startCrop(tActivity(), uri, cropOptions)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The whole handler is skipped when data is null, so a result without an intent does
        // nothing; the error branch also needs data, because UCrop.getError reads the error from
        // it.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                // 成功获取到裁剪图片，执行头像上传操作。
                val resultUri = UCrop.getOutput(data)
                // If UCrop.getOutput returns null, no upload happens and nothing is shown to the
                // user.
                if (null != resultUri) {
                    viewModel.uploadAvatar(resultUri)
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                val throwable = UCrop.getError(data)
                // throwable may be null, so the toast may receive a null message.
                DisplayUtils.toastNormal(throwable?.message)
            }
        }
    }

    private fun showModifyNickDialog() {
        // Converts 38dp to pixels for BaseDialog's width argument; at a density of 3.0 this gives
        // 114.
        val width = (38 * BaseLib.context.resources.displayMetrics.density).toInt()
        val dialogView = BaseDialogView { contentView, dialog ->
            val et = contentView.findViewById<EditText>(R.id.et).apply {
                // The field takes focus at once, and the dialog uses a theme named for showing the
                // keyboard.
                requestFocus()
            }
            contentView.findViewById<ImageView>(R.id.iv_close)
                .setOnClickListener(NickDismissListener(dialog))
            contentView.findViewById<ImageView>(R.id.iv_clear)
                .setOnClickListener(ClearTextListener(et))
            contentView.findViewById<TextView>(R.id.tv_confirm)
                .setOnClickListener {
                    // Surrounding whitespace is trimmed before the blank check: "  Tom " becomes
                    // "Tom", while "   " becomes empty and triggers the toast.
                    val nick = et.text.trim().toString()
                    if (nick.isNotBlank()) {
                        // The dialog is dismissed only when modifyNick invokes its callback; if it
                        // never calls back, the dialog stays open.
                        viewModel.modifyNick(nick) {
                            dialog.dismiss()
                        }
                    } else {
                        DisplayUtils.toastNormal("昵称不能为空")
                    }
                }
        }
        val dialog = BaseDialog(
            R.layout.app_dialog_modify_user_nick,
            dialogView,
            width,
            dimAmount = 0.6f,
            theme = R.style.BaseShowKeyboardDialogStyle
        )
        dialog.show(supportFragmentManager)
    }

    private class NickDismissListener(private val dialog: DialogFragment) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    private class ClearTextListener(private val et: EditText) : View.OnClickListener {

        override fun onClick(view: View?) {
            et.text.clear()
        }
    }

    private class AvatarClickListener(
        private val delay: Long,
        private val activity: MyAccountInfoActivity
    ) :
        View.OnClickListener {
        /**
         * Starts at 0, so the first tap always passes because the current epoch time far exceeds
         * the delay. With a 500ms delay, a tap at t=1000 passes, a tap at t=1400 is ignored (400
         * is not above 500), and a tap at t=1600 passes (600).
         */
        private var lastClickTime: Long = 0

        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > delay) {
                lastClickTime = currentTime
                activity.showTakePhotoDialog()
            }
        }
    }

    private class NickClickListener(
        private val delay: Long,
        private val activity: MyAccountInfoActivity
    ) :
        View.OnClickListener {
        /**
         * The same throttle as AvatarClickListener, with its own separate timestamp.
         */
        private var lastClickTime: Long = 0

        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > delay) {
                lastClickTime = currentTime
                activity.showModifyNickDialog()
            }
        }
    }

    private class RelatedWxClickListener(
        private val delay: Long,
        private val activity: MyAccountInfoActivity
    ) :
        View.OnClickListener {
        /**
         * The same throttle again; its timestamp is independent of the other rows.
         */
        private var lastClickTime: Long = 0

        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > delay) {
                lastClickTime = currentTime
                // bindWx runs only when the current value of wxBoundState is false. The value is
                // force-unwrapped with !!, so it must already be set when the row is tapped.
                if (!activity.viewModel.wxBoundState().value!!) {
                    // 未绑定才可以绑定
                    activity.viewModel.bindWx()
                }
            }
        }
    }

    /**
     * 用户名点击监听。
     */
    private class UsernameClickListener : View.OnClickListener {

        companion object {
            /**
             * A single instance is shared because the listener holds no state.
             */
            val instance = UsernameClickListener()
        }

        override fun onClick(v: View?) {
            DisplayUtils.toastNormal("用户名不可修改")
        }
    }

    /**
     * Every callback is a no-op, so the authorization removal requested in initView has no visible
     * effect on this screen.
     */
    private class AuthCallback : AuthListener {

        override fun onComplete(
            platform: Platform?,
            action: Int,
            data: BaseResponseInfo?
        ) {

        }

        override fun onError(
            platform: Platform?,
            action: Int,
            errorCode: Int,
            error: Throwable?
        ) {

        }

        override fun onCancel(platform: Platform?, action: Int) {

        }
    }
}
