package app.common

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.util.ToastUtils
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
