/*
 * Checks the ID number typed in the real-name dialog on a debounced tap and hands it to the view
 * model's identity check. The consignee name goes with it, and a missing name is sent as an empty
 * string.
 */
package com.ixsalio.android.consumer.ui.order

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixsalio.android.consumer.R
import app.util.ToastUtils

/**
 * 验证身份证
 */
class VerifySubmitClickListener(
    private val view: View,
    private val debounceMillis: Long,
    private val binder: RealNameDialogBinder,
    private val dialogView: View,
    private val fragment: DialogFragment
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime > debounceMillis) {
            lastClickTime = currentTimeMillis

            val etIdNumber = dialogView.findViewById<TextView>(R.id.et_id_number)
            val idNumber = etIdNumber.text.toString()
            // Only the length is checked. Fewer than 18 characters shows a toast and leaves the
            // dialog open, while 18 or more goes on to verification.
            if (idNumber.length < 18) {
                ToastUtils.show("请输入正确的身份证号")
            } else {
                // The dialog closes only when the verification succeeds; otherwise it stays open.
                binder.host.viewModel.verifyIdentity(binder.host.viewModel.consigneeNameLive.value ?: "", idNumber, fragment)
            }
        }
    }
}
