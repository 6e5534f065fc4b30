// Binding-typed dialog view for BaseDialog: binds the inflated dialog layout with its data-binding class and
// hands the view, the binding and the dialog to bindDialogView.
package com.solbebex.baselib.widget.dialog

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

abstract class BaseBindingDialog<B : ViewDataBinding> : BaseDialogView() {

    abstract fun bindDialogView(dialogView: View, dialogBinding: B, dialog: DialogFragment)

    override fun convertView(view: View, dialog: DialogFragment) {
        // A view that is already bound keeps its binding; otherwise the mapper binds it by its layout tag.
        val binding = DataBindingUtil.getBinding<B>(view) ?: DataBindingUtil.bind<B>(view) ?: return
        bindDialogView(view, binding, dialog)
    }
}
