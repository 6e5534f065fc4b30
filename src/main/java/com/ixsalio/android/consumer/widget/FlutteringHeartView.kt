/*
 * Animates small images rising from the bottom centre of the view along swaying curves. configure
 * loads the images as bitmaps and must run before addHeart, because the bitmap index is drawn from
 * nextInt(bitmaps.size), which throws for an empty list. Each addHeart builds a path and wraps it
 * in a PathTracer. A single posted loop then advances every tracer every 32ms and drops the
 * finished ones until none remain, while onDraw paints each tracer's bitmap at its position and
 * alpha. onMeasure sets how many curve segments a path needs for the view's height. Lifecycle
 * pause clears everything and blocks new loops until resume.
 */
package com.ixsalio.android.consumer.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.widget.PathTracer
import java.util.concurrent.ConcurrentLinkedDeque
import kotlin.math.ceil
import kotlin.math.sqrt
import kotlin.random.Random

class FlutteringHeartView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleInt: Int = 0
) : View(context, attributeSet, defStyleInt), LifecycleObserver {

    /**
     * Sets the vertical step unit of each path, 24dp. It is also the divisor for the sway limit.
     */
    private val heartSize =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24F, resources.displayMetrics)
    private val swayAmount =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, resources.displayMetrics)

    private var imageSize =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, resources.displayMetrics)

    private var segmentCount = 0
    private var duration: Float = 0F

    private var animating = false
    private var paused = false

    private val path = Path()
    private val paint = Paint()
    /**
     * A fixed seed gives every instance the same sequence of bitmap choices; direction and sway
     * use Math.random instead.
     */
    private val random = Random(1000)
    private val bitmaps = mutableListOf<Bitmap>()
    private var scale: Float = 1F

    /**
     * Tracers are removed during forEach in the animation loop. The deque's weakly consistent
     * iterator allows this without a ConcurrentModificationException.
     */
    private val hearts: ConcurrentLinkedDeque<PathTracer> = ConcurrentLinkedDeque<PathTracer>()

    /**
     * Each call appends to bitmaps without clearing them, so repeated calls add to the pool.
     * Drawables that are neither bitmaps nor vectors are skipped, so bitmap indices need not match
     * positions in heartDrawableRes.
     */
    fun configure(
        duration: Float = 4000F, scale: Float = 1F, size: Float, @DrawableRes heartDrawableRes: IntArray
    ) {
        this.imageSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, resources.displayMetrics)
        this.duration = duration
        this.scale = scale
        for (item in heartDrawableRes) {

            val bitmap = ContextCompat.getDrawable(context, item)?.let {
                when (it) {
                    is BitmapDrawable -> it.bitmap
                    is VectorDrawable, is VectorDrawableCompat -> {
                        // Vectors are drawn straight at imageSize; bitmap drawables are scaled to
                        // imageSize below.
                        val rendered = Bitmap.createBitmap(imageSize.toInt(), imageSize.toInt(), Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(rendered)
                        it.setBounds(0, 0, canvas.width, canvas.height)
                        it.draw(canvas)
                        rendered
                    }
                    else -> null
                }
            }
            bitmap?.run {
                bitmaps.add(Bitmap.createScaledBitmap(this, imageSize.toInt(), imageSize.toInt(), true))
            }
        }
    }

    init {
        // Pause and resume only ever fire when the hosting context is a LifecycleOwner.
        if (context is LifecycleOwner) context.lifecycle?.addObserver(this)
    }

    /**
     * Sway is random in [0, 4), raised to at least 0.5 or else capped at width/2/heartSize. For
     * example, with width 240px and heartSize 72px the cap is 1.67, so a draw of 3.2 becomes 1.67.
     * Segment i adds two curves that each rise 2·heartSize·i and bow sideways by swayAmount·sway·i
     * in opposite directions, ending on the same x. The same Path instance is reset on each call
     * and handed to each PathTracer.
     */
    private fun createHeart(): PathTracer {
        val direction = if (Math.random() < 0.5) -1 else 1
        var sway = Math.random().toFloat() * 4
        val max = (width / 2F / heartSize)
        if (sway < 0.5f) sway = 0.5f else if (sway > max) sway = max
        path.reset()
        path.moveTo(width / 2F - imageSize / 2F, height - imageSize)
        for (i in 1..segmentCount) {
            path.rQuadTo(
                -swayAmount * sway * i * direction,
                -heartSize * i,
                0f,
                -heartSize * 2 * i
            )
            path.rQuadTo(
                swayAmount * sway * i * direction,
                -heartSize * i,
                0f,
                -heartSize * 2 * i
            )
        }
        return PathTracer(height.toFloat(), duration, scale, path, random.nextInt(bitmaps.size))
    }

    fun addHeart() {
        hearts.add(createHeart())
        if (!animating) scheduleAnimation()
    }

    private fun scheduleAnimation() {
        if (paused) {
            return
        }
        // Set before the post, so a second addHeart ahead of the first frame starts no second loop.
        animating = true
        // Each pass advances every tracer and removes those reporting (-1, -1). It reschedules
        // after 32ms while any remain; otherwise it clears animating, and the final invalidate
        // erases the last frame.
        post {
            hearts.forEach {
                it.advance()
                if (it.x == -1F && it.y == -1F) {
                    hearts.remove(it)
                }
            }

            if (hearts.isNotEmpty()) {
                invalidate()
                postDelayed({ scheduleAnimation() }, 32L)
            } else {
                animating = false
                invalidate()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        hearts.forEach {
            if (it.alpha > 0) {
                paint.reset()
                paint.alpha = it.alpha
                // The index id was chosen from bitmaps.size when the heart was created.
                canvas.drawBitmap(bitmaps[it.id], it.x, it.y, paint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // n segments rise 2·heartSize·n(n+1) in total, and this finds the smallest n covering the
        // height. For heartSize 72 and height 1000: sqrt(596736) ≈ 772.5, (772.5 − 144)/288 ≈
        // 2.18, so n is 3, giving a rise of 1728 ≥ 1000.
        val ss = sqrt(8 * heartSize * MeasureSpec.getSize(heightMeasureSpec) + 4 * heartSize * heartSize)
        segmentCount = ceil((ss - 2 * heartSize) / 4F / heartSize).toInt()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(lifecycleOwner: LifecycleOwner) {
        // Clearing animating lets the first addHeart after resume start a fresh loop. Setting
        // paused makes any still-pending scheduleAnimation return at once.
        hearts.clear()
        invalidate()
        paused = true
        animating = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(lifecycleOwner: LifecycleOwner) {
        // Hearts added while paused stay queued and start moving with the next addHeart.
        paused = false
    }
}
