/*
 * Collects a real-name identity record: a name, an ID number and optional or required front and
 * back ID-card photos, then hands submission to the view model. restoreState copies the navigation
 * arguments into RealNameViewModel, locks inputs, sets labels and wires the click handlers and
 * LiveData observers. A photo tap first sets viewModel.saving to pick the side, and that flag is
 * read later in onActivityResult, so it must be set before the photo flow starts. The flow then
 * goes through a permission request and a single-photo EasyPhotos pick or camera shot, a fixed
 * 13:8 crop and an upload. The uploaded URL is posted to the side's LiveData, whose observer draws
 * it.
 */
package com.ixsalio.android.consumer.ui.mine.realnameverify

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.AppConfig
import app.base.PageTrackingFragment
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.RealNameEntity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.databinding.ActivityProfileEditBinding
import app.common.DialogHelper
import app.image.PickerConfig
import app.image.loadPlaceholder
import app.image.uploadImageByCode
import kotlinx.coroutines.launch
import app.navigation.NavGraphActions
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import app.realname.AddRealNameVerifyFragmentArgs
import app.realname.RealNameViewModel
import app.util.NavigationHelper
import app.util.PermissionRequester
import app.util.extractPath
import app.util.ToastUtils
import app.util.getCropResult
import app.util.startCrop

