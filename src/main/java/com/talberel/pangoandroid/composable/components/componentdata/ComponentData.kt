package com.talberel.pangoandroid.composable.components.componentdata

import androidx.annotation.DrawableRes

/** An icon of the Compose screens: its drawable and what a screen reader says of it. */
data class IconModel(
    @DrawableRes val icon: Int,
    val contentDescription: String? = null,
)

/** A dialog button: its caption and what a tap on it does. */
data class ButtonComponentData(
    val caption: String,
    val action: () -> Unit,
)
