package com.talberel.pangoandroid.extentions

/** Makes a `when` used as a statement an expression, so the compiler asks it to cover every case. */
val <T> T.exhaustive: T
    get() = this
