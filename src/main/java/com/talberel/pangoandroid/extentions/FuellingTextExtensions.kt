package com.talberel.pangoandroid.extentions

import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.widget.TextView

/** Shows the text as a link: underlined, the whole of it. */
fun TextView.setLinkText(text: String?) {
    val content = SpannableString(text.orEmpty())
    content.setSpan(UnderlineSpan(), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(content)
}

/** Shows the text with its HTML markup (bold, links, line breaks) applied. */
fun TextView.setFormattedText(text: String?) {
    setText(androidx.core.text.HtmlCompat.fromHtml(text.orEmpty(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY))
}
