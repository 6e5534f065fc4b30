/*
 * Moves a point along an Android Path by one fixed step per advance call and fades it by its y
 * coordinate. Callers read x, y and alpha after each advance. Once the walk passes the path's end
 * or y falls below 0, x and y become -1.
 */
package app.widget

import android.graphics.Path
import android.graphics.PathMeasure

class PathTracer constructor(
    width: Float = 0f, private val duration: Float = 4000f, speed: Float = 1f,
    path: Path = Path(), private val pathId: Int = 0
) {

    private val pathMeasure: PathMeasure
    private val position = floatArrayOf(0f, 0f)
    private val tangent = floatArrayOf(0f, 0f)
    private val fadeDistance: Float
    var alpha: Int
        private set
    private var progress: Float = 0.toFloat()
    private val step: Float

    val id: Int
        get() = pathId

    val x: Float
        get() = position[0]

    val y: Float
        get() = position[1]

    init {
        step = speed * 16.0f
        progress = 0.0f
        alpha = 255
        pathMeasure = PathMeasure(path, false)
        fadeDistance = width / 3 - 20
    }

    fun advance() {
        // With the defaults, step 16 and duration 4000, progress grows by 0.004 per call, so the
        // end is passed after about 250 calls.
        progress += step / duration
        if (progress > 1.0f) {
            position[0] = -1.0f
            position[1] = -1.0f
            return
        }
        pathMeasure.getPosTan(pathMeasure.length * progress, position, tangent)
        val distanceToStart = y
        if (distanceToStart < 0.0f) {
            position[0] = -1.0f
            position[1] = -1.0f
            return
        }
        // Invisible near the top edge, fading in over fadeDistance below it
        if (distanceToStart < 20.0f) {
            alpha = 0
            return
        }
        if (distanceToStart > fadeDistance + 20) {
            alpha = 255
            return
        }
        // Width 300 gives fadeDistance 80. A y of 60 yields alpha 191, while a y of 90 yields 286
        // and is clamped to 255.
        alpha = (distanceToStart / fadeDistance * 255.0f).toInt()
        if (alpha > 255) {
            alpha = 255
        }
    }
}
