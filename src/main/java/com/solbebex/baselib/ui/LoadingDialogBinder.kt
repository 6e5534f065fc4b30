package com.solbebex.baselib.ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import lib.base.core.IdResources
import lib.base.core.dialog.view.BaseDialogView

class LoadingDialogBinder constructor(private val message: String) : BaseDialogView() {
    override fun bindView(view: View, fragment: DialogFragment) {
        (view.findViewById<View>(IdResources.loading_message) as TextView).text = message
        // The dialog is created with outCancel false, but back can still close it. If dialog is
        // null, no listener is set.
        fragment.dialog?.setOnKeyListener(BackKeyListener(fragment))
    }
}