class AddRealNameVerifyFragment :
    PageTrackingFragment<ActivityProfileEditBinding, RealNameViewModel>() {

    /**
     * Resolved once at construction from the application context rather than the fragment's, and
     * returned as the navigation bar colour.
     */
    private val themeColor: Int = ContextCompat.getColor(AppConfig.appContext, R.color.home_background)

    override val businessName: CharSequence get() = DataBusinessType.MINE.value

    /**
     * Reads the toolbar title through requireBinding, so it only works while the view binding
     * exists.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override val viewModel: RealNameViewModel by viewModels()

    private val navArgs: AddRealNameVerifyFragmentArgs by navArgs()

    override val navBarColor: Int get() = themeColor

    override val layoutId: Int
        get() = R.layout.app_fragment_add_real_name_verify

    override fun restoreState(bundle: Bundle?) {
        requireBinding().viewModel = viewModel
        viewModel.needIdentityCheck = navArgs.addNew
        viewModel.needPhoto = navArgs.needPhoto
        viewModel.orderSn = navArgs.orderSn
        // Set synchronously, while the entity values below use postValue and are applied later on
        // the main thread, so an entity's name replaces navArgs.name after this method returns.
        viewModel.nameInput.value = navArgs.name
        navArgs.realNameEntity?.let {
            viewModel.recordId = it.id
            viewModel.nameInput.postValue(it.name ?: "")
            viewModel.idCardInput.postValue(it.idCard ?: "")
            viewModel.idCardObversePhoto.postValue(it.photoObverse ?: "")
            viewModel.idCardBackPhoto.postValue(it.photoBack ?: "")
        }

        // When no new identity check is needed, both nicknameInput and phoneInput become
        // non-focusable and non-clickable, so the passed-in values cannot be edited.
        if (!viewModel.needIdentityCheck) {
            requireBinding().nicknameInput.isClickable = false
            requireBinding().nicknameInput.isFocusableInTouchMode = false
            requireBinding().nicknameInput.isFocusable = false
            requireBinding().phoneInput.isClickable = false
            requireBinding().phoneInput.isFocusableInTouchMode = false
            requireBinding().phoneInput.isFocusable = false
        } else {
            // At this point nameInput holds navArgs.name, because the posted entity name has not
            // been applied yet. An empty name leaves nicknameInput editable, and any non-empty
            // name locks it.
            if (viewModel.nameInput.value!!.isNotEmpty()) {
                requireBinding().nicknameInput.isClickable = false
                requireBinding().nicknameInput.isFocusableInTouchMode = false
                requireBinding().nicknameInput.isFocusable = false
            }
        }

        if (viewModel.needPhoto) {
            // The label differs only by a suffix marking the photos as optional when needPhoto is
            // false.
            requireBinding().nameLabel.text = "身份证正反面照片"
        } else {
            requireBinding().nameLabel.text = "身份证正反面照片（选填）"
        }

        requireBinding().phoneLabel.text = SpannedString(SpannableStringBuilder().apply {
            append("请确保姓名和身份证号为同一人")
            // The span ranges are end-exclusive character indices. 3 to 5 colours the two
            // characters for "name" and 6 to 10 colours the four for "ID number", both in opaque
            // red.
            setSpan(ForegroundColorSpan(0xFFFF2221.toInt()), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(0xFFFF2221.toInt()), 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        })

        //设置正面
        requireBinding().avatar.setOnClickListener(object : View.OnClickListener {
            // Debounce state belongs to this listener alone. It starts at 0, so the first tap
            // always passes, and a second tap 300 ms later is ignored while one 600 ms later opens
            // the dialog again.
            private var lastClickTime: Long = 0
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime
                    // true marks the front side. onActivityResult reads it to decide which
                    // LiveData and path field receive the upload.
                    viewModel.saving = true
                    DialogHelper.showPhotoSourceDialog(
                        cameraClick = { requestCameraPermission() },
                        albumClick = { requestStoragePermission() }
                    ).show(childFragmentManager)
                }
                // Runs for every tap, including the debounced ones.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })


        //设置反面
        requireBinding().coverImage.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime
                    // false marks the back side, which is stored in idCardBackPhoto and
                    // idCardBackUrl.
                    viewModel.saving = false
                    DialogHelper.showPhotoSourceDialog(
                        cameraClick = { requestCameraPermission() },
                        albumClick = { requestStoragePermission() }
                    ).show(childFragmentManager)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        // Submit tap, with the same 500 ms debounce. The lastClickTime property declared below is
        // still per-instance state of this anonymous listener.
        requireBinding().emailLabel.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime
                    viewModel.submit(navController)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            private var lastClickTime: Long = 0
        })


        // Observers redraw each image whenever its LiveData changes, both from posted entity
        // values and from completed uploads.
        viewModel.idCardBackPhoto.observe(viewLifecycleOwner) {
            showNegativePhoto(it)
        }

        viewModel.idCardObversePhoto.observe(viewLifecycleOwner) {
            showPositivePhoto(it)
        }

        // Passes the two text inputs to the base class's addExcludedViews.
        addExcludedViews(requireBinding().nicknameInput, requireBinding().phoneInput)

    }

    /**
     * Shared by the camera and album flows and created lazily on first use.
     */
    private val photoCallback: SelectCallback by lazy {
        object : SelectCallback() {
            override fun onResult(resultPhotos: ArrayList<Photo>?, isOriginal: Boolean) {
                // Only the first result is cropped. A null or empty list does nothing.
                val photo = resultPhotos?.firstOrNull()
                if (photo != null) {
                    cropImage(photo.uri)
                }
            }

            /**
             * Cancelling leaves the current photos and the saving flag unchanged.
             */
            override fun onCancel() {

            }
        }
    }

    /**
     * Crop uses a locked 13:8 frame with free-style cropping off. The result arrives in
     * onActivityResult.
     */
    private fun cropImage(uri: Uri) {
        startCrop(
            uri,
            freeStyleCrop = false,
            aspectRatio = floatArrayOf(13f, 8f)
        )
    }

    private fun showNegativePhoto(photo: String?) {
        // The back photo is drawn into coverImage with the same placeholder drawable used for the
        // front.
        requireBinding().coverImage.loadPlaceholder(
            url = photo,
            placeholder = R.drawable.ic_id_card_positive_side
        )
    }

    private fun showPositivePhoto(photo: String?) {
        requireBinding().avatar.loadPlaceholder(
            url = photo,
            placeholder = R.drawable.ic_id_card_positive_side
        )
    }

    /**
     * On denial the user gets a toast and no camera is opened.
     */
    private fun requestCameraPermission() {
        PermissionRequester.request(
            this,
            Manifest.permission.CAMERA
        ) {
            if (it) {
                EasyPhotos.createCamera(this@AddRealNameVerifyFragment, false)
                    .setFileProviderAuthority("com.ixsalio.android.consumer.provider")
                    .start(photoCallback)
            } else {
                ToastUtils.showToast("您拒绝了拍照权限，无法进行拍照")
            }
        }
    }

    private fun requestStoragePermission() {
        PermissionRequester.request(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) {
            if (it) {
                // The album picker allows exactly one image and hides GIFs, videos, the puzzle
                // menu and the clean menu.
                EasyPhotos.createAlbum(
                    this@AddRealNameVerifyFragment,
                    false,
                    false,
                    PickerConfig
                )
                    .setFileProviderAuthority("com.ixsalio.android.consumer.provider")
                    .setCount(1)
                    .setPuzzleMenu(false)
                    .setGif(false)
                    .setVideo(false)
                    .setCleanMenu(false)
                    .start(photoCallback)
            } else {
                ToastUtils.showToast("您拒绝了存储权限，无法选择图片")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // getCropResult yields null for results that are not crops, so other activity results pass
        // through without action.
        getCropResult(requestCode, resultCode, data)?.let { croppedUri ->
            lifecycleScope.launch {
                try {
                    // The side is chosen from the saving value as it stands when the coroutine
                    // runs, which is the last photo tap.
                    if (viewModel.saving) {
                        val url = uploadImageByCode("idcard_upload", croppedUri)
                        // The full URL drives the preview observer, while the separate field keeps
                        // only the part returned by extractPath.
                        viewModel.idCardObversePhoto.value = url
                        viewModel.idCardObverseUrl = extractPath(url)
                    } else {
                        val url = uploadImageByCode("idcard_upload", croppedUri)
                        viewModel.idCardBackPhoto.value = url
                        viewModel.idCardBackUrl = extractPath(url)
                    }
                } catch (e: Exception) {
                    ToastUtils.showToast("上传失败，请重试")
                }
            }
        }
    }

    companion object Navigator {
        /**
         * Builds the navigation action from these values, and restoreState reads them back through
         * navArgs.
         */
        fun navigate(
            controller: NavController?,
            addNew: Boolean,
            needPhoto: Boolean,
            name: String = "",
            entity: RealNameEntity? = null,
            orderSn: String? = null
        ) {
            // A null controller makes the call a no-op.
            if (controller != null) {
                NavigationHelper.navigate(
                    controller,
                    NavGraphActions.factory.addRealNameVerify(
                        addNew = addNew,
                        needPhoto = needPhoto,
                        name = name,
                        realNameEntity = entity,
                        orderSn = orderSn
                    )
                )
            }
        }
    }

}
