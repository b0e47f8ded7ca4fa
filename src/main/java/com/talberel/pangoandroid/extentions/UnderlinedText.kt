package com.talberel.pangoandroid.extentions

import android.graphics.Paint
import android.widget.TextView

/** Shows the text underlined, as a link (nothing for null). */
fun TextView.setUnderlinedText(text: String?) {
    this.text = text.orEmpty()
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
