package app.common

import com.ixsalio.android.consumer.repository.entity.CheckoutResultEntity
import com.ixsalio.android.consumer.repository.entity.LeaveMsgEntity
import com.solbebex.baselib.widget.dialog.BaseDialog

// The checkout and order screens' dialogs, on DialogHelper's dialog. None is shown yet: the caller
// shows it on its fragment manager.

/**
 * Goods that cannot be bought: [message] and one line per item ("name  spec  xN  reason"). Each
 * button closes the dialog, then runs its action.
 */
fun getGoodsErrorDialog(
    message: CharSequence,
    errorList: List<CheckoutResultEntity.ErrorEntity>,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
): BaseDialog {
    val lines = errorList.joinToString("\n") { item ->
        listOf(item.name, item.specInfo, item.count.takeIf { it.isNotEmpty() }?.let { "x$it" } ?: "", item.message)
            .filter { it.isNotEmpty() }
            .joinToString("  ")
    }
    val text = if (lines.isEmpty()) message else "$message\n\n$lines"
    return DialogHelper.dialog(null, text, false, "取消", "返回购物车", onCancel) { _, dialog ->
        dialog.dismiss()
        onConfirm()
    }
}

/**
 * A titled notice with one button; the button closes the dialog, then calls [onConfirm].
 */
fun getTipDialog(
    title: CharSequence,
    content: CharSequence,
    buttonText: CharSequence,
    onConfirm: () -> Unit
): BaseDialog = DialogHelper.dialog(title, content, false, null, buttonText, null) { _, dialog ->
    dialog.dismiss()
    onConfirm()
}

/**
 * The buyer's leave messages of one item, a "title：content" line each (an empty content shows as
 * "无"), with one button that closes the dialog.
 */
fun getLeaveMsgShowDialog(messages: List<LeaveMsgEntity>): BaseDialog {
    val text = messages.joinToString("\n") { "${it.title}：${it.content.ifEmpty { "无" }}" }
    return DialogHelper.dialog("留言信息", text, false, null, "我知道了", null) { _, dialog ->
        dialog.dismiss()
    }
}
