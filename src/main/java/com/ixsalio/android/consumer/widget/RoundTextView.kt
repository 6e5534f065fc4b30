/*
 * A text view with rounded corners and an optional border. The corners come from clipping the view
 * to a rounded outline, which applyOutline sets up after each measure. The border is drawn over
 * the text in onDraw with the same radius. Measurement clamps the radius so it never exceeds half
 * the shorter side.
 */
package com.ixsalio.android.consumer.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

import androidx.appcompat.widget.AppCompatTextView

import com.ixsalio.android.consumer.R

import kotlin.math.min

/**
 * 主要用于设置圆角，并提供描边能力
 */
class RoundTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var radius: Float = 0f
    /**
     * 设置 圆角
     */
        set(value) {
            if (field == value) {
                return
            }
            field = value
            // Before the first measure there is nothing to redo; once the view is measured, a new
            // radius needs another measure pass, which clamps it again and rebuilds the outline.
            if (measuredHeight != 0 && measuredWidth != 0) {
                requestLayout()
            }
        }

    /**
     * 设置 描边
     */
    var strokeWidth: Float = 0f
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * 设置 描边的颜色
     */
    var strokeColor: Int = 0xFFFFFFFF.toInt()
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * 是否能设置 圆角
     */
    private var roundEnabled = false

    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView)

        radius = array.getDimensionPixelSize(R.styleable.RoundTextView_radius, 0).toFloat()
        strokeWidth =
                array.getDimensionPixelSize(R.styleable.RoundTextView_strokeWidth, 0).toFloat()
        strokeColor = array.getColor(R.styleable.RoundTextView_strokeColor, 0xFFFFFFFF.toInt())
        array.recycle()
    }

    /**
     * 圆角大于0时按圆角裁剪轮廓
     */
    fun applyOutline() {
        roundEnabled = radius > 0f
        if (roundEnabled) {
            // The provider reads radius when the outline is computed, so a clamped value is picked
            // up then.
            outlineProvider = object : ViewOutlineProvider() {

                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                }

            }
            clipToOutline = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (strokeWidth > 0) {
            // Reset clears any earlier paint state before the stroke settings are applied.
            strokePaint.reset()
            strokePaint.style = Paint.Style.STROKE
            strokePaint.color = strokeColor
            strokePaint.strokeWidth = strokeWidth

            val strokeWidth = strokeWidth
            // The rectangle is inset by half the stroke so the whole line stays inside the view; a
            // 4px stroke on a 100px-wide view spans x from 2 to 98.
            canvas.drawRoundRect(
                    strokeWidth / 2,
                    strokeWidth / 2,
                    this.width - strokeWidth / 2,
                    this.height - strokeWidth / 2,
                    radius, radius, strokePaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val min = min(measuredWidth, measuredHeight)
        // For example, a 100x40 view asking for radius 30 gets radius 20, which gives fully round
        // ends.
        if (radius > min / 2f) {
            radius = min / 2f
        }

        applyOutline()
    }

}
