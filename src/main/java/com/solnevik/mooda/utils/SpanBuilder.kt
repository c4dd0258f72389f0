package com.solnevik.mooda.utils

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * 富文本拼接：每段文字可带若干 span，只作用在这一段上。
 *
 * `SpanBuilder().append("连续签到", ForegroundColorSpan(c1)).append("3", ForegroundColorSpan(c2))`
 */
class SpanBuilder : SpannableStringBuilder() {

    /**
     * Appends [text] and attaches every span in [spans] to exactly the appended range. A null text
     * appends nothing; an empty one adds no span.
     */
    fun append(text: CharSequence?, vararg spans: Any): SpanBuilder {
        if (text.isNullOrEmpty()) return this
        val start = length
        super.append(text)
        spans.forEach {
            setSpan(it, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    /** Plain text, no span; returns this builder so chains can go on with spans. */
    override fun append(text: CharSequence?): SpanBuilder {
        super.append(text)
        return this
    }
}
