/*
 * A plain View that is hidden in each of its four constructors, so it takes no layout space until
 * its visibility is changed.
 */
package com.solbebex.baselib.widget.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View

class FakeStatusBar : View {

    /**
     * Every constructor, including those used for XML inflation, sets GONE after the super call.
     */
    constructor(context: Context?) : super(context) {
        visibility = GONE
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        visibility = GONE
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        visibility = GONE
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        visibility = GONE
    }
}
