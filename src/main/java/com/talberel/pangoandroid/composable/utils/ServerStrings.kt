package com.talberel.pangoandroid.composable.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider

/** The app's server strings, handed to a Compose screen by the screen that hosts it. */
val LocalStringsProvider = staticCompositionLocalOf<StringsProvider?> { null }

/** The server's text for the key ("" while no strings are handed in). */
@Composable
fun serverStringResource(key: String): String = LocalStringsProvider.current?.getServerString(key) ?: ""
