// Stand-in for KDTabLayout's text tab (github.xuqk.kdtablayout.widget.tab.KDColorMorphingTextTab): a
// centred text whose size and colour move from the normal to the selected values as it gets selected.
package github.xuqk.kdtablayout.widget.tab

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import github.xuqk.kdtablayout.widget.KDTab

@SuppressLint("ViewConstructor")
open class KDColorMorphingTextTab(context: Context, text: String) : KDTab(context) {

    /** In dp. */
    var selectedTextSize: Float = 16f
    var normalTextSize: Float = 16f
    var selectedBold: Boolean = false
    var selectedTextColor: Int = 0xFFFFFFFF.toInt()
    var normalTextColor: Int = 0x4CFFFFFF

    var text: String = text
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    private var fraction = 0f

    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private fun setPaint() {
        paint.reset()
        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = dp(normalTextSize + (selectedTextSize - normalTextSize) * fraction)
        paint.typeface = if (selectedBold && fraction > 0.5f) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        paint.color = blend(normalTextColor, selectedTextColor, fraction)
    }

    private fun blend(from: Int, to: Int, f: Float): Int {
        fun ch(shift: Int) = (((from shr shift) and 0xFF) + ((((to shr shift) and 0xFF) - ((from shr shift) and 0xFF)) * f)).toInt() and 0xFF
        return (ch(24) shl 24) or (ch(16) shl 16) or (ch(8) shl 8) or ch(0)
    }

    override fun onScrolling(selectedFraction: Float, selectedInLeft: Boolean) {
        fraction = selectedFraction
        if (selectedTextSize != normalTextSize) requestLayout()
        invalidate()
    }

    override fun reset() {
        onScrolling(0f, false)
    }

    override fun selectTab() {
        onScrolling(1f, false)
    }

    override fun computeContentBounds() {
        setPaint()
        val w = paint.measureText(text).toInt()
        val h = (paint.fontMetrics.bottom - paint.fontMetrics.top).toInt()
        contentRect.set(left + (width - w) / 2, (height - h) / 2, left + (width + w) / 2, (height + h) / 2)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setPaint()
        val w = paint.measureText(text) + dp(horizontalPadding) * 2
        val h = paint.fontMetrics.bottom - paint.fontMetrics.top
        setMeasuredDimension(resolveSize(w.toInt(), widthMeasureSpec), resolveSize(h.toInt(), heightMeasureSpec))
    }

    override fun drawContent(canvas: Canvas) {
        setPaint()
        val fm = paint.fontMetrics
        canvas.drawText(text, width / 2f, height / 2f - (fm.ascent + fm.descent) / 2, paint)
    }
}
