/*
 * Stores assigned text as a SpannableString with EmojiSpan images over recognised emoji tokens.
 * setText routes each assignment through addEmotionSpans, using sizes that initEmotionSizes
 * computes from the text size at construction.
 */
package com.ixsalio.android.consumer.widget.emoji

import android.content.Context
import android.graphics.text.LineBreaker
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.AppConfig
import emoji.EmojiRegistry
import emoji.EmojiSpan

class EmotionTextView(
    context: Context, attributeSet: AttributeSet?, defStyleAttr: Int
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    private var emojiSize: Int = 0
    private var baseTextSize: Int = 0

    /**
     * The superclass constructor already calls the overridden setText while both sizes are still
     * 0. initEmotionSizes therefore recomputes them and reassigns the text to rebuild the spans.
     */
    init {
        initEmotionSizes()
    }

    fun addEmotionSpans(
        context: Context, string: SpannableString, emojiSize: Int, baseTextSize: Int
    ): SpannableString {
        val matcher = EmojiRegistry.emojiPattern.matcher(string)
        while (matcher.find()) {
            val emoji = matcher.group()
            val resId = EmojiRegistry.emojiMap[emoji] ?: continue
            val emotionSpan = EmojiSpan(context, emoji, resId, emojiSize, baseTextSize)
            string.setSpan(
                emotionSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return string
    }

    fun initEmotionSizes() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) breakStrategy =
            LineBreaker.BREAK_STRATEGY_SIMPLE
        baseTextSize = textSize.toInt()
        // Emoji are 2sp larger than the text, and these sizes are set only here.
        emojiSize = textSize.toInt() + TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 2f, AppConfig.appContext.resources.displayMetrics
        ).toInt()
        // 按新的尺寸重新设置文本以应用表情
        text = text
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Any other CharSequence, null included, is copied into a new SpannableString, while a
        // SpannableString argument gets its spans added in place. The requested buffer type is
        // replaced by SPANNABLE.
        val sequence = if (text !is SpannableString) {
            addEmotionSpans(context, SpannableString(text ?: ""), emojiSize, baseTextSize)
        } else addEmotionSpans(context, text, emojiSize, baseTextSize)
        super.setText(sequence, TextView.BufferType.SPANNABLE)
    }
}
