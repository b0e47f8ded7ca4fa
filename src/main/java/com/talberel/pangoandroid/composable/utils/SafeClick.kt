package com.talberel.pangoandroid.composable.utils

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** The click wrapped as PSafeClickListener wraps a view's: a tap within a second of the last one is ignored. */
@Composable
fun onSafeClickLambda(onClick: () -> Unit, interval: Int = 1000): () -> Unit {
    val lastTimeClicked = remember { LongArray(1) }
    return {
        if (SystemClock.elapsedRealtime() - lastTimeClicked[0] >= interval) {
            lastTimeClicked[0] = SystemClock.elapsedRealtime()
            onClick()
        }
    }
}
