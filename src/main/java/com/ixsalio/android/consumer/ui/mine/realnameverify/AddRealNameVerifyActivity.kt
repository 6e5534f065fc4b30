/*
 * Screen for entering or viewing a real-name record made of a name, an ID number and front and
 * back ID-card photos, all held in RealNameViewModel. Tapping either photo first sets a front/back
 * flag in the view model, then offers camera or gallery after a permission request. The chosen
 * photo goes to PhotoPickCallback, is cropped with UCrop, and the crop result returns through
 * onActivityResult. There the flag decides which side the upload result fills. The photo LiveData
 * observers then redraw the images, and Save hands the finished entry to the view model.
 */
package com.ixsalio.android.consumer.ui.mine.realnameverify

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.solbebex.baselib.app.ApplicationHolder
import com.solbebex.baselib.utils.display
import com.yalantis.ucrop.UCrop
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.databinding.AddRealNameVerifyBinding
import com.ixsalio.android.consumer.repository.entity.RealNameEntity
import com.ixsalio.android.consumer.util.DialogHelper
import com.ixsalio.android.consumer.util.PermissionHelper
import com.ixsalio.android.consumer.util.image.ChatPickerConfig
import com.ixsalio.android.consumer.util.image.ImageCropUtils
import com.ixsalio.android.consumer.util.image.loadImage
import e.i.a.b
import kotlinx.coroutines.launch

