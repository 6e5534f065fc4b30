/*
 * Item animation for list adapters: it fades a view in from the given starting alpha, 0 by
 * default, to fully opaque over 300 ms at a constant rate.
 */
package ui.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.chad.library.adapter.base.animation.BaseAnimation

/**
 * 透明度动画
 */
class AlphaFadeAnimation @JvmOverloads constructor(val alpha: Float = 0f) : BaseAnimation {

    companion object {

    }

    override fun animators(view: View): Array<Animator> {
        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", alpha, 1f)
        alphaAnim.duration = 300
        alphaAnim.interpolator = LinearInterpolator()
        return arrayOf(alphaAnim)
    }
}
