/*
 * Lets the user pick a year, month, day, hour and minute between a lower and an upper bound, using
 * a row of five wheel columns. setRange has to be called first. It clamps the start time into the
 * range, stores the bounds, fills the year wheel, and then starts a cascade: updateYears,
 * updateMonths, updateDays, updateHours, updateMinutes. Each step clamps its own field, rebuilds
 * its wheel's list and selects the current item. A bound only narrows a column when every larger
 * field sits on that bound. Each wheel's selection listener stores the parsed value and re-enters
 * the cascade below it. _calendar is shared scratch state that most methods reset before use.
 */
package com.ixsalio.android.consumer.widget.picker

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import app.AppConfig
import com.ixsalio.android.consumer.R
import com.zyyoona7.wheel.WheelView
import app.util.parseIntOr
import app.util.ToastUtils
import java.util.Calendar

class DateTimeWheelPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Items carry a unit suffix such as 年. The listeners strip that suffix before parsing, and the
     * update methods find the selection by building the same label text.
     */
    private val _yearView = WheelView<String>(context)
    private val _monthView = WheelView<String>(context)
    private val _dayView = WheelView<String>(context)
    private val _hourView = WheelView<String>(context)
    private val _minuteView = WheelView<String>(context)

    /**
     * 当前年
     */
    var year = 1970; private set

    /**
     * 当前月（1~12）
     */
    var month = 1; private set

    /**
     * 当前日（1~）
     */
    var day = 1; private set

    /**
     * 当前时（24时制）
     */
    var hour = 0; private set

    /**
     * 当前分
     */
    var minute = 0; private set

    /**
     * 最小年
     */
    private var minYear = 0

    /**
     * 最小月（1~12）
     */
    private var minMonth = 0

    /**
     * 最小日（1~）
     */
    private var minDay = 0

    /**
     * 最小时（24时制）
     */
    private var minHour = 0

    /**
     * 最小分
     */
    private var minMinute = 0

    /**
     * 最大年
     */
    private var maxYear = 0

    /**
     * 最大月（1~12）
     */
    private var maxMonth = 0

    /**
     * 最大日（1~）
     */
    private var maxDay = 0

    /**
     * 最大时（24时制）
     */
    private var maxHour = 0

    /**
     * 最大分
     */
    private var maxMinute = 0

    /**
     * Shared by getDaysInMonth, setRange and getCurrentTimeInMillis. Each of them clears it or
     * sets timeInMillis before reading, so no fields carry over between calls.
     */
    private val _calendar = Calendar.getInstance()

    init {
        val _itemCount = 5
        val _lineSpacingDp = 25f
        val _textSp = 18f
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
        val _horizontalPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12f, AppConfig.appContext.resources.displayMetrics
        ).toInt()
        setPaddingRelative(_horizontalPadding, 0, _horizontalPadding, 0)
        // Each of the five columns gets an equal share of the screen width less both paddings. For
        // example, a 1080 px screen at density 3 has 36 px of padding on each side, which gives
        // (1080 - 72) / 5 = 201 px per column.
        val itemWidth = (ToastUtils.getScreenWidth() - _horizontalPadding * 2) / _itemCount
        // Columns are added left to right as year, month, day, hour, minute, each with the same
        // computed width.
        addView(_yearView, itemWidth, LayoutParams.MATCH_PARENT)
        addView(_monthView, itemWidth, LayoutParams.MATCH_PARENT)
        addView(_dayView, itemWidth, LayoutParams.MATCH_PARENT)
        addView(_hourView, itemWidth, LayoutParams.MATCH_PARENT)
        addView(_minuteView, itemWidth, LayoutParams.MATCH_PARENT)

        _yearView.apply {
            visibleItems = _itemCount
            setLineSpacing(_lineSpacingDp, true)
            setCurved(false)
            setTextSize(_textSp, true)
            setTypeface(Typeface.DEFAULT, false)
            setRefractRatio(1f) // 关闭折射效果
            setSelectedItemTextColorRes(R.color.font_color)
            setNormalItemTextColorRes(R.color.mask_color_60)

        }.setOnItemSelectedListener { _, data, _ ->
            year = data.removeSuffix("年").parseIntOr()
            updateYears()
        }
        _monthView.apply {
            visibleItems = _itemCount
            setLineSpacing(_lineSpacingDp, true)
            setCurved(false)
            setTextSize(_textSp, true)
            setTypeface(Typeface.DEFAULT, false)
            setRefractRatio(1f) // 关闭折射效果
            setSelectedItemTextColorRes(R.color.font_color)
            setNormalItemTextColorRes(R.color.mask_color_60)

        }.setOnItemSelectedListener { _, data, _ ->
            month = data.removeSuffix("月").parseIntOr()
            updateMonths()
        }
        _dayView.apply {
            visibleItems = _itemCount
            setLineSpacing(_lineSpacingDp, true)
            setCurved(false)
            setTextSize(_textSp, true)
            setTypeface(Typeface.DEFAULT, false)
            setRefractRatio(1f) // 关闭折射效果
            setSelectedItemTextColorRes(R.color.font_color)
            setNormalItemTextColorRes(R.color.mask_color_60)

        }.setOnItemSelectedListener { _, data, _ ->
            day = data.removeSuffix("日").parseIntOr()
            updateHours()
        }
        _hourView.apply {
            visibleItems = _itemCount
            setLineSpacing(_lineSpacingDp, true)
            setCurved(false)
            setTextSize(_textSp, true)
            setTypeface(Typeface.DEFAULT, false)
            setRefractRatio(1f) // 关闭折射效果
            setSelectedItemTextColorRes(R.color.font_color)
            setNormalItemTextColorRes(R.color.mask_color_60)

        }.setOnItemSelectedListener { _, data, _ ->
            hour = data.removeSuffix("时").parseIntOr()
            updateMinutes()
        }
        // Minute is the last column, so its listener only stores the value and rebuilds nothing.
        _minuteView.apply {
            visibleItems = _itemCount
            setLineSpacing(_lineSpacingDp, true)
            setCurved(false)
            setTextSize(_textSp, true)
            setTypeface(Typeface.DEFAULT, false)
            setRefractRatio(1f) // 关闭折射效果
            setSelectedItemTextColorRes(R.color.font_color)
            setNormalItemTextColorRes(R.color.mask_color_60)

        }.setOnItemSelectedListener { _, data, _ ->
            minute = data.removeSuffix("分").parseIntOr()
        }
    }

    /**
     * Month is 1-based here and is shifted to Calendar's 0-based month, so (2024, 2) gives 29.
     * The shared calendar is cleared first, so earlier fields such as the day cannot roll the
     * month over.
     */
    fun getDaysInMonth(year: Int, month: Int): Int {
        _calendar.clear()
        _calendar.set(Calendar.YEAR, year)
        _calendar.set(Calendar.MONTH, month - 1)
        return _calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * time is the initial selection in epoch milliseconds and is clamped into the range. Months
     * are 1-based.
     */
    fun setRange(
        time: Long,
        minYear: Int,
        @androidx.annotation.IntRange(from = 1, to = 12) minMonth: Int,
        @androidx.annotation.IntRange(from = 1, to = 31) minDay: Int,
        @androidx.annotation.IntRange(from = 0, to = 23) minHour: Int,
        @androidx.annotation.IntRange(from = 0, to = 59) minMinute: Int,
        maxYear: Int,
        @androidx.annotation.IntRange(from = 1, to = 12) maxMonth: Int,
        @androidx.annotation.IntRange(from = 1, to = 31) maxDay: Int,
        @androidx.annotation.IntRange(from = 0, to = 23) maxHour: Int,
        @androidx.annotation.IntRange(from = 0, to = 59) maxMinute: Int
    ) {
        // clear() leaves seconds and milliseconds at zero, so the two bounds are compared at
        // minute precision.
        _calendar.clear()
        _calendar.set(Calendar.YEAR, minYear)
        _calendar.set(Calendar.MONTH, minMonth - 1)
        _calendar.set(Calendar.DAY_OF_MONTH, minDay)
        _calendar.set(Calendar.HOUR_OF_DAY, minHour)
        _calendar.set(Calendar.MINUTE, minMinute)
        val minTimeInMillis = _calendar.timeInMillis
        _calendar.clear()
        _calendar.set(Calendar.YEAR, maxYear)
        _calendar.set(Calendar.MONTH, maxMonth - 1)
        _calendar.set(Calendar.DAY_OF_MONTH, maxDay)
        _calendar.set(Calendar.HOUR_OF_DAY, maxHour)
        _calendar.set(Calendar.MINUTE, maxMinute)
        // The calendar is lenient by default, so reading the time normalizes out-of-range fields.
        // For example, (2024, 2, 31) rolls over to 2 March 2024.
        val maxTimeInMillis = _calendar.timeInMillis
        // If the maximum is before the minimum, the calendar moves to the minimum. The maximum
        // fields read below then equal the minimum, which leaves a single selectable minute.
        if (maxTimeInMillis < minTimeInMillis) {
            _calendar.timeInMillis = minTimeInMillis
        }
        // These come from the computed calendar, so they are normalized values. The minimum
        // fields, by contrast, are stored below exactly as passed.
        val maxYearValue = _calendar.get(Calendar.YEAR)
        val maxMonthValue = _calendar.get(Calendar.MONTH) + 1
        val maxDayValue = _calendar.get(Calendar.DAY_OF_MONTH)
        val maxHourValue = _calendar.get(Calendar.HOUR_OF_DAY)
        val maxMinuteValue = _calendar.get(Calendar.MINUTE)
        // Example: with a minimum of 10:00, a maximum of 12:00 and a time of 13:00, the result is
        // 12:00. maxOf handles a maximum earlier than the minimum, where a late time falls back to
        // the minimum.
        val timeInMillis = when {
            time < minTimeInMillis -> minTimeInMillis
            time > maxTimeInMillis -> maxOf(maxTimeInMillis, minTimeInMillis)
            else -> time
        }
        _calendar.timeInMillis = timeInMillis
        // The current fields start from the clamped instant, read in the calendar's default time
        // zone.
        year = _calendar.get(Calendar.YEAR)
        month = _calendar.get(Calendar.MONTH) + 1
        day = _calendar.get(Calendar.DAY_OF_MONTH)
        hour = _calendar.get(Calendar.HOUR_OF_DAY)
        minute = _calendar.get(Calendar.MINUTE)

        this.minYear = minYear
        this.minMonth = minMonth
        this.minDay = minDay
        this.minHour = minHour
        this.minMinute = minMinute
        this.maxYear = maxYearValue
        this.maxMonth = maxMonthValue
        this.maxDay = maxDayValue
        this.maxHour = maxHourValue
        this.maxMinute = maxMinuteValue

        // The year list runs from the minimum argument to the normalized maximum year. Every other
        // wheel is filled by the cascade that updateYears starts.
        _yearView.setData((minYear..maxYearValue).map { "${it}年" })

        updateYears()
    }

    /**
     * Rebuilds the instant from the current fields. Because the calendar is cleared first, seconds
     * and milliseconds are zero.
     */
    fun getCurrentTimeInMillis(): Long {
        _calendar.clear()
        _calendar.set(Calendar.YEAR, year)
        _calendar.set(Calendar.MONTH, month - 1)
        _calendar.set(Calendar.DAY_OF_MONTH, day)
        _calendar.set(Calendar.HOUR_OF_DAY, hour)
        _calendar.set(Calendar.MINUTE, minute)
        return _calendar.timeInMillis
    }

    /**
     * Rebuilds the day list for the current year and month, clamps day into it, and passes on to
     * hours. Example: with a minimum of 2024-03-10 and a maximum of 2024-03-20, March 2024 takes
     * the first branch with lastDay 20. The list is 10..20, day 5 becomes 10 and day 25 becomes
     * 20.
     */
    private fun updateDays() {
        when {
            year == minYear && month == minMonth -> {
                if (day <= minDay) {
                    day = minDay
                }
                val lastDay = if (year == maxYear && month == maxMonth) maxDay else getDaysInMonth(year, month)
                if (day >= lastDay) {
                    day = lastDay
                }
                _dayView.setData((minDay..lastDay).map { "${it}日" })
            }
            // Only the upper bound applies here, so the list starts at 1 and stops at maxDay.
            year == maxYear && month == maxMonth -> {
                if (day >= maxDay) {
                    day = maxDay
                }
                _dayView.setData((1..maxDay).map { "${it}日" })
            }
            else -> {
                // A month strictly between the bounds shows all its days. For example, February
                // 2023 gives 1..28, and a day of 31 becomes 28.
                val daysInMonth = getDaysInMonth(year, month)
                if (day >= daysInMonth) {
                    day = daysInMonth
                }
                _dayView.setData((1..daysInMonth).map { "${it}日" })
            }
        }
        // The selection is found by its label text, and then hours and minutes are rebuilt for the
        // clamped day.
        _dayView.setSelectedItemPosition(_dayView.data.indexOf("${day}日"))
        updateHours()
    }

    /**
     * Hour bounds apply only when year, month and day all match one bound, and the minimum bound
     * is checked first. Example: on the minimum day with minHour 8, the list is 8..23 and hour 5
     * becomes 8.
     */
    private fun updateHours() {
        when {
            year == minYear && month == minMonth && day == minDay -> {
                if (hour <= minHour) {
                    hour = minHour
                }
                _hourView.setData((minHour..23).map { "${it}时" })
            }
            // Only the upper bound applies, so the list is 0..maxHour and a later hour drops to
            // maxHour.
            year == maxYear && month == maxMonth && day == maxDay -> {
                if (hour >= maxHour) {
                    hour = maxHour
                }
                _hourView.setData((0..maxHour).map { "${it}时" })
            }
            else -> {
                _hourView.setData((0..23).map { "${it}时" })
            }
        }
        // After the hour is reselected, the minute list is rebuilt, because it depends on the
        // hour.
        _hourView.setSelectedItemPosition(_hourView.data.indexOf("${hour}时"))
        updateMinutes()
    }

    /**
     * Same scheme one level down. Minute bounds apply only when every larger field matches a
     * bound. Example: with a minimum of 08:30 on the minimum day and hour 8, the list is 30..59
     * and minute 10 becomes 30.
     */
    private fun updateMinutes() {
        when {
            year == minYear && month == minMonth && day == minDay && hour == minHour -> {
                if (minute <= minMinute) {
                    minute = minMinute
                }
                _minuteView.setData((minMinute..59).map { "${it}分" })
            }
            // On the maximum hour, the list is 0..maxMinute and a later minute drops to maxMinute.
            year == maxYear && month == maxMonth && day == maxDay && hour == maxHour -> {
                if (minute >= maxMinute) {
                    minute = maxMinute
                }
                _minuteView.setData((0..maxMinute).map { "${it}分" })
            }
            else -> {
                _minuteView.setData((0..59).map { "${it}分" })
            }
        }
        _minuteView.setSelectedItemPosition(_minuteView.data.indexOf("${minute}分"))
    }

    /**
     * Month bounds depend only on the year. Example: with a minimum of 2024-03 and a maximum of
     * 2025-06, 2024 shows 3..12, 2025 shows 1..6 and any year between shows 1..12. If both bounds
     * fall in 2024, lastMonth is 6 and the list is 3..6.
     */
    private fun updateMonths() {
        when {
            year == minYear -> {
                if (month <= minMonth) {
                    month = minMonth
                }
                val lastMonth = if (year == maxYear) maxMonth else 12
                if (month >= lastMonth) {
                    month = lastMonth
                }
                _monthView.setData((minMonth..lastMonth).map { "${it}月" })
            }
            year == maxYear -> {
                if (month >= maxMonth) {
                    month = maxMonth
                }
                _monthView.setData((1..maxMonth).map { "${it}月" })
            }
            else -> {
                _monthView.setData((1..12).map { "${it}月" })
            }
        }
        // After the month is reselected, the day list is rebuilt, because its length and bounds
        // depend on the clamped month.
        _monthView.setSelectedItemPosition(_monthView.data.indexOf("${month}月"))
        updateDays()
    }

    /**
     * The year list is fixed by setRange, so only the selection changes here. A year outside the
     * range snaps to the nearer bound before the lower wheels are rebuilt.
     */
    private fun updateYears() {
        when {
            year < minYear -> year = minYear
            year > maxYear -> year = maxYear
        }
        _yearView.setSelectedItemPosition(_yearView.data.indexOf("${year}年"))
        updateMonths()
    }
}
