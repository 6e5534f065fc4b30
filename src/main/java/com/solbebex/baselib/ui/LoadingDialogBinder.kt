/*
 * Binds the loading dialog layout by writing the constructor message into the loading_message
 * TextView. It also installs a BackKeyListener so the back key dismisses the dialog.
 */
package com.solbebex.baselib.ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.solbebex.baselib.R
import com.solbebex.baselib.widget.dialog.BaseDialogView

class LoadingDialogBinder constructor(private val message: String) : BaseDialogView() {
    override fun convertView(view: View, fragment: DialogFragment) {
        (view.findViewById<View>(R.id.loading_message) as TextView).text = message
        fragment.dialog?.setOnKeyListener(BackKeyListener(fragment))
    }
}
