// The checkout screen's small dialogs (a tip, the goods that cannot be bought, the leave messages), on DialogHelper's layout.
package app.common

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.util.ToastUtils
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.CheckoutResultEntity
import com.ixsalio.android.consumer.repository.entity.LeaveMsgEntity
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView

/**
 * A title and a text closed by one button; [onClick] runs after the dialog closes.
 */
fun getTipDialog(title: String, content: String, buttonText: String, onClick: () -> Unit): BaseDialog =
    messageDialog("$title\n\n$content", null, buttonText, {}, onClick)

/**
 * The server's [message] and one line per goods that cannot be bought (name, spec, count, reason).
 * Cancel runs [onCancel], confirm runs [onConfirm]; both close the dialog first.
 */
fun getGoodsErrorDialog(
    activity: FragmentActivity,
    message: String,
    errorList: List<CheckoutResultEntity.ErrorEntity>,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
): BaseDialog {
    val lines = errorList.map { error ->
        listOf(error.name, error.specInfo, if (error.count.isEmpty()) "" else "x${error.count}", error.message)
            .filter { it.isNotEmpty() }.joinToString(" ")
    }
    return messageDialog((listOf(message) + lines).filter { it.isNotEmpty() }.joinToString("\n"),
        activity.getString(android.R.string.cancel), "返回购物车", onCancel, onConfirm)
}

/**
 * The leave messages of one goods row, "title：content" a line, those without content left out.
 */
fun getLeaveMsgShowDialog(messages: List<LeaveMsgEntity>): BaseDialog =
    messageDialog(messages.filter { it.content.isNotEmpty() }.joinToString("\n") { "${it.title}：${it.content}" },
        null, "知道了", {}, {})

private fun messageDialog(
    message: CharSequence,
    cancelText: CharSequence?,
    confirmText: CharSequence,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
): BaseDialog = BaseDialog(
    R.layout.dialog_helper_confirm,
    MessageBinder(message, cancelText, confirmText, onCancel, onConfirm),
    margin = (ToastUtils.getScreenWidth() * 0.12f).toInt()
)

/** A null [cancelText] hides the cancel button. */
private class MessageBinder(
    private val message: CharSequence,
    private val cancelText: CharSequence?,
    private val confirmText: CharSequence,
    private val onCancel: () -> Unit,
    private val onConfirm: () -> Unit
) : BaseDialogView() {
    override fun convertView(view: View, dialog: DialogFragment) {
        view.findViewById<TextView>(R.id.dialog_helper_message).text = message
        view.findViewById<TextView>(R.id.dialog_helper_cancel).apply {
            if (cancelText == null) {
                visibility = View.GONE
            } else {
                text = cancelText
            }
            setOnClickListener { dialog.dismiss(); onCancel() }
        }
        view.findViewById<TextView>(R.id.dialog_helper_confirm).apply {
            text = confirmText
            setOnClickListener { dialog.dismiss(); onConfirm() }
        }
    }
}
