/*
 * Click listener that drops any click arriving within defaultInterval milliseconds of the last
 * accepted one.
 */
package com.talberel.pangoandroid

import android.os.SystemClock
import android.view.View

class PSafeClickListener(
    private var defaultInterval: Int = 1000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    private var lastTimeClicked: Long = 0
    override fun onClick(v: View) {
        // elapsedRealtime is monotonic, so wall-clock changes cannot affect it; for example, with
        // 1000 ms, clicks at 5000 and 5600 give one call.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }

        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }
}
