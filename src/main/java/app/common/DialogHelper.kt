package app.common

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixsalio.android.consumer.repository.entity.FullReductionClassEntity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.image.PickerConfig
import app.util.PermissionRequester
import app.util.ToastUtils
import app.util.parseIntOr
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.util.Calendar
import com.ixsalio.android.consumer.repository.entity.CheckPlaceOrderEntity
import com.ixsalio.android.consumer.R
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView

/**
 * The app's small dialogs, built on BaseDialog.
 */
object DialogHelper {

    /**
     * A message with a cancel and a confirm button. Cancel only closes; confirm calls [onConfirm]
     * with the button and the dialog, which closes it when it is done. A [title], when given,
     * shows above the message. Not shown yet: the caller shows it on its fragment manager.
     */
    fun confirm(
        message: CharSequence,
        center: Boolean = false,
        cancelText: CharSequence = "取消",
        confirmText: CharSequence = "确定",
        title: CharSequence? = null,
        onConfirm: (View, DialogFragment) -> Unit
    ): BaseDialog = dialog(title, message, center, cancelText, confirmText, null, onConfirm)

    /**
     * The dialog behind [confirm]: a null [cancelText] leaves only the confirm button; cancel
     * closes the dialog, then calls [onCancel] when given.
     */
    internal fun dialog(
        title: CharSequence?,
        message: CharSequence,
        center: Boolean,
        cancelText: CharSequence?,
        confirmText: CharSequence,
        onCancel: (() -> Unit)?,
        onConfirm: (View, DialogFragment) -> Unit
    ): BaseDialog = BaseDialog(
        R.layout.dialog_helper_confirm,
        ConfirmBinder(title, message, center, cancelText, confirmText, onCancel, onConfirm),
        margin = (ToastUtils.getScreenWidth() * 0.12f).toInt()
    )

    /**
     * The rules of one full-reduction promotion (name, detail, validity), closed by its button.
     */
    fun fullReductionDialog(fragment: Fragment, rule: FullReductionClassEntity): BaseDialog =
        confirm(
            listOf(rule.name, rule.ruleDetail.ifEmpty { rule.ruleSimple }, "有效期：${rule.timeRangeStr}")
                .filter { it.isNotBlank() }.joinToString("\n"),
            cancelText = "关闭",
            confirmText = "知道了"
        ) { _, dialog -> dialog.dismiss() }

    /**
     * "Buy again" when only part of an order can go back to the cart: [hint] and one line per
     * item that cannot ("name  spec values  xN"); confirm adds the rest through [onConfirm].
     */
    fun checkPlaceOrderDialog(
        hint: CharSequence,
        errorList: List<CheckPlaceOrderEntity.CheckPlaceOrderErrorEntity>,
        onConfirm: (View, DialogFragment) -> Unit
    ): BaseDialog {
        val lines = errorList.joinToString("\n") { item ->
            listOfNotNull(
                item.skuName?.takeIf { it.isNotEmpty() },
                item.specs.orEmpty().joinToString(" ") { it.specValue }.takeIf { it.isNotEmpty() },
                item.num?.takeIf { it.isNotEmpty() }?.let { "x$it" }
            ).joinToString("  ")
        }
        val message = if (lines.isEmpty()) hint else "$hint\n\n$lines"
        return confirm(message, cancelText = "取消", confirmText = "继续加入", onConfirm = onConfirm)
    }

    /**
     * A list of choices; a tap closes it and gives the chosen index to [onSelected].
     */
    fun showOptions(items: Array<String>, activity: FragmentActivity, onSelected: (Int) -> Unit) {
        AlertDialog.Builder(activity)
            .setItems(items) { dialog, which ->
                dialog.dismiss()
                onSelected(which)
            }
            .show()
    }

    /**
     * Offers the camera or the album. Photos picked from the album (up to [maxPickPhotoSize]) go to
     * [onPictureSelected]; a photo taken with the camera goes to [onTakePhoto]. A cancelled pick or a
     * refused permission calls neither.
     */
    fun choosePhoto(
        fragment: Fragment,
        maxPickPhotoSize: Int = 1,
        onPictureSelected: (List<Photo>) -> Unit,
        onTakePhoto: (Photo) -> Unit
    ) {
        showOptions(arrayOf("拍照", "从相册选择"), fragment.requireActivity()) { which ->
            if (which == 0) {
                PermissionRequester.request(fragment, "android.permission.CAMERA") { granted ->
                    if (!granted) {
                        ToastUtils.showToast("您拒绝了拍照权限，无法进行拍照")
                        return@request
                    }
                    EasyPhotos.createCamera(fragment, true)
                        .setFileProviderAuthority("com.ixsalio.android.consumer.provider")
                        .start(PhotoResult { photos -> photos.firstOrNull()?.let(onTakePhoto) })
                }
            } else {
                PermissionRequester.request(fragment, "android.permission.READ_EXTERNAL_STORAGE") { granted ->
                    if (!granted) {
                        ToastUtils.showToast("您拒绝了存储权限，无法选择图片")
                        return@request
                    }
                    EasyPhotos.createAlbum(fragment, false, true, PickerConfig)
                        .setFileProviderAuthority("com.ixsalio.android.consumer.provider")
                        .setCount(maxPickPhotoSize)
                        .setGif(false)
                        .setVideo(false)
                        .setPuzzleMenu(false)
                        .setCleanMenu(false)
                        .start(PhotoResult { photos -> if (photos.isNotEmpty()) onPictureSelected(photos) })
                }
            }
        }
    }

