package com.talberel.pangoandroid.entities

import java.io.Serializable

/** A permission explanation dialog: title, description, the screen asking and its background image. */
data class PermissionDialogData(
    val title: String,
    val description: String,
    val screenName: String,
    val backgroundDrawableId: Int
) : Serializable
