/*
 * Click listener that dismisses the DialogFragment it was built with and ignores the clicked view.
 */
package com.ixsalio.android.consumer.ui.order

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * 取消 DialogFragment
 */
class DialogDismissClickListener(private val fragment: DialogFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.dismiss()
    }
}