    /**
     * A date picker starting at [selectedDate] (epoch millis), limited to the given first and last
     * days (months 1-based); the chosen day's midnight goes to [onDateSelected] in epoch millis.
     */
    fun datePickerDialog(
        selectedDate: Long,
        startYear: Int, startMonth: Int, startDay: Int,
        endYear: Int, endMonth: Int, endDay: Int,
        onDateSelected: (Long) -> Unit
    ): PickerDialog = PickerDialog { context ->
        val selected = Calendar.getInstance().apply { timeInMillis = selectedDate }
        DatePickerDialog(context, { _, year, month, day ->
            onDateSelected(millisOf(year, month + 1, day, 0, 0))
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH)).apply {
            datePicker.minDate = millisOf(startYear, startMonth, startDay, 0, 0)
            datePicker.maxDate = millisOf(endYear, endMonth, endDay, 23, 59)
        }
    }

    /**
     * A date picker followed by a time picker, starting at [selectedDate] (epoch millis) and no
     * earlier than the given start; the chosen moment goes to [onDateTimeSelected] in epoch millis.
     */
    fun dateTimePickerDialog(
        selectedDate: Long,
        startYear: Int, startMonth: Int, startDay: Int, startHourOfDay: Int, startMinute: Int,
        endYear: Int, endMonth: Int, endDay: Int,
        onDateTimeSelected: (Long) -> Unit
    ): PickerDialog = PickerDialog { context ->
        val selected = Calendar.getInstance().apply { timeInMillis = selectedDate }
        val start = millisOf(startYear, startMonth, startDay, startHourOfDay, startMinute)
        DatePickerDialog(context, { _, year, month, day ->
            TimePickerDialog(context, { _, hour, minute ->
                onDateTimeSelected(maxOf(start, millisOf(year, month + 1, day, hour, minute)))
            }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true).show()
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH)).apply {
            datePicker.minDate = millisOf(startYear, startMonth, startDay, 0, 0)
            datePicker.maxDate = millisOf(endYear, endMonth, endDay, 23, 59)
        }
    }

    /** A 24-hour time picker starting at [hourOfDay]:[minute]; the choice goes to [onTimeSet] as numbers in text. */
    fun timePickerDialog(
        hourOfDay: String,
        minute: String,
        onTimeSet: (String, String) -> Unit
    ): PickerDialog = PickerDialog { context ->
        TimePickerDialog(context, { _, hour, min ->
            onTimeSet(hour.toString(), min.toString())
        }, hourOfDay.parseIntOr(), minute.parseIntOr(), true)
    }

    /**
     * A titled list of [values] (by name) with [default] checked; a tap closes it and gives the
     * chosen option and its index to [callback]. Not shown yet: the caller shows it.
     */
    fun showSelectList(
        title: CharSequence,
        values: List<RefundStatusOption>,
        default: Int,
        callback: (RefundStatusOption?, Int) -> Unit
    ): PickerDialog = PickerDialog { context ->
        AlertDialog.Builder(context)
            .setTitle(title)
            .setSingleChoiceItems(values.map { it.name }.toTypedArray(), default) { dialog, which ->
                dialog.dismiss()
                callback(values.getOrNull(which), which)
            }
            .create()
    }

    /** Offers the camera or the album; the choice runs [cameraClick] or [albumClick]. Not shown yet. */
    fun showPhotoSourceDialog(cameraClick: () -> Unit, albumClick: () -> Unit): PickerDialog = PickerDialog { context ->
        AlertDialog.Builder(context)
            .setItems(arrayOf("拍照", "从相册选择")) { dialog, which ->
                dialog.dismiss()
                if (which == 0) cameraClick() else albumClick()
            }
            .create()
    }

    private fun millisOf(year: Int, month: Int, day: Int, hour: Int, minute: Int): Long =
        Calendar.getInstance().apply {
            clear()
            set(year, month - 1, day, hour, minute)
        }.timeInMillis

    /** Hosts a platform dialog (the date and time pickers) in a fragment, shown on a fragment manager. */
    class PickerDialog(private val create: ((Context) -> Dialog)? = null) : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            create?.invoke(requireContext()) ?: super.onCreateDialog(savedInstanceState).also { dismissAllowingStateLoss() }

        fun show(manager: FragmentManager) = show(manager, null)
    }

    private class PhotoResult(private val onPhotos: (List<Photo>) -> Unit) : SelectCallback() {
        override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
            onPhotos(photos.orEmpty())
        }

        override fun onCancel() {}
    }

    private class ConfirmBinder(
        private val title: CharSequence?,
        private val message: CharSequence,
        private val center: Boolean,
        private val cancelText: CharSequence?,
        private val confirmText: CharSequence,
        private val onCancel: (() -> Unit)?,
        private val onConfirm: (View, DialogFragment) -> Unit
    ) : BaseDialogView() {
        override fun convertView(view: View, dialog: DialogFragment) {
            view.findViewById<TextView>(R.id.dialog_helper_title).apply {
                text = title
                visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            view.findViewById<TextView>(R.id.dialog_helper_message).apply {
                text = message
                gravity = if (center) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
            }
            view.findViewById<View>(R.id.dialog_helper_divider).visibility =
                if (cancelText == null) View.GONE else View.VISIBLE
            view.findViewById<TextView>(R.id.dialog_helper_cancel).apply {
                text = cancelText
                visibility = if (cancelText == null) View.GONE else View.VISIBLE
                setOnClickListener {
                    dialog.dismiss()
                    onCancel?.invoke()
                }
            }
            view.findViewById<TextView>(R.id.dialog_helper_confirm).apply {
                text = confirmText
                setOnClickListener { onConfirm(it, dialog) }
            }
        }
    }
}
