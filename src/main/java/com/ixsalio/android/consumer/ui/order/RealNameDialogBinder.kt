/*
 * Fills the real-name verification dialog. The close icon dismisses it, the name field shows the
 * host view model's consignee name, and the submit and explanation views get 500 ms debounced
 * listeners.
 */
package com.ixsalio.android.consumer.ui.order

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixsalio.android.consumer.R
import com.solbebex.baselib.widget.dialog.BaseDialogView

class RealNameDialogBinder(
    val host: PlaceOrderFragment
) : BaseDialogView() {

    override fun convertView(view: View, fragment: DialogFragment) {
        view.apply {
            findViewById<ImageView>(R.id.iv_close)
                .setOnClickListener(DialogDismissClickListener(fragment))
            findViewById<TextView>(R.id.tv_real_name).let {
                it.text = host.viewModel.consigneeNameLive.value
            }
            findViewById<View>(R.id.tv_submit).let {
                // The dialog's root view is passed so that the listener reads the ID-number field
                // at click time. The fragment is passed on to verifyIdentity.
                it.setOnClickListener(
                    VerifySubmitClickListener(it, 500.toLong(), this@RealNameDialogBinder, this, fragment)
                )
            }
            findViewById<View>(R.id.tv_why_real_name).let {
                it.setOnClickListener(
                    WhyRealNameClickListener(it, 500.toLong(), this@RealNameDialogBinder)
                )
            }
            findViewById<EditText>(R.id.et_id_number).requestFocus()
        }
    }

}
