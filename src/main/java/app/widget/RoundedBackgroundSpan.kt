/*
 * Replaces a run of text with a pill: a rounded rectangle filled or outlined with a linear
 * gradient, with the text drawn on top in backgroundColor. getSize measures the text and stores
 * the pill width in measuredWidth, which draw then reads, so getSize must run before draw. Every
 * size except verticalPadding is taken as dp or sp and cut to whole pixels with the display
 * metrics of AppConfig.appContext.
 */
package app.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.style.ReplacementSpan
import android.util.TypedValue
import app.AppConfig
import kotlin.math.ceil

class RoundedBackgroundSpan(
    private val verticalPadding: Float = 0f,
    private val horizontalPadding: Float = 0f,
    private val textSize: Float = 0f,
    private val outerMargin: Float = 0f,
    private val endMargin: Float = 0f,
    private val backgroundColor: Int = Color.WHITE,
    private val gradientStart: Int = 0xFFFF5780.toInt(),
    private val gradientEnd: Int = 0xFFFF5780.toInt(),
    private val cornerRadius: Float = 0f,
    private val stroke: Boolean = false,
    private val strokeWidth: Float = 0f
) : ReplacementSpan() {

    /**
     * Pill width in pixels from the latest getSize call: text width plus horizontal padding on
     * both sides, without margins.
     */
    private var measuredWidth = 0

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
        if (text == null) return
        // Uses the same sp-to-pixel text size as getSize, so the drawn text matches the measured
        // width.
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            textSize,
            AppConfig.appContext.resources.displayMetrics
        ).toInt().toFloat()
        val fm = paint.fontMetrics
        // Centres the glyph box on (top + bottom) / 2, then shifts it down 1dp. With ascent -30,
        // descent 10, top 0 and bottom 60 this gives 40 / 2 - 10 + 30 = 40, plus 1dp.
        val baseY = (fm.descent - fm.ascent) / 2 - fm.descent + (top + bottom).toFloat() / 2 +
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1f,
                    AppConfig.appContext.resources.displayMetrics
                ).toInt()
        // In stroke mode the rectangle below is only outlined, and it is still painted with the
        // gradient shader.
        if (stroke) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                strokeWidth,
                AppConfig.appContext.resources.displayMetrics
            ).toInt().toFloat()
        }
        // The gradient runs from the pill's top-left corner to its bottom-right, over the same box
        // as the rectangle. verticalPadding is added in raw pixels, unlike the dp paddings and
        // margins. With equal start and end colours, as in the defaults, the fill is one colour.
        val gradient = LinearGradient(
            x + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                outerMargin,
                AppConfig.appContext.resources.displayMetrics
            )
                .toInt(),
            fm.top + baseY - verticalPadding,
            x + measuredWidth + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                outerMargin,
                AppConfig.appContext.resources.displayMetrics
            )
                .toInt(),
            fm.bottom + baseY + verticalPadding,
            gradientStart,
            gradientEnd,
            Shader.TileMode.CLAMP
        )
        paint.shader = gradient
        canvas.drawRoundRect(
            x + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, outerMargin, AppConfig.appContext.resources.displayMetrics
            ).toInt(),
            fm.top + baseY - verticalPadding,
            x + measuredWidth + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, outerMargin, AppConfig.appContext.resources.displayMetrics
            ).toInt(),
            fm.bottom + baseY + verticalPadding,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, cornerRadius, AppConfig.appContext.resources.displayMetrics
            ).toInt().toFloat(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, cornerRadius, AppConfig.appContext.resources.displayMetrics
            ).toInt().toFloat(),
            paint
        )
        // Style, stroke width and shader are reset before the text, since a shader left on the
        // paint would colour the glyphs with the gradient instead of backgroundColor.
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 0f
        paint.color = backgroundColor
        paint.shader = null
        // The text starts after outerMargin plus horizontalPadding, which leaves the same padding
        // before the pill's right edge.
        canvas.drawText(
            text.subSequence(start, end).toString(),
            x + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, outerMargin, AppConfig.appContext.resources.displayMetrics
            ).toInt() + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                horizontalPadding,
                AppConfig.appContext.resources.displayMetrics
            ).toInt(),
            baseY,
            paint
        )
    }

    /**
     * fontMetricsInt is left untouched, so the span sets only its width and does not change the
     * line height.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fontMetricsInt: Paint.FontMetricsInt?
    ): Int {
        if (text == null) return 0
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, textSize, AppConfig.appContext.resources.displayMetrics
        ).toInt().toFloat()
        // At density 2, text 50.3 px wide rounds up to 51, and horizontalPadding 4dp adds 8 on
        // each side for 67.
        measuredWidth = ceil(
            paint.measureText(
                text.subSequence(start, end).toString(),
                0,
                end - start
            )
        ).toInt() + TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            horizontalPadding,
            AppConfig.appContext.resources.displayMetrics
        ).toInt() * 2
        // The margins widen the span but sit outside the pill. With outerMargin 2dp (4) and
        // endMargin 3dp (6), the 67 above becomes 77.
        return measuredWidth + TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, endMargin, AppConfig.appContext.resources.displayMetrics
        ).toInt() + TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            outerMargin,
            AppConfig.appContext.resources.displayMetrics
        ).toInt()
    }
}
