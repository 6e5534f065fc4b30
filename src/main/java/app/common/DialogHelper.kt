package app.common

import androidx.fragment.app.Fragment
import com.ixsalio.android.consumer.repository.entity.FullReductionClassEntity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.util.ToastUtils
import com.ixsalio.android.consumer.R
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView

/**
 * The app's small dialogs, built on BaseDialog.
 */
object DialogHelper {

    /**
     * A message with a cancel and a confirm button. Cancel only closes; confirm calls [onConfirm]
     * with the button and the dialog, which closes it when it is done. Not shown yet: the caller
     * shows it on its fragment manager.
     */
    fun confirm(
        message: CharSequence,
        center: Boolean = false,
        cancelText: CharSequence = "取消",
        confirmText: CharSequence = "确定",
        onConfirm: (View, DialogFragment) -> Unit
    ): BaseDialog = BaseDialog(
        R.layout.dialog_helper_confirm,
        ConfirmBinder(message, center, cancelText, confirmText, onConfirm),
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
        private val message: CharSequence,
        private val center: Boolean,
        private val cancelText: CharSequence,
        private val confirmText: CharSequence,
        private val onConfirm: (View, DialogFragment) -> Unit
    ) : BaseDialogView() {
        override fun convertView(view: View, dialog: DialogFragment) {
            view.findViewById<TextView>(R.id.dialog_helper_message).apply {
                text = message
                gravity = if (center) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
            }
            view.findViewById<TextView>(R.id.dialog_helper_cancel).apply {
                text = cancelText
                setOnClickListener { dialog.dismiss() }
            }
            view.findViewById<TextView>(R.id.dialog_helper_confirm).apply {
                text = confirmText
                setOnClickListener { onConfirm(it, dialog) }
            }
        }
    }
}
