package com.talberel.pangoandroid.composable.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/** A screen's title and the line under it, centred. */
@Composable
fun CenterScreenTitles(title: String, subtitle: String, titleStyle: TextStyle, subtitleStyle: TextStyle) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = title, style = titleStyle)
        Text(text = subtitle, modifier = Modifier.padding(top = 4.dp), style = subtitleStyle)
    }
}
