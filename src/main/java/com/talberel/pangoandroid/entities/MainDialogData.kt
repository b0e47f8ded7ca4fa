package com.talberel.pangoandroid.entities

import java.io.Serializable

/** What the main screen's dialog shows: a title, a message, the button's text and an icon (0 for none). */
data class MainDialogData(
    val title: String,
    val message: String,
    val buttonText: String,
    val iconRes: Int = 0
) : Serializable
