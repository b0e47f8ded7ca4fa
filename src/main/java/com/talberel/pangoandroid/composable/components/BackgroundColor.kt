package com.talberel.pangoandroid.composable.components

import androidx.compose.ui.graphics.Color

/** The background of an app bar drawn over a screen's picture: none, the picture shows through. */
fun backgroundColor(): Color = Color.Transparent
