/*
 * View extensions that cover a view with a state layout of icon, message and optional button
 * through showCustomCover. One shows a fixed network-error screen with retry, the other a
 * configurable state screen.
 */
package app.common

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.util.showCustomCover
import com.ixsalio.android.consumer.R

/**
 * 网络错误
 */
fun View.showNetworkError(
    backgroundColor: Int,
    onRetry: (() -> Unit)?
) {
    // The retry button is always shown. With a null onRetry it stays clickable but does nothing.
    showCustomCover(R.layout.layout_state_cover) {
        it.setBackgroundColor(backgroundColor)
        it.findViewById<ImageView>(R.id.iv).setImageResource(R.drawable.ic_error_default)
        it.findViewById<TextView>(R.id.tv).text = "网络有点不给力啊~"
        it.findViewById<TextView>(R.id.btn_reload).apply {
            visibility = View.VISIBLE
            text = "点击重试"
            setOnClickListener {
                onRetry?.invoke()
            }
        }
    }
}

/**
 * @param iconId 图标id
 * @param text 文字信息
 * @param backgroundColor （可选）覆盖层背景色
 * @param btnText （可选）显示按钮时的文字
 * @param contentColor （可选）提示文字颜色，0 为布局默认
 * @param onClick （可选）点击按钮事件
 */
fun View.showStateView(
    @DrawableRes iconId: Int,
    text: String,
    backgroundColor: Int = 0,
    btnText: String? = null,
    contentColor: Int = 0,
    onClick: (() -> Unit)? = null
) {
    showCustomCover(R.layout.layout_state_cover) {
        // The default backgroundColor of 0 is fully transparent, so the covered content shows
        // through unless a colour is given.
        it.setBackgroundColor(backgroundColor)
        it.findViewById<ImageView>(R.id.iv).setImageResource(iconId)
        it.findViewById<TextView>(R.id.tv).text = text
        // A colour of 0 keeps the layout's own text colour.
        if (contentColor != 0) it.findViewById<TextView>(R.id.tv).setTextColor(contentColor)
        it.findViewById<TextView>(R.id.btn_reload).apply {
            // A null or empty btnText hides the button, and onClick is then never wired. A working
            // button needs both.
            if (btnText.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                this.text = btnText
                setOnClickListener {
                    onClick?.invoke()
                }
            }
        }
    }
}
