package com.talberel.pangoandroid.composable.theme

import androidx.compose.ui.graphics.Color

// The app's colours for its Compose screens.

val PrimaryColor = Color(0xFF1565C0)
val ColorWhite = Color(0xFFFFFFFF)
val BackgroundColor = Color(0xFFFFFFFF)
val Background1 = Color(0xFF263238)
val ScreenBackgroundColor = Color(0xFFF5F7FA)
val DialogBackground = Color(0xFFFFFFFF)
val OverlayColor = Color(0xFF000000)
val NoteBackgroundColor = Color(0xFFFFE082)
val HeaderTextColor = Color(0xFFFFFFFF)
val ColorSectionTitle = Color(0xFF78909C)
val TextFieldColor = Color(0xFF212121)
val DisabledTextFieldColor = Color(0xFF9E9E9E)
val CheckboxBorderColor = Color(0xFF90A4AE)
val IndicatorColor = Color(0xFF42A5F5)
val TabIndicatorColor = Color(0xFF1565C0)
val TabSelectedColor = Color(0xFF1565C0)
val TabUnselectedColor = Color(0xFF757575)
val TabShadowColor = Color(0x33000000)

fun tabRowBackgroundColor() = Color(0xFFF1F3F6)

fun tabRowTextColor() = Color(0xFF424242)

fun tabIndicatorColor() = TabIndicatorColor

fun tabSelectedTextColor() = TabSelectedColor

fun tabUnselectedTextColor() = TabUnselectedColor

fun tabBorderColor() = Color(0xFFCFD8DC)

fun dividerColor() = Color(0xFFE0E0E0)

// The map's filter chips, one colour each.
fun allChipColor() = Color(0xFF1565C0)

fun parkingChipColor() = Color(0xFF2E7D32)

fun fuelingChipColor() = Color(0xFFEF6C00)

fun carWashChipColor() = Color(0xFF00838F)

fun birdChipColor() = Color(0xFF6A1B9A)

// The side menu.
fun Color.Companion.pangoDrawerHeaderBackground() = PrimaryColor

fun Color.Companion.pangoDrawerSectionTitle() = ColorSectionTitle

fun Color.Companion.pangoProductText() = Color(0xFF212121)
