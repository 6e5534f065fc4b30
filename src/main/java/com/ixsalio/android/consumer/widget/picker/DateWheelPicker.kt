/*
 * A year, month and day wheel picker limited to a date range. setRange stores the bounds and the
 * clamped start date, fills the year wheel and calls updateYearWheel. updateYearWheel calls
 * updateMonthWheel, which calls updateDayWheel, so each lower wheel is rebuilt for the values
 * above it. The year and month listeners run that same chain from their level down. The day
 * listener only stores the day. One Calendar is shared by getDaysInMonth, setRange and
 * getCurrentTimeInMillis, and each of them overwrites it.
 */
package com.ixsalio.android.consumer.widget.picker

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.IntRange
import com.ixsalio.android.consumer.R
import com.zyyoona7.wheel.WheelView
import app.util.parseIntOr
import app.util.ToastUtils
import java.util.Calendar

/**
 * @Description 日期滚轮选择器
 */
class DateWheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The min fields keep the values passed to setRange. The max fields keep the end date after it
     * has been clamped so it is never before the start.
     */
    var minYear: Int = 0
    var minMonth: Int = 0
    var minDay: Int = 0
    var maxYear: Int = 0
    var maxMonth: Int = 0
    var maxDay: Int = 0
    private val yearWheel = WheelView<String>(context)
    private val monthWheel = WheelView<String>(context)
    private val dayWheel = WheelView<String>(context)
    /**
     * These read the current selection. They stay at 1970-1-1 until setRange or a wheel listener
     * changes them.
     */
    val year: Int get() = _year
    val month: Int get() = _month
    val day: Int get() = _day
    private var _year = 1970
    private var _month = 1
    private var _day = 1
    private val calendar = Calendar.getInstance()

    private fun onYearSelected(view: WheelView<String>, data: String, position: Int) {
        // Changing the year can shrink the month and day ranges, so the whole chain below the year
        // wheel runs again.
        _year = data.removeSuffix("年").parseIntOr()
        updateYearWheel()
    }

    private fun onMonthSelected(view: WheelView<String>, data: String, position: Int) {
        _month = data.removeSuffix("月").parseIntOr()
        // A new month can change the valid days, so the month wheel and then the day wheel are
        // refreshed.
        updateMonthWheel()
    }

    private fun onDaySelected(view: WheelView<String>, data: String, position: Int) {
        // Nothing depends on the day, so no wheel is rebuilt.
        _day = data.removeSuffix("日").parseIntOr()
    }

    fun getDaysInMonth(year: Int, month: Int): Int {
        // Day 0 of a month rolls back to the last day of the month before. For example, (2024, 2)
        // starts at Jan 31. Days are then added one at a time until the month changes: Feb 1 to
        // Feb 29 counts 29, and Mar 1 returns 29.
        calendar.set(year, month - 1, 0)

        var result = 0
        while (true) {
            calendar.add(Calendar.DATE, 1)
            if (calendar[Calendar.MONTH] != month - 1) {
                return result
            }
            result++
        }
    }

    /**
     * 设置选择范围
     */
    fun setRange(
        currentMillis: Long,
        minYear: Int,
        @IntRange(from = 1, to = 12) minMonth: Int,
        @IntRange(from = 1, to = 31) minDay: Int,
        maxYear: Int,
        @IntRange(from = 1, to = 12) maxMonth: Int,
        @IntRange(from = 1, to = 31) maxDay: Int
    ) {
        val minDateMillis: Long
        // clear() zeroes the time fields, so both bounds are midnight local time and compare only
        // by date.
        calendar.clear()
        calendar[Calendar.YEAR] = minYear
        calendar[Calendar.MONTH] = minMonth - 1
        calendar[Calendar.DATE] = minDay
        minDateMillis = calendar.timeInMillis

        val maxDateMillis: Long
        calendar.clear()
        calendar[Calendar.YEAR] = maxYear
        calendar[Calendar.MONTH] = maxMonth - 1
        calendar[Calendar.DATE] = maxDay
        maxDateMillis = calendar.timeInMillis

        // 结束日期早于开始日期时，以开始日期作为上限
        if (maxDateMillis < minDateMillis) {
            // When the end is earlier than the start, the calendar moves to the start date.
            // Otherwise it still holds the max date, and the next reads take the end date from it.
            calendar.timeInMillis = minDateMillis
        }

        val endYear = calendar[Calendar.YEAR]
        val endMonth = calendar[Calendar.MONTH] + 1
        val endDay = calendar[Calendar.DATE]

        // The start date is clamped into the range. With range 2020-01-01 to 2022-06-30 and a
        // current time in 2025, the selection becomes 2022-06-30.
        val selectDateMillis = if (currentMillis < minDateMillis) {
            minDateMillis
        } else if (currentMillis > maxOf(minDateMillis, maxDateMillis)) {
            maxOf(minDateMillis, maxDateMillis)
        } else {
            currentMillis
        }
        calendar.timeInMillis = selectDateMillis
        _year = calendar[Calendar.YEAR]
        _month = calendar[Calendar.MONTH] + 1
        _day = calendar[Calendar.DATE]

        this.minYear = minYear
        this.minMonth = minMonth
        this.minDay = minDay
        this.maxYear = endYear
        this.maxMonth = endMonth
        this.maxDay = endDay

        // The year labels run from minYear to endYear, each with the 年 suffix. updateYearWheel
        // then selects and cascades, so the month and day wheels match the new range.
        yearWheel.setData((minYear..endYear).map { "${it}年" })
        updateYearWheel()
    }

    fun getCurrentTimeInMillis(): Long {
        // This returns midnight local time of the selected date.
        calendar.clear()
        calendar[Calendar.YEAR] = _year
        calendar[Calendar.MONTH] = _month - 1
        calendar[Calendar.DATE] = _day
        return calendar.timeInMillis
    }

    private fun updateDayWheel() {
        // In the minimum month, the days start at minDay. If this month is also the maximum month,
        // they stop at maxDay. For example, with min 2024-03-10, max 2024-03-20 and day 25, the
        // list is 10..20 and day becomes 20.
        val days = if (_year == minYear && _month == minMonth) {
            if (_day <= minDay) {
                _day = minDay
            }
            val lastDayOfMonth = if (_year == maxYear && _month == maxMonth) maxDay else getDaysInMonth(_year, _month)
            _day = minOf(_day, lastDayOfMonth)
            (minDay..lastDayOfMonth).toList()
        } else if (_year == maxYear && _month == maxMonth) {
            // In the maximum month only, days 1..maxDay are offered and a later day is pulled back
            // to maxDay.
            if (_day >= maxDay) {
                _day = maxDay
            }
            (1..maxDay).toList()
        } else {
            // In any other month the day is capped at the month length. For example, day 31 in Feb
            // 2023 becomes 28.
            val lastDayOfMonth = getDaysInMonth(_year, _month)
            _day = minOf(_day, lastDayOfMonth)
            (1..lastDayOfMonth).toList()
        }

        dayWheel.setData(days.map { "${it}日" })
        // The selection is found by its label text, because in the minimum month the list may not
        // start at 1.
        dayWheel.setSelectedItemPosition(dayWheel.data.indexOf("$_day" + "日"))
    }

    private fun updateMonthWheel() {
        when (_year) {
            // The minYear branch is matched first, so when the range starts and ends in the same
            // year it also caps the months at maxMonth.
            minYear -> {
                if (_month <= minMonth) {
                    _month = minMonth
                }
                val lastMonth = if (_year == maxYear) maxMonth else 12
                _month = minOf(_month, lastMonth)
                monthWheel.setData((minMonth..lastMonth).map { "${it}月" })
                monthWheel.setSelectedItemPosition(monthWheel.data.indexOf("$_month" + "月"))
            }
            maxYear -> {
                if (_month >= maxMonth) {
                    _month = maxMonth
                }
                monthWheel.setData((1..maxMonth).map { "${it}月" })
                monthWheel.setSelectedItemPosition(monthWheel.data.indexOf("$_month" + "月"))
            }
            else -> {
                monthWheel.setData((1..12).map { "${it}月" })
                // The list here is 1..12, so the position is simply the month minus 1.
                monthWheel.setSelectedItemPosition(_month - 1)
            }
        }
        // This runs last, because the day range depends on the year and month just settled.
        updateDayWheel()
    }

    private fun updateYearWheel() {
        // A year outside the stored bounds is clamped before it is looked up among the year
        // labels.
        if (_year < minYear) {
            _year = minYear
        } else if (_year > maxYear) {
            _year = maxYear
        }
        yearWheel.setSelectedItemPosition(yearWheel.data.indexOf("$_year" + "年"))
        updateMonthWheel()
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL

        // Each wheel gets a third of the value from screenWidth and fills the height. The year
        // wheel gets no data until setRange.
        val wheelWidth = ToastUtils.screenWidth() / 3
        addView(yearWheel, wheelWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(monthWheel, wheelWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(dayWheel, wheelWidth, ViewGroup.LayoutParams.MATCH_PARENT)

        // The three wheels share the same styling. Only their listeners differ.
        yearWheel.apply {
            visibleItems = 5
            setLineSpacing(25f, true)
            isCurved = false
            setTextSize(18f, true)
            setTypeface(Typeface.DEFAULT, false)
            refractRatio = 1f
            setSelectedItemTextColorRes(R.color.color_202020)
            setNormalItemTextColorRes(R.color.color_7B7B7B)
            setOnItemSelectedListener { view, data, position -> onYearSelected(view, data, position) }
        }
        monthWheel.apply {
            visibleItems = 5
            setLineSpacing(25f, true)
            isCurved = false
            setTextSize(18f, true)
            setTypeface(Typeface.DEFAULT, false)
            refractRatio = 1f
            setSelectedItemTextColorRes(R.color.color_202020)
            setNormalItemTextColorRes(R.color.color_7B7B7B)
            setOnItemSelectedListener { view, data, position -> onMonthSelected(view, data, position) }
        }
        dayWheel.apply {
            visibleItems = 5
            setLineSpacing(25f, true)
            isCurved = false
            setTextSize(18f, true)
            setTypeface(Typeface.DEFAULT, false)
            refractRatio = 1f
            setSelectedItemTextColorRes(R.color.color_202020)
            setNormalItemTextColorRes(R.color.color_7B7B7B)
            setOnItemSelectedListener { view, data, position -> onDaySelected(view, data, position) }
        }
    }
}
