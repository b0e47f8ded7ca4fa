package com.talberel.pangoandroid.extentions

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView

/**
 * Shows the last occurrence of subText in the view's text at sizePx pixels (the description line
 * under a row's caption); the text is left as it is when it does not hold subText.
 */
fun TextView.applySubText(subText: String?, sizePx: Int) {
    val full = text?.toString() ?: return
    if (subText.isNullOrEmpty()) return
    val start = full.lastIndexOf(subText)
    if (start < 0) return
    val spannable = SpannableString(text)
    spannable.setSpan(AbsoluteSizeSpan(sizePx), start, start + subText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = spannable
}
