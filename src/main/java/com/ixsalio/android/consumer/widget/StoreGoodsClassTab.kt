/*
 * Draws one category tab: a rounded-corner image loaded from topImageUrl, with the label centred
 * below it in bold while selected. Sizes are fixed dp values converted to pixels at construction.
 * The image loads asynchronously in the host fragment's lifecycleScope, and until it arrives only
 * the label is drawn. The KDTab overrides set a selected flag that drawLabel reads.
 */
package com.ixsalio.android.consumer.widget

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.TypedValue

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R

import lib.base.core.BaseLib
import lib.common.app.core.image.util.loadBitmap

import github.xuqk.kdtablayout.widget.KDTab

import kotlinx.coroutines.launch

import android.content.Context

/**
 * **文件描述：** 门店商品分类选项卡
 */
@SuppressLint("ViewConstructor")
class StoreGoodsClassTab(
    context: Context,
    hostFragment: Fragment,
    private val text: String,
    private val topImageUrl: String?
) : KDTab(context) {
    private val imageSize = BaseLib.context.run {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            50f,
            resources.displayMetrics
        ).toInt()
    }

    private val topPadding = BaseLib.context.run {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            15f,
            resources.displayMetrics
        ).toInt()
    }

    private val leftPadding = BaseLib.context.run {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            15f,
            resources.displayMetrics
        ).toInt()
    }

    private val rightPadding = BaseLib.context.run {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            15f,
            resources.displayMetrics
        ).toInt()
    }

    private val cornerRadius = BaseLib.context.run {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f,
            resources.displayMetrics
        ).toInt()
    }

    private val textSize = 12f

    private val textColor = ContextCompat.getColor(BaseLib.context, R.color.black_1B1B1B)

    private val textTopMargin = BaseLib.context.run {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f,
            resources.displayMetrics
        ).toInt()
    }

    private var selected: Boolean = false

    private var logoBitmap: Bitmap? = null

    /**
     * At density 2, 50 dp + 15 dp + 15 dp gives 100 + 30 + 30 = 160 px; onMeasure forces this
     * width.
     */
    private val tabWidth = imageSize + leftPadding + rightPadding

    private val tabHeight = BaseLib.context.let {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            110f,
            it.resources.displayMetrics
        )
    }

    val fontMetrics = Paint.FontMetrics()

    private val clipPath = Path()

    /**
     * The load runs in the fragment's lifecycleScope, so it is cancelled when that lifecycle is
     * destroyed. postInvalidate triggers a redraw once the bitmap is set.
     */
    init {
        hostFragment.run {
            lifecycleScope.launch {
                this@StoreGoodsClassTab.logoBitmap =
                    loadBitmap(App.instance, topImageUrl, imageSize, imageSize)
                this@StoreGoodsClassTab.postInvalidate()
            }
        }

        // 设置裁切路径
        clipPath.addRoundRect(
            leftPadding.toFloat(),
            topPadding.toFloat(),
            (topPadding + imageSize).toFloat(),
            (leftPadding + imageSize).toFloat(),
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
    }

    override fun a() {
        // (160 − 100) / 2 = 30 px at density 2, which equals leftPadding, so the content rectangle
        // lines up with the image horizontally and spans the full height.
        val left = ((tabWidth - imageSize) / 2)
        getContentRect().set(left, 0, left + imageSize, height)
    }

    override fun c(canvas: Canvas) {
        drawLabel(canvas)
        drawImage(canvas)
    }

    override fun d(selectedFraction: Float, selectedInLeft: Boolean) {
        // Past the halfway point the tab counts as selected; exactly 0.5 stays unselected.
        selected = selectedFraction > 0.5f
    }

    override fun e() {
        selected = false
    }

    override fun f() {
        selected = true
    }

    private fun drawLabel(canvas: Canvas) {
        // The paint is shared with drawImage, so it is reset before each use.
        paint.reset()
        paint.isAntiAlias = true
        // 12 dp is converted and then truncated to whole pixels; for example, 31.5 becomes 31 px
        // at density 2.625.
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            textSize,
            BaseLib.context.resources.displayMetrics
        ).toInt().toFloat()
        paint.color = textColor
        paint.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        paint.textAlign = Paint.Align.CENTER
        paint.getFontMetrics(fontMetrics)
        // fontMetrics.top is negative, so subtracting it pushes the baseline down until the
        // tallest glyph's top sits textTopMargin below the image, at 15 + 50 + 10 = 75 dp.
        val baseLine: Float =
            (topPadding + imageSize + textTopMargin).toFloat() - fontMetrics.top
        canvas.drawText(text, (width / 2).toFloat(), baseLine, paint)
    }

    private fun drawImage(canvas: Canvas) {
        // Returns early until the asynchronous load has set the bitmap, leaving only the label.
        val bitmap = logoBitmap ?: return
        paint.reset()
        // save/restore keeps the rounded clip limited to the bitmap, so later drawing is not
        // clipped.
        canvas.save()
        canvas.clipPath(clipPath)
        canvas.drawBitmap(bitmap, leftPadding.toFloat(), topPadding.toFloat(), paint)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the width is fixed to tabWidth; the height argument is passed through unchanged.
        val width = MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY)
        setMeasuredDimension(width, heightMeasureSpec)
    }
}
