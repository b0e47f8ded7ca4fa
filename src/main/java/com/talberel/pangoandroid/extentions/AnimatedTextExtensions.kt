package com.talberel.pangoandroid.extentions

import android.view.animation.AlphaAnimation
import android.widget.TextView

/** Shows the new text fading in (the online fuelling's step texts). */
fun TextView.setAnimatedText(text: String?) {
    this.text = text
    startAnimation(AlphaAnimation(0.0f, 1.0f).apply { duration = 500 })
}
