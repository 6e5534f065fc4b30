/*
 * Draws a drawable resource inline in text, sized to a fixed emoji height. getDrawable loads the
 * resource once, scales its width to keep the aspect ratio and offsets its bounds to centre it
 * within lineHeight. getSize reports that width while keeping the paint's font metrics, and draw
 * shifts the canvas up from the baseline before drawing.
 */
package emoji

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.util.TypedValue
import androidx.core.content.ContextCompat
import app.AppConfig
import java.lang.ref.WeakReference

class EmojiSpan(
    private val context: Context,
    emotionId: String,
    private val resourceId: Int,
    private val emojiSize: Int,
    private val lineHeight: Int
) : DynamicDrawableSpan(ALIGN_BASELINE) {

    var drawableHeight: Int = 0

    var drawableWidth: Int = 0

    var verticalOffset: Int = 0


    private var drawableRef: WeakReference<Drawable>? = null

    val cachedDrawable: Drawable
        get() {
            if (drawableRef?.get() == null) {
                drawableRef = WeakReference(getDrawable())
            }
            // getDrawable returns the strongly held drawable field, so the same instance comes
            // back each time.
            return drawableRef!!.get()!!
        }

    var spacingPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        4f,
        AppConfig.appContext.resources.displayMetrics
    ).toInt()

    private var drawable: Drawable? = null

    override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
    ) {
        val drawable = cachedDrawable
        val save = canvas.save()
        val halfSize = (y + paint.fontMetricsInt.top) + (y + paint.fontMetricsInt.bottom - (y + paint.fontMetricsInt.top)) / 2f
        // Equals y - (bottom - top) / 2 - spacingPx: with y 100, top -40, bottom 10 and spacingPx
        // 4, the canvas moves to 100 - 25 - 4 = 71.
        val transY = y  - (halfSize - (y + paint.fontMetricsInt.top)) - spacingPx
        canvas.translate(x, transY)
        drawable.draw(canvas)
        canvas.restoreToCount(save)
    }

    override fun getDrawable(): Drawable {
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, resourceId)

            drawableHeight = emojiSize
            // With emojiSize 48, a 64x32 image and lineHeight 60, this gives width 96,
            // verticalOffset 6 and bounds (0, 6, 96, 54).
            drawableWidth = emojiSize * drawable!!.intrinsicWidth / drawable!!.intrinsicHeight

            verticalOffset = (lineHeight - drawableHeight) / 2

            drawable!!.setBounds(0, verticalOffset, drawableWidth, drawableHeight + verticalOffset)
        }
        return drawable!!
    }

    override fun getSize(
            paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        val drawable = cachedDrawable
        val rect = drawable.bounds
        // Copying the paint's metrics keeps the line height unchanged by the span.
        fm?.apply {
            val fontMetricsInt = paint.fontMetricsInt
            ascent = fontMetricsInt.ascent
            descent = fontMetricsInt.descent
            top = fontMetricsInt.top
            bottom = fontMetricsInt.bottom
        }
        return rect.right
    }
}
