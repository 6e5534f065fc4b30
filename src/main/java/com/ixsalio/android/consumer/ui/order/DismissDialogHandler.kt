/*
 * Dialog button handler that ignores the view and dismisses the DialogFragment it is given.
 */
package com.ixsalio.android.consumer.ui.order

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * 关闭 DialogFragment
 */
object DismissDialogHandler : (View, DialogFragment) -> Unit {

    override fun invoke(view: View, fragment: DialogFragment) {
        fragment.dismiss()
    }
}
