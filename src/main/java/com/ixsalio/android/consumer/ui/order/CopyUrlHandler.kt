/*
 * Copies the query address that ends the year-limit dialog text to the clipboard, confirms with a
 * toast, then dismisses the dialog.
 */
package com.ixsalio.android.consumer.ui.order

import android.view.View
import androidx.fragment.app.DialogFragment
import common.base.lib.util.DisplayUtils

/**
 * 复制网址并关闭 DialogFragment
 */
object CopyUrlHandler : (View, DialogFragment) -> Unit {

    override fun invoke(view: View, fragment: DialogFragment) {
        DisplayUtils.copyToClipboard("https://ceb2pub.chinaport.gov.cn")
        DisplayUtils.toast("已复制到剪贴板")
        fragment.dismiss()
    }
}
