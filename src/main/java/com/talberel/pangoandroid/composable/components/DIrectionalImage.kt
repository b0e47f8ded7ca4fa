package com.talberel.pangoandroid.composable.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/** An arrow-like image that points the way of the reading direction: mirrored in a right-to-left layout. */
@Composable
fun DIrectionalImage(nameImg: Int, nameText: String) {
    val mirror = if (LocalLayoutDirection.current == LayoutDirection.Rtl) -1f else 1f
    Image(
        painter = painterResource(id = nameImg),
        contentDescription = nameText,
        modifier = Modifier
            .size(24.dp)
            .scale(scaleX = mirror, scaleY = 1f)
    )
}
