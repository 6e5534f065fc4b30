/*
 * A white title bar that inflates its own layout into itself and exposes the back button, the
 * title and a right-hand text view. The title starts from the XML title attribute and can be
 * replaced with setTitle. setRightText sets the text and the click handler and makes the right
 * view visible. Tapping back calls onBackPressed on the hosting context through
 * DebouncedClickListener, so that context must be an Activity.
 */
package com.ixsalio.android.consumer.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixsalio.android.consumer.R

class XToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val backBtn: ImageView
    val titleTextView: TextView
    val rightTextView: TextView

    fun setTitle(title: String?) {
        titleTextView.text = title
    }

    fun setRightText(text: String?, listener: View.OnClickListener?) {
        rightTextView.text = text
        rightTextView.setOnClickListener(listener)
        rightTextView.visibility = VISIBLE
    }

    init {
        inflate(context, R.layout.app_widget_x_toolbar, this)
        setBackgroundColor(Color.WHITE)
        isClickable = false
        isFocusable = false
        // The layout must be inflated first, or these lookups would find no child views.
        backBtn = findViewById(R.id.iv_back)
        titleTextView = findViewById(R.id.tv_title)
        rightTextView = findViewById(R.id.tv_right)
        // The title comes from R.styleable.XToolbar's title. The TypedArray is recycled after
        // the read.
        context.obtainStyledAttributes(attrs, R.styleable.XToolbar).apply {
            titleTextView.text = getString(R.styleable.XToolbar_title)
            recycle()
        }
        // With 500 ms, a second back tap within half a second of the last accepted one is ignored.
        DebouncedClickListener(backBtn, 500, context).also {
            backBtn.setOnClickListener(it)
        }
    }
}
