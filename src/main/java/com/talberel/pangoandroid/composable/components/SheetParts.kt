package com.talberel.pangoandroid.composable.components

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.talberel.pangoandroid.composable.theme.BodyTextStyle
import com.talberel.pangoandroid.composable.theme.CheckboxBorderColor
import com.talberel.pangoandroid.composable.theme.PrimaryColor
import com.talberel.pangoandroid.composable.theme.ScreenBackgroundColor
import com.talberel.pangoandroid.composable.theme.SubtitleTextStyle
import com.talberel.pangoandroid.composable.theme.TitleTextStyle
import com.talberel.pangoandroid.composable.theme.dividerColor

/** The handle at the top of a bottom sheet. */
@Composable
fun BottomSheetLine(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .width(40.dp)
            .height(4.dp)
            .background(CheckboxBorderColor, RoundedCornerShape(2.dp)),
    )
}

/** A divider inset from the start of a layout in the given direction. */
@Composable
fun Separator(isRtl: Boolean, startPadding: Dp) {
    CompositionLocalProvider(LocalLayoutDirection provides if (isRtl) LayoutDirection.Rtl else LayoutDirection.Ltr) {
        Divider(modifier = Modifier.padding(start = startPadding), color = dividerColor(), thickness = 1.dp)
    }
}

/** The screen's background under a sheet's content. */
@Composable
fun Background() {
    Box(modifier = Modifier.fillMaxSize().background(ScreenBackgroundColor))
}

/** A short text in a rounded bubble. */
@Composable
fun BubbleLabel(modifier: Modifier = Modifier, text: String, style: TextStyle) {
    Text(
        text = text,
        modifier = modifier
            .background(PrimaryColor, RoundedCornerShape(16.dp))
            .padding(horizontal = 16.dp, vertical = 8.dp),
        style = style,
    )
}

/** A cost line: its title, then the sum with its currency (the sum fades in when it changes, if asked). */
@Composable
fun CostSection(
    modifier: Modifier = Modifier,
    title: String,
    currency: String,
    cost: String,
    costStyle: TextStyle,
    animatePrice: Boolean,
) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text = title, modifier = Modifier.weight(1f), style = BodyTextStyle)
        if (animatePrice) {
            Crossfade(targetState = cost, label = "cost") { Text(text = "$it $currency", style = costStyle) }
        } else {
            Text(text = "$cost $currency", style = costStyle)
        }
    }
}

/** A summary row: an icon, and the item's title over its value. */
@Composable
fun SummaryListItem(leftIcon: Int, title: String, text: String, rightIconContentScale: ContentScale = ContentScale.Fit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(leftIcon),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            contentScale = rightIconContentScale,
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            Text(text = title, style = SubtitleTextStyle)
            Text(text = text, style = BodyTextStyle.copy(fontWeight = FontWeight.Bold))
        }
    }
}

/** A small title over a big one. */
@Composable
fun TextOnTopTheOther(smallTitle: String, bigTitle: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        Text(text = smallTitle, style = SubtitleTextStyle)
        Text(text = bigTitle, style = TitleTextStyle)
    }
}

/** A text that shrinks its font until it fits in its lines. */
@Composable
fun AutoSizeText(text: String, style: TextStyle, maxLines: Int = 1) {
    var fitted by remember(text, style) { mutableStateOf(style) }
    Text(
        text = text,
        style = fitted,
        maxLines = maxLines,
        softWrap = maxLines > 1,
        onTextLayout = { layout ->
            if (layout.hasVisualOverflow && fitted.fontSize.value > 8f) {
                fitted = fitted.copy(fontSize = fitted.fontSize * 0.9f)
            }
        },
    )
}
