package com.talberel.pangoandroid.composable.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.composable.components.componentdata.IconModel
import com.talberel.pangoandroid.composable.theme.appBarTitleStyle

/** The text of an app bar and its style. */
data class AppBarTitle(
    val text: String,
    val style: TextStyle = appBarTitleStyle(),
)

fun closeIconModel() = IconModel(R.drawable.ic_app_bar_icon_close)

fun defaultBackIcon() = IconModel(R.drawable.ic_app_bar_icon_back)

/**
 * The top bar of the Compose screens: an icon at the start (back or close), the title in the
 * middle and an optional action icon at the end.
 */
@Composable
fun PangoAppBar(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    backgroundColor: Color = Color.Transparent,
    title: AppBarTitle? = null,
    navigationIcon: IconModel? = null,
    onBackClick: () -> Unit = {},
    rightIconModel: IconModel? = null,
    onRightIconClick: () -> Unit = {},
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(contentPadding)
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppBarIcon(navigationIcon, onBackClick)
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
            title?.let { Text(text = it.text, style = it.style, textAlign = TextAlign.Center, maxLines = 2) }
        }
        AppBarIcon(rightIconModel, onRightIconClick)
    }
}

@Composable
private fun AppBarIcon(icon: IconModel?, onClick: () -> Unit) {
    Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
        icon?.let {
            Image(
                painter = painterResource(it.icon),
                contentDescription = it.contentDescription,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(onClick = onClick),
            )
        }
    }
}