class AddRealNameVerifyActivity :
    BaseActivity<AddRealNameVerifyBinding, RealNameViewModel>() {

    companion object

    override val layoutId: Int = R.layout.app_activity_add_real_name_verify
    override val backgroundColor: Int = R.color.app_color_bg

    /**
     * 相机权限获取
     */
    private fun requestCameraPermission() = PermissionHelper.requestPermission(
        tActivity(),
        Manifest.permission.CAMERA,
    ) {
        // Runs once the permission request reports back; true means the camera permission was
        // granted, false shows a refusal toast and nothing else.
        if (it) {
            val config = b.a(tActivity())
            config.a("${tActivity().packageName}.fileprovider")
            // Both pickers share this one lazily built callback, so camera and gallery results
            // take the same crop path.
            config.a(photoCallback)
        } else {
            "您拒绝了拍照权限，无法进行拍照".display()
        }
    }

    /**
     * 外部存储权限获取
     */
    private fun requestStoragePermission() = PermissionHelper.requestPermission(
        tActivity(),
        Manifest.permission.READ_EXTERNAL_STORAGE,
    ) {
        // Same flow as the camera branch, but gated on READ_EXTERNAL_STORAGE.
        if (it) {
            val config = b.a(tActivity(), false, ChatPickerConfig)
            config.a("${tActivity().packageName}.fileprovider")
            config.b(1)
            config.b(false)
            config.d(false)
            config.c(false)
            config.a(false)
            config.a(photoCallback)
        } else {
            "您拒绝了存储权限，无法选择图片".display()
        }
    }

    private val photoCallback by lazy { PhotoPickCallback() }

    inner class PhotoPickCallback : e.i.a.l.b() {

        override fun a(photos: ArrayList<Photo>?, isOriginal: Boolean) {
            // Only the first photo is cropped; a null or empty list does nothing.
            photos?.firstOrNull()?.let { startCrop(it.uri) }
        }
    }

    /**
     * 裁剪图片
     */
    private fun startCrop(uri: Uri) {
        // Free-style crop lets the user pick any aspect ratio; output is JPEG at quality 100.
        val options = UCrop.Options()
        options.setFreeStyleCropEnabled(true)
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setCompressionQuality(100)
        // The result comes back in onActivityResult, which handles only UCrop.REQUEST_CROP.
        ImageCropUtils.startCrop(tActivity(), uri, options)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent ends handling here, so a failed crop that returns no data shows no error
        // message.
        if (data == null) {
            return
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            UCrop.getOutput(data)?.let {
                // The upload suspends inside lifecycleScope, so it is cancelled if the activity is
                // destroyed before it finishes.
                lifecycleScope.launch {
                    // The flag set by the last tapped photo view picks the side; false means the
                    // back. The upload result is split on "|": part 0 becomes the displayed image
                    // value and part 1 the stored key.
                    if (!viewModel.isPickingPositive()) {
                        val result = ImageCropUtils.uploadImage("idcard_upload", it).split("|")
                        viewModel.idCardNegative().value = result[0]
                        viewModel.setIdCardNegativeKey(result[1])
                    } else {
                        val result = ImageCropUtils.uploadImage("idcard_upload", it).split("|")
                        viewModel.idCardPositive().value = result[0]
                        viewModel.setIdCardPositiveKey(result[1])
                    }
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data)?.message.display()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The view model is registered with the base class before any use of viewModel below.
        val realNameViewModel =
            ViewModelProvider(this, SavedStateViewModelFactory(ApplicationHolder.getApplication(), this))[RealNameViewModel::class.java]
        setViewModel(realNameViewModel)
        binding.model = viewModel
        viewModel.setFromOrder(intent.getBooleanExtra("tag_from_order", false))
        // May be overwritten later by the id of a passed RealNameEntity.
        viewModel.setRealNameId(intent.getStringExtra("tag_real_name_id"))
        val realNameEntity = intent.getParcelableExtra<RealNameEntity>("tag_real_name_entity")
        // Add mode is true only when no entity was passed and the screen was not opened from an
        // order.
        viewModel.setAddMode(realNameEntity == null && !viewModel.isFromOrder())

        // In order mode, name and ID number come from the intent and both fields are locked;
        // missing extras become empty strings.
        if (viewModel.isFromOrder()) {
            binding.tvIdCardTitle.text = "身份证正反面照片"
            binding.etName.isFocusable = false
            binding.etName.isFocusableInTouchMode = false
            binding.etName.isClickable = false
            binding.etIdNumber.isFocusable = false
            binding.etIdNumber.isFocusableInTouchMode = false
            binding.etIdNumber.isClickable = false
            viewModel.setOrderId(intent.getStringExtra("tag_order_id") ?: "")
            viewModel.realName().value = intent.getStringExtra("tag_real_name") ?: ""
            viewModel.idCardNumber().value = intent.getStringExtra("tag_id_card_number") ?: ""

        } else {
            binding.tvIdCardTitle.text = "身份证正反面照片（选填）"
            // Editing an existing record copies its fields into the view model, with null values
            // as empty strings, and locks name and ID number.
            realNameEntity?.let {
                viewModel.setRealNameId(it.id)
                viewModel.realName().value = it.name ?: ""
                viewModel.idCardNumber().value = it.idcardnum ?: ""
                viewModel.idCardPositive().value = it.photoObverse ?: ""
                viewModel.idCardNegative().value = it.photoBack ?: ""
                binding.etName.isClickable = false
                binding.etName.isFocusable = false
                binding.etIdNumber.isClickable = false
                binding.etIdNumber.isFocusable = false
            }
        }


        val ssb = SpannableStringBuilder()
        ssb.append("请确保姓名和身份证号为同一人")

        // The color is an ARGB Long literal above Int.MAX_VALUE, so toInt() is needed. Range 3–5
        // covers "姓名" in the notice.
        ssb.setSpan(
            ForegroundColorSpan(0xffff2221.toInt()),
            3,
            5,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Range 6–10 covers "身份证号".
        ssb.setSpan(
            ForegroundColorSpan(0xffff2221.toInt()),
            6,
            10,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.tvInfoNotice.text = SpannedString(ssb)

        binding.ivIdCardPositive.setOnClickListener(object : View.OnClickListener {

            // Each listener keeps its own timestamp, and a tap counts only if more than 500 ms
            // have passed since the last counted tap. Example: taps at t and t+300 trigger once,
            // and a tap at t+600 triggers again.
            private var lastClickTime: Long = 0L

            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500) {
                    lastClickTime = currentTimeMillis
                    // This flag must be set before the dialog opens, because onActivityResult
                    // reads it later to route the upload.
                    viewModel.setPickingPositive(true)
                    val dialog = DialogHelper.createPickPhotoDialog({
                        requestCameraPermission()
                    }, {
                        requestStoragePermission()
                    })
                    dialog.show(supportFragmentManager)
                }
            }
        })

        binding.ivIdCardNegative.setOnClickListener(object : View.OnClickListener {

            private var lastClickTime: Long = 0L

            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500) {
                    lastClickTime = currentTimeMillis
                    viewModel.setPickingPositive(false)
                    val dialog = DialogHelper.createPickPhotoDialog({
                        requestCameraPermission()
                    }, {
                        requestStoragePermission()
                    })
                    dialog.show(supportFragmentManager)

                }
            }
        })

        binding.tvSave.setOnClickListener(object : View.OnClickListener {

            private var lastClickTime: Long = 0L

            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500) {
                    lastClickTime = currentTimeMillis
                    // finishPage is passed as the lambda that save receives.
                    viewModel.save {
                        finishPage()
                    }
                }
            }
        })

        // The observers also draw the photo URLs loaded from an existing record, with
        // app_bg_add_id_card as the placeholder.
        viewModel.idCardNegative().observe(this@AddRealNameVerifyActivity) {
            binding.ivIdCardNegative.loadImage(
                it,
                R.drawable.app_bg_add_id_card
            )
        }

        viewModel.idCardPositive().observe(this@AddRealNameVerifyActivity) {
            binding.ivIdCardPositive.loadImage(
                it,
                R.drawable.app_bg_add_id_card
            )
        }

        bindDebouncer(binding.etName, binding.etIdNumber)

    }

    override fun initData(savedInstanceState: Bundle?) {
    }
}
