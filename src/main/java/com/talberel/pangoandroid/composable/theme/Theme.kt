package com.talberel.pangoandroid.composable.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/** The app's Material theme for its Compose screens: its colours and its font. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(
            primary = PrimaryColor,
            secondary = IndicatorColor,
            background = BackgroundColor,
            surface = BackgroundColor,
            onPrimary = ColorWhite
        ),
        typography = MaterialTheme.typography.copy(
            body1 = Body1,
            body2 = BodyTextStyle,
            subtitle1 = SubtitleTextStyle,
            h6 = TitleTextStyle
        ),
        content = content
    )
}
