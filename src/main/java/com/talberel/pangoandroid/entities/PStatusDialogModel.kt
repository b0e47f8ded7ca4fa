package com.talberel.pangoandroid.entities

import java.io.Serializable

/**
 * What the status dialog shows: a title, a message and its button, an icon with its description,
 * the texts above and below the card, whether it can be cancelled, a link, the navigation action
 * its button takes, and the texts (string ids) of the "try again" and "later" buttons.
 */
data class PStatusDialogModel(
    val title: String,
    val message: String,
    val buttonText: String,
    val iconDrawable: Int,
    val iconDescription: String,
    val cardTopText: String,
    val cardBottomText: String,
    val canCancel: Boolean,
    val link: String,
    val actionId: Int,
    val tryAgainTextResId: Int,
    val laterTextResId: Int
) : Serializable
