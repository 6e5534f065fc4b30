/*
 * A toolbar that inflates a fixed layout with a back button, a title and a right-hand text, and
 * exposes those child views directly. The title can come from the XML title attribute or from the
 * title property, and both write the same text view. The back button triggers the hosting
 * Activity's back handling, throttled by BackClickListener. setRightText reveals the right-hand
 * text and attaches the caller's click handler.
 */
package com.ixsalio.android.consumer.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.ixsalio.android.consumer.R

/**
 * 统一处理Toolbar的显示
 */
class NToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 返回按钮
     */
    val backBtn: ImageView

    /**
     * 标题
     */
    val titleTextView: TextView

    /**
     * 右侧按钮
     */
    val rightTextView: TextView

    /**
     * 设置 标题文字
     */
    var title: CharSequence
        get() = titleTextView.text
        set(value) {
            titleTextView.text = value
        }

    init {
        inflate(context, R.layout.layout_toolbar, this)

        // Being clickable makes the toolbar consume touches so they do not fall through to views
        // beneath it.
        isClickable = true
        isFocusable = true

        // The non-null assertions make construction throw if the layout lacks any of these ids.
        backBtn = findViewById<ImageView>(R.id.iv_back)!!
        titleTextView = findViewById<TextView>(R.id.tv_title)!!
        rightTextView = findViewById<TextView>(R.id.tv_toolbar_right)!!


        //parse XML attrs
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NToolbar)
        titleTextView.text = typedArray.getString(R.styleable.NToolbar_title)
        typedArray.recycle()

        backBtn.setOnClickListener(
            BackClickListener(
                500L,backBtn, context
            )
        )

    }

    /**
     * 防止暴力点击的点击监听
     */
    class BackClickListener(private val intervalMillis: Long, val view: View, val context: Context?) :
        OnClickListener {

        private var lastClickTime: Long = 0

        override fun onClick(v: View?) {

            val currentTimeMillis = System.currentTimeMillis()
            // Clicks within intervalMillis of the last accepted one are dropped; the first click
            // always passes because lastClickTime starts at 0. The context must be an Activity or
            // the cast throws.
            if (currentTimeMillis - lastClickTime > intervalMillis) {
                lastClickTime = currentTimeMillis
                (context as Activity).onBackPressed()
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 设置右侧按钮的文字和显示的点击监听
     */
    fun setRightText(text: String?, onClickListener: OnClickListener) {
        rightTextView.text = text
        rightTextView.setOnClickListener(onClickListener)
        rightTextView.visibility = View.VISIBLE
    }


}
