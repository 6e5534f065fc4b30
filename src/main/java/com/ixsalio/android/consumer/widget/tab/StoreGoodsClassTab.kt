/*
 * Draws a fixed-width category tab by hand, painting a square image with rounded corners near the
 * top and a centered title below it straight onto the canvas rather than through child views.
 * Construction starts the image fetch in the owning fragment's lifecycleScope, stores the result
 * in topImage and posts a redraw. Until the image arrives, only the title is drawn. Selection is a
 * boolean set by onScrolling, reset and selectTab, and drawTitle reads it at the next draw to
 * choose a bold or regular title. Most sizes are dp values converted once to whole pixels.
 */
package com.ixsalio.android.consumer.widget.tab

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.AppConfig
import app.util.loadBitmap
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import github.xuqk.kdtablayout.widget.KDTab
import kotlinx.coroutines.launch

/**
 * 店铺商品分类Tab
 */
@SuppressLint("ViewConstructor")
class StoreGoodsClassTab(
    /**
     * 上下文
     */
    context: Context,
    /**
     * 所属Fragment
     */
    fragment: Fragment,
    /**
     * 标题
     */
    val text: String,
    /**
     * 顶部图片
     */
    private val topImageUrl: String?,
) : KDTab(context) {

    /**
     * 顶部图片大小
     */
    private val imageSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        50f,
        AppConfig.appContext.resources.displayMetrics
    ).toInt()

    /**
     * 加载的顶部图片
     */
    private var topImage: Bitmap? = null

    /**
     * 顶部图片与Tab垂直方向距离
     */
    private val paddingTop = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        15f,
        AppConfig.appContext.resources.displayMetrics
    ).toInt()

    /**
     * 顶部图片与Tab水平方向距离
     */
    private val paddingLeft = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        15f,
        AppConfig.appContext.resources.displayMetrics
    ).toInt()

    /**
     * 顶部图片与Tab水平方向距离
     */
    private val paddingRight = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        15f,
        AppConfig.appContext.resources.displayMetrics
    ).toInt()

    /**
     * 顶部圆角
     */
    private val cornerRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        10f,
        AppConfig.appContext.resources.displayMetrics
    ).toInt()

    /**
     * 字体大小
     */
    private val textSize = 12f

    /**
     * 字体颜色
     */
    private val textColor = ContextCompat.getColor(AppConfig.appContext, R.color.color_333333)

    /**
     * 图片与文字之间的距离
     */
    private val textMarginTop = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        10f,
        AppConfig.appContext.resources.displayMetrics
    ).toInt()

    /**
     * Tab的总体宽度
     */
    private val tabWidth = imageSize + paddingLeft + paddingRight

    /**
     * 绘制时用，避免重复创建，优化性能
     */
    val fontMetrics = Paint.FontMetrics()

    /**
     * 绘制时用，避免重复创建，优化性能
     */
    private val clipPath = Path()

    /**
     * 当前是否选中
     */
    private var selected = false

    init {

        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            110f,
            AppConfig.appContext.resources.displayMetrics
        ).toInt()

        // The coroutine belongs to the fragment's lifecycle, so the load is cancelled if the
        // fragment is destroyed before it finishes.
        fragment.lifecycleScope.launch {

            // The image is requested at imageSize on both sides, so the bitmap fills the 50dp clip
            // square; a null url is handed over as an empty string.
            topImage = loadBitmap(
                App.instance,
                topImageUrl ?: "",
                imageSize,
                imageSize
            )

            // postInvalidate schedules the redraw on the UI thread, whatever thread the coroutine
            // resumes on.
            this@StoreGoodsClassTab.postInvalidate()
        }

        // Rounded square from (paddingLeft, paddingTop) extending imageSize on each axis, for
        // example (15,15) to (65,65)dp with 10dp corners, matching where drawTopImage places the
        // bitmap. Right is computed from paddingTop and bottom from paddingLeft, so keep those two
        // paddings equal.
        clipPath.addRoundRect(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (paddingTop + imageSize).toFloat(),
            (paddingLeft + imageSize).toFloat(),
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // The width is forced to tabWidth whatever the parent offers, for example 15+50+15 = 80dp,
        // while the height request is passed through.
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY),
            heightMeasureSpec
        )
    }

    override fun computeContentBounds() {
        // The content bounds cover the image column, centered horizontally, over the full height:
        // (80-50)/2 = 15dp to 65dp. At density 2 this is 30px to 130px of a 160px tab.
        contentRect.set((tabWidth - imageSize) / 2, 0, (tabWidth - imageSize) / 2 + imageSize, height)
    }

    override fun drawContent(canvas: Canvas) {
        // The title is painted first and the image after it; they do not overlap because the text
        // starts below the image.
        drawTitle(canvas)
        drawTopImage(canvas)
    }

    override fun onScrolling(offset: Float, fromUser: Boolean) {
        // This only flips the flag; the title picks up the new weight when drawContent next runs.
        selected = offset > 0.5f
    }

    override fun reset() {
        selected = false
    }

    override fun selectTab() {
        selected = true
    }

    /**
     * 绘制文本
     */
    private fun drawTitle(canvas: Canvas) {

        // The paint is inherited and shared by both draw methods, so it is reset before each use
        // to drop settings left by the other.
        paint.reset()
        paint.isAntiAlias = true
        // The 12dp size is converted and truncated to whole pixels, for example 36px at density 3
        // or 31px at density 2.625.
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            textSize,
            AppConfig.appContext.resources.displayMetrics
        ).toInt().toFloat()
        paint.color = textColor
        paint.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        paint.textAlign = Paint.Align.CENTER
        // Fills the reused fontMetrics so the baseline can be offset by the font's top, which is
        // negative.
        paint.getFontMetrics(fontMetrics)

        // With CENTER alignment, x is the horizontal middle of the text.
        val x = width / 2
        // Baseline = 10 + 15 + 50dp minus fontMetrics.top; because top is negative, the text's top
        // edge lands about 75dp down, 10dp below the image's bottom edge.
        val y = textMarginTop + paddingTop + imageSize - fontMetrics.top

        canvas.drawText(text, x.toFloat(), y, paint)
    }

    /**
     * 绘制顶部图片
     */
    private fun drawTopImage(canvas: Canvas) {
        // Copied to a local because a mutable property cannot be smart-cast after the null check.
        val drawBitmap = topImage
        if (drawBitmap != null) {

            paint.reset()

            // save and restore keep the rounded clip from affecting anything drawn after the
            // image.
            canvas.save()
            canvas.clipPath(clipPath)
            canvas.drawBitmap(drawBitmap, paddingLeft.toFloat(), paddingTop.toFloat(), paint)
            canvas.restore()
        }
    }
}
