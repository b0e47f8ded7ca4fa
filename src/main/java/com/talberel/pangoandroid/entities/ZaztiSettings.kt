package com.talberel.pangoandroid.entities

/** The user's automatic parking ("zazti") choices: whether a parking it starts also ends by itself. */
data class ZaztiSettings(
    val isAutoEnd: Boolean = false
)
