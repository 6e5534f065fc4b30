/*
 * Dismisses the given DialogFragment when its dialog receives the back key and consumes that key.
 * Any other key returns false, so the dialog handles it as usual.
 */
package com.solbebex.baselib.ui

import android.content.DialogInterface
import android.view.KeyEvent
import androidx.fragment.app.DialogFragment

class BackKeyListener(private val fragment: DialogFragment) : DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.dismiss()
            return true
        } else
            return false
    }
}
