/*
 * Installs a PSafeClickListener with its default 1000 ms interval; a null onClick makes accepted
 * clicks do nothing.
 */
@file:JvmName("PSafeClickClass")

package com.talberel.pangoandroid

import android.view.View

fun View.setSafeOnClickListener(
    onClick: ((View) -> Unit)?
) {
    val safeClickListener = PSafeClickListener {
        onClick?.invoke(it)
    }
    setOnClickListener(safeClickListener)
}
