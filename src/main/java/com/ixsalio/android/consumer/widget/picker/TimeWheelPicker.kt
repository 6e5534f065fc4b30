/*
 * A two-wheel picker for hour and minute, with a colon label between them. The hour labels are
 * 0..23 with no padding and the minute labels are 00..59. In both lists the position equals the
 * numeric value. The listeners and setTime store the chosen strings. The minute getter pads to two
 * digits on read.
 */
package com.ixsalio.android.consumer.widget.picker

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.AppConfig
import com.ixsalio.android.consumer.R
import com.zyyoona7.wheel.WheelView
import app.util.parseIntOr

/**
 * @Description 时间滚轮选择器
 */
class TimeWheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val hourWheel = WheelView<String>(context)
    private val minuteWheel = WheelView<String>(context)
    val hour: String get() = _hour
    /**
     * The stored minute is parsed and padded, so a stored "5" reads back as "05". The hour is
     * returned unchanged.
     */
    val minute: String get() = String.format("%02d", _minute.parseIntOr())
    /**
     * These defaults match position 0 of each wheel before any selection.
     */
    private var _hour: String = "0"
    private var _minute: String = "0"

    init {
        // The hour labels are plain numbers. The minute labels are zero-padded, so the minute
        // listener receives strings like "07".
        hourWheel.setData((0..23).map { "$it" })
        minuteWheel.setData((0..59).map { "${String.format("%02d", it)}" })

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL

        // 80dp is converted to pixels with the display metrics of AppConfig.appContext. The same
        // width is used for both wheels and the separator.
        val wheelWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 80f, AppConfig.appContext.resources.displayMetrics
        ).toInt()
        addView(hourWheel, wheelWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(TextView(context).apply {
            text = ":"
            textSize = 18f
            setTextColor(ContextCompat.getColor(AppConfig.appContext, R.color.color_202020))
            gravity = Gravity.CENTER_HORIZONTAL
        }, LayoutParams(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 80f, AppConfig.appContext.resources.displayMetrics
            ).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // The colon is centred vertically in its 80dp slot, between the two wheels.
            gravity = Gravity.CENTER_VERTICAL
        })
        addView(minuteWheel, wheelWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        hourWheel.apply {
            visibleItems = 5
            setLineSpacing(25f, true)
            isCurved = false
            setTextSize(18f, true)
            setTypeface(Typeface.DEFAULT, false)
            refractRatio = 1f
            setSelectedItemTextColorRes(R.color.color_202020)
            setNormalItemTextColorRes(R.color.color_7B7B7B)
            setOnItemSelectedListener { view, data, position -> onHourSelected(view, data, position) }
        }
        minuteWheel.apply {
            visibleItems = 5
            setLineSpacing(25f, true)
            isCurved = false
            setTextSize(18f, true)
            setTypeface(Typeface.DEFAULT, false)
            refractRatio = 1f
            setSelectedItemTextColorRes(R.color.color_202020)
            setNormalItemTextColorRes(R.color.color_7B7B7B)
            setOnItemSelectedListener { view, data, position -> onMinuteSelected(view, data, position) }
        }
    }

    private fun onHourSelected(view: WheelView<String>, data: String, position: Int) {
        // The label text is kept as-is.
        _hour = data
    }

    private fun onMinuteSelected(view: WheelView<String>, data: String, position: Int) {
        _minute = data
    }

    /**
     * The strings are stored exactly as given. Each wheel's position is set to the parsed value,
     * which works because position equals value in both lists. For example, ("9", "5") selects
     * hour 9 and minute 05.
     */
    fun setTime(hour: String, minute: String) {
        _hour = hour
        _minute = minute
        hourWheel.setSelectedItemPosition(hour.parseIntOr())
        minuteWheel.setSelectedItemPosition(minute.parseIntOr())
    }
}
