/*
 * Turns emoji tokens into EmojiSpan images as text is entered and caps the length, counting each
 * emoji as one character. One TextWatcher records the inserted range in onTextChanged.
 * afterTextChanged then spans that range and trims any excess from the cursor backwards. Back-key
 * releases are reported through keyCodeBack.
 */
package com.ixsalio.android.consumer.widget.emoji

import android.content.Context
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import app.AppConfig
import emoji.EmojiRegistry
import emoji.EmojiSpan

class EmotionEditText(context: Context, attributeSet: AttributeSet?) :
    AppCompatEditText(context, attributeSet) {

    /**
     * This limit is compared against measureLength, not the raw length.
     */
    var maxLength: Int = Int.MAX_VALUE

    var keyCodeBack: () -> Unit = {}

    init {
        addEmotionWatcher()
    }

    // 每个表情按一个字符计算长度
    fun measureLength(string: String): Int {
        // Example: two letters plus one emojiRegex match of any length measure 3.
        val regex = EmojiRegistry.emojiRegex
        return string.replace(regex, "e").length
    }

    fun addEmotionWatcher() {
        addTextChangedListener(object : TextWatcher {

            var start = 0

            var count = 0

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
            }

            override fun afterTextChanged(s: Editable?) {
                applyEmotionSpans(s, start, count)
                // The listener is detached so the deletes below do not re-enter this watcher. For
                // plain text with maxLength 5, typing a sixth character at the end deletes it
                // again and leaves the cursor at 5.
                var i = selectionEnd
                removeTextChangedListener(this)
                // 超出最大长度时，从光标处向前逐个删除字符
                while (measureLength((s ?: "").toString()) > maxLength && i > 0) {
                    s?.also {
                        it.delete(i - 1, i)
                    }
                    i--
                }
                setSelection(i)
                addTextChangedListener(this)
            }
        })
    }

    // 当back键抬起时，回调 keyCodeBack
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        // This runs before the input method sees the key, so releases are reported even while the
        // keyboard is up. The event is still passed on, not consumed.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            keyCodeBack()
        }
        return super.dispatchKeyEventPreIme(event)
    }

    // 对新添加的字符串应用表情
    fun applyEmotionSpans(editable: Editable?, start: Int, count: Int) {
        // Deletions (count 0) and out-of-range spans are skipped. Match offsets are relative to
        // newString, so start is added back when placing each span.
        if (editable != null && count > 0 && editable.length >= start + count) {
            val newString = editable.subSequence(start, start + count)
            val matcher = EmojiRegistry.emojiPattern.matcher(newString)
            while (matcher.find()) {
                val emoji = matcher.group()
                val resId = EmojiRegistry.emojiMap[emoji] ?: continue
                // Emoji are drawn 2sp larger than the text: with textSize 42px and 2sp equal to
                // 6px, this gives 48.
                val emojiBaseTextSize =
                    (textSize + TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        2f,
                        AppConfig.appContext.resources.displayMetrics
                    ).toInt()).toInt()
                val baseTextSize = textSize.toInt()
                val emojiSpan = EmojiSpan(context, emoji, resId, emojiBaseTextSize, baseTextSize)
                editable.setSpan(
                    emojiSpan,
                    start + matcher.start(),
                    start + matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

}
