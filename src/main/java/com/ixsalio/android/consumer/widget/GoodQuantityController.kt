/*
 * A quantity stepper that inflates a layout holding a count label and reduce and add buttons, and
 * keeps count within minCount and maxCount. Button clicks step count by one, and every assignment
 * to count goes through its setter, which clamps from below, writes the label, notifies
 * quantityChangeListener and refreshes the buttons. Changing either limit pulls count back inside
 * it, so callers usually set the limits and the value together through updateCountAndLimits. When
 * enable is false, the click handlers do nothing and both buttons are greyed out.
 */
package com.ixsalio.android.consumer.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.ixsalio.android.consumer.R

/**
 * 主要用于处理商品加减
 */
class GoodQuantityController @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved lazily so the lookup happens after init has inflated the layout into this view.
     */
    private val countTextView: TextView by lazy {
        findViewById(R.id.tv_count)
    }

    private val reduceButton: ImageView by lazy {
        findViewById(R.id.iv_reduce)
    }

    private val addButton: ImageView by lazy {
        findViewById(R.id.iv_add)
    }


    /**
     * 设置 最大值
     */
    private var maxCount: Int = Int.MAX_VALUE
        set(value) {
            // Lowering the maximum below the current count drags count down through its setter,
            // which also fires the listener.
            field = value
            if (value < count) {
                count = value
            }
        }

    /**
     * 设置 最小值
     */
    private var minCount: Int = 1
        set(value) {
            field = value
            if (value > count) {
                count = value
            }
        }

    /**
     * 设置 当前值
     */
    var count: Int = -1
        private set(value) {
            // Only the lower bound is applied here, with 1 as the floor when minCount is 0 or
            // less; for example minCount 0 and value 0 gives 1. The upper bound is kept by the add
            // button and the maxCount setter.
            field = when {
                value < minCount -> {
                    minCount
                }
                (value <= 0) -> {
                    1
                }
                else -> {
                    value
                }
            }
            countTextView.text = field.toString()
            // Fires on every assignment, even when the value has not changed.
            quantityChangeListener?.onQuantityChanged(field)
            refreshButtons()
        }

    /**
     * 修改数量时候的监听
     */
    var quantityChangeListener: QuantityChangeListener? = null

    /**
     * 是否可用
     */
    var enable: Boolean = true
        set(value) {
            field = value
            refreshButtons()
        }

    init {

        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.layout_qty, this)

        // Taps on a disabled controller are still reported to the analytics helper.
        reduceButton.setOnClickListener {
            if (enable) {
                if (count > minCount) {
                    count--
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        addButton.setOnClickListener {
            if (enable) {
                if (count < maxCount) {
                    count++
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }


    /**
     * A button is enabled with the darker tint only while a step in its direction stays within the
     * limits; for example count 3 with minCount 3 disables reduce.
     */
    fun refreshButtons() {

        if (enable) {
            if (count <= minCount) {
                reduceButton.isEnabled = false
                reduceButton.imageTintList = ColorStateList.valueOf(0xFFCCCCCC.toInt())
            } else {
                reduceButton.isEnabled = true
                reduceButton.imageTintList = ColorStateList.valueOf(0xFF333333.toInt())
            }
            if (count >= maxCount) {
                addButton.isEnabled = false
                addButton.imageTintList = ColorStateList.valueOf(0xFFCCCCCC.toInt())
            } else {
                addButton.isEnabled = true
                addButton.imageTintList = ColorStateList.valueOf(0xFF333333.toInt())
            }
        } else {
            reduceButton.isEnabled = false
            reduceButton.imageTintList = ColorStateList.valueOf(0xFFCCCCCC.toInt())
            addButton.isEnabled = false
            addButton.imageTintList = ColorStateList.valueOf(0xFFCCCCCC.toInt())
        }
    }

    /**
     * 更新数量
     */
    fun updateCountAndLimits(count: Int, max: Int = maxCount, min: Int = minCount) {

        // Negative limits are ignored, and minCount and maxCount are set before count, so the
        // final assignment runs against the new limits.
        if (min != minCount) {
            if (min >= 0) {
                minCount = min
            }
        }

        if (max != maxCount) {
            if (max >= 0) {
                maxCount = max
            }
        }

        this.count = count
    }

    interface QuantityChangeListener {
        fun onQuantityChanged(count: Int)
    }

}
