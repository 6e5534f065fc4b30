/*
 * Shows a general DialogFragment whose content is inflated from layoutId and bound by
 * viewConverter, with window size, gravity, dim, animation and cancelability set from constructor
 * properties. show checks that a layout and converter were given before adding the fragment.
 * onCreate applies the theme and, after recreation, restores every property from the bundle that
 * onSaveInstanceState wrote under matching keys. onCreateView inflates and binds the content, and
 * onStart applies the window settings. Unlike the bottom sheet, a restored instance is not checked
 * again.
 */
package com.solbebex.baselib.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.solbebex.baselib.R
import app.util.ToastUtils

class BaseDialog(
    @LayoutRes var layoutId: Int = 0,
    var viewConverter: BaseDialogView? = null,
    var margin: Int = -1,
    var width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    var dimAmount: Float = 0.3F,
    var gravity: Int = Gravity.CENTER,
    var outCancel: Boolean = true,
    @StyleRes var themeRes: Int = R.style.BaseDialogStyle,
    @StyleRes var animStyle: Int = 0,
    var dismissListener: DialogInterface.OnDismissListener? = null
) : DialogFragment() {

    companion object

    /**
     * The layout and converter check runs before the isAdded guard, so an instance without them
     * throws even if it is already added. Adding happens at once and works even when the manager's
     * state is already saved. The tag is the current time in milliseconds.
     */
    fun show(manager: FragmentManager): BaseDialog {
        if (layoutId == 0 || viewConverter == null) {
            throw IllegalArgumentException("Dialog必须要有布局文件和对应的布局适配器！")
        }
        if (isAdded) return this
        val transaction = manager.beginTransaction()
        transaction.add(this, System.currentTimeMillis().toString())
        transaction.commitNowAllowingStateLoss()
        return this
    }

    /**
     * Runs from onStart, once the dialog window exists, and edits the window's attributes object
     * before setting it back. The resolved animStyle is stored in the property, so
     * onSaveInstanceState writes the resolved value.
     */
    private fun applyLayout() {
        dialog?.window?.let { win ->
            val attr = win.attributes
            attr.dimAmount = dimAmount
            attr.gravity = gravity
            // Without an explicit animation, pick one matching the gravity
            animStyle = if (animStyle == 0) {
                // Gravity is compared for equality, so a combined value such as TOP with START
                // falls through to the center animation, while Gravity.BOTTOM alone picks
                // BaseDialogBottomAnim.
                when (gravity) {
                    Gravity.LEFT, Gravity.START -> R.style.BaseDialogLeftAnim
                    Gravity.RIGHT, Gravity.END -> R.style.BaseDialogRightAnim
                    Gravity.TOP -> R.style.BaseDialogTopAnim
                    Gravity.BOTTOM -> R.style.BaseDialogBottomAnim
                    else -> R.style.BaseDialogCenterAnim
                }
            } else {
                animStyle
            }
            // A non-negative margin overrides width. With margin 16 and a screen width of 1080,
            // attr.width becomes 1080 - 32 = 1048, and margin 0 gives the full screen width.
            if (margin >= 0) {
                attr.width = ToastUtils.screenWidth() - margin * 2
            } else {
                // The default width MATCH_PARENT gives the full screen width. Any
                // other value leaves the window's current width.
                when (width) {
                    ViewGroup.LayoutParams.WRAP_CONTENT -> attr.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    ViewGroup.LayoutParams.MATCH_PARENT -> attr.width = ToastUtils.screenWidth()
                }
            }
            // Height is used as given, whether it is a layout constant or a pixel size.
            attr.height = height
            win.setWindowAnimations(animStyle)
            win.attributes = attr
        }
        isCancelable = outCancel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, themeRes)
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt("margin")
            width = savedInstanceState.getInt("width")
            height = savedInstanceState.getInt("height")
            dimAmount = savedInstanceState.getFloat("dim_amount")
            gravity = savedInstanceState.getInt("gravity")
            outCancel = savedInstanceState.getBoolean("out_cancel")
            themeRes = savedInstanceState.getInt("theme")
            animStyle = savedInstanceState.getInt("anim_style")
            layoutId = savedInstanceState.getInt("layout_id")
            viewConverter = savedInstanceState.getParcelable("view_converter")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(layoutId, container, false)
        viewConverter?.convertView(contentView, this)
        return contentView
    }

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
        outState.putInt("margin", margin)
        outState.putInt("width", width)
        outState.putInt("height", height)
        outState.putFloat("dim_amount", dimAmount)
        outState.putInt("gravity", gravity)
        outState.putBoolean("out_cancel", outCancel)
        outState.putInt("theme", themeRes)
        outState.putInt("anim_style", animStyle)
        outState.putInt("layout_id", layoutId)
        outState.putParcelable("view_converter", viewConverter)
    }

    override fun onStart() {
        super.onStart()
        applyLayout()
    }
}
