/*
 * Shows a Material bottom sheet whose content is inflated from layoutId and then handed to
 * viewConverter for binding, with every setting taken from constructor properties. show adds the
 * fragment at once. onCreate applies the theme, restores the properties from saved state, and
 * rejects a missing layout or converter. onCreateView inflates and binds the content, and onStart
 * then sizes the sheet and sets dim, peek height and cancelability. onSaveInstanceState writes the
 * same keys that onCreate reads, so the two lists must change together.
 */
package com.solbebex.baselib.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbebex.baselib.R
import com.solbebex.baselib.widget.dialog.BaseDialogView

class BaseBottomSheetDialog(
    @LayoutRes var layoutId: Int = 0,
    var viewConverter: BaseDialogView? = null,
    var peekHeight: Int = BottomSheetBehavior.PEEK_HEIGHT_AUTO,
    var dimAmount: Float = 0.3F,
    var margin: Int = -1,
    var outCancel: Boolean = true,
    @StyleRes var themeRes: Int = R.style.BaseBottomSheetDialog,
    var dismissListener: DialogInterface.OnDismissListener? = null
) : BottomSheetDialogFragment() {

    companion object

    private var contentView: View? = null

    /**
     * Returns early if the fragment is already added, so a second call does not add it twice. The
     * tag is the current time in milliseconds. commitNowAllowingStateLoss runs the transaction at
     * once and does not throw if the manager's state is already saved.
     */
    fun show(manager: FragmentManager): BaseBottomSheetDialog {
        if (isAdded) return this
        val transaction = manager.beginTransaction()
        transaction.add(this, System.currentTimeMillis().toString())
        transaction.commitNowAllowingStateLoss()
        return this
    }

    /**
     * Runs from onStart, when the dialog window exists. The sheet container gets a transparent
     * background, so only the content's own background shows, and its behavior takes peekHeight.
     * Side margins are set only when margin is above zero, so the default -1 and 0 both leave them
     * untouched. The cast requires the content's layout params to be FrameLayout.LayoutParams.
     */
    private fun applyLayout() {
        dialog?.apply {
            window?.setDimAmount(dimAmount)
            window?.findViewById<View>(R.id.design_bottom_sheet)?.apply {
                setBackgroundResource(android.R.color.transparent)
                BottomSheetBehavior.from(this).apply {
                    peekHeight = this@BaseBottomSheetDialog.peekHeight
                }
            }
        }
        contentView?.apply {
            val lp = this.layoutParams as FrameLayout.LayoutParams
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            if (margin > 0) {
                lp.marginStart = margin
                lp.marginEnd = margin
            }
            this.layoutParams = lp
        }
        isCancelable = outCancel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, themeRes)
        // Restored values replace the constructor ones, so after recreation the check below sees
        // the saved layout and converter.
        if (savedInstanceState != null) {
            peekHeight = savedInstanceState.getInt("height")
            dimAmount = savedInstanceState.getFloat("dim_amount")
            outCancel = savedInstanceState.getBoolean("out_cancel")
            themeRes = savedInstanceState.getInt("theme")
            margin = savedInstanceState.getInt("margin")
            layoutId = savedInstanceState.getInt("layout_id")
            viewConverter = savedInstanceState.getParcelable("view_converter")
        }
        if (layoutId == 0 || viewConverter == null) throw IllegalArgumentException("Dialog必须要有布局文件和对应的布局适配器！")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(layoutId, container, false)
        viewConverter?.convertView(contentView!!, this)
        return contentView
    }

    /**
     * Drops the converter and listener references once the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewConverter = null
        dismissListener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("height", peekHeight)
        outState.putFloat("dim_amount", dimAmount)
        outState.putBoolean("out_cancel", outCancel)
        outState.putInt("theme", themeRes)
        outState.putInt("layout_id", layoutId)
        outState.putInt("margin", margin)
        outState.putParcelable("view_converter", viewConverter)
    }

    override fun onStart() {
        super.onStart()
        applyLayout()
    }
}
