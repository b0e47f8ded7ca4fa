package com.talberel.pangoandroid.composable.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talberel.pangoandroid.R

// The app's text styles for its Compose screens, in the app's fonts.

val fontFamily = FontFamily(
    Font(R.font.regular_font, FontWeight.Normal),
    Font(R.font.bold_font, FontWeight.Bold)
)

val TitleTextStyle = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 20.sp)
val SubtitleTextStyle = TextStyle(fontFamily = fontFamily, fontSize = 14.sp)
val BodyTextStyle = TextStyle(fontFamily = fontFamily, fontSize = 15.sp, color = TextFieldColor)
val Body1 = TextStyle(fontFamily = fontFamily, fontSize = 16.sp)
val Last1 = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 22.sp)
val Last3 = TextStyle(fontFamily = fontFamily, fontSize = 14.sp)
val ListItemTitleStyle = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 16.sp, color = TextFieldColor)
val ListItemDescriptionStyle = TextStyle(fontFamily = fontFamily, fontSize = 13.sp, color = TabUnselectedColor)

fun titleStyle() = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 22.sp, color = TextFieldColor)

fun appBarTitleStyle() = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 18.sp, color = TextFieldColor)

fun bodyStyle() = TextStyle(fontFamily = fontFamily, fontSize = 16.sp, color = TextFieldColor)

fun bodyTextStyle() = TextStyle(fontFamily = fontFamily, fontSize = 15.sp, color = TextFieldColor)

fun secondaryTextStyle() = TextStyle(fontFamily = fontFamily, fontSize = 13.sp, color = TabUnselectedColor)

fun listItemStyle() = TextStyle(fontFamily = fontFamily, fontSize = 15.sp, color = TextFieldColor)

fun footerStyle() = TextStyle(fontFamily = fontFamily, fontSize = 12.sp, color = TabUnselectedColor)

fun costStyle() = TextStyle(fontFamily = fontFamily, fontSize = 18.sp, color = TextFieldColor)

fun chargeInfoStyle() = TextStyle(fontFamily = fontFamily, fontSize = 13.sp, color = TabUnselectedColor)

fun bubbleStyle() = TextStyle(fontFamily = fontFamily, fontSize = 12.sp, color = ColorWhite)

fun cardDescriptionTextStyle() = TextStyle(fontFamily = fontFamily, fontSize = 14.sp, color = TabUnselectedColor)

fun cardFooterTextStyle() = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 14.sp, color = PrimaryColor)

// The side menu.
fun TextStyle.Companion.pangoDrawerSection() = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 13.sp)

fun TextStyle.Companion.pangoDrawerOption() = TextStyle(fontFamily = fontFamily, fontSize = 16.sp)
