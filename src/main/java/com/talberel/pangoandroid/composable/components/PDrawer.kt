/*
 * Builds a navigation drawer in Compose: a fixed-height header band above a lazily built list.
 * PDrawer passes the nullable header model to DrawerHeaderContent and the items with their click
 * callback to DrawerListContent, and uses the blocks they return as the Surface and LazyColumn
 * content. PDrawerItem draws one icon-and-title row that hands its item back through onItemClick.
 * PDrawerSection draws a section title over a divider, spaced by its position.
 */
package com.talberel.pangoandroid.composable.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import coil.compose.rememberImagePainter

import com.talberel.pangoandroid.composable.theme.pangoDrawerHeaderBackground
import com.talberel.pangoandroid.composable.theme.pangoDrawerOption
import com.talberel.pangoandroid.composable.theme.pangoDrawerSection
import com.talberel.pangoandroid.composable.theme.pangoDrawerSectionTitle
import com.talberel.pangoandroid.composable.theme.pangoProductText
import com.talberel.pangoandroid.composable.utils.noRippleClickable
import com.talberel.pangoandroid.entities.DrawerHeaderDataModel
import com.talberel.pangoandroid.entities.IDrawerItem

/**
 * Header taps and item taps stay separate: onDrawerHeaderClick takes no argument, while
 * onItemClick gets the tapped IDrawerItem.
 */
@Composable
fun PDrawer(
    header: DrawerHeaderDataModel?,
    items: List<IDrawerItem>,
    onItemClick: (item: IDrawerItem) -> Unit,
    onDrawerHeaderClick: () -> Unit,
) {
    MaterialTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
        ) {
            // The header band is always 109dp tall, whatever DrawerHeaderContent draws inside it.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = 109.dp)
                    .noRippleClickable {
                        // Clicks anywhere on the header band land here through noRippleClickable.
                        onDrawerHeaderClick.invoke()
                    },
                color = Color.pangoDrawerHeaderBackground(),
                content = DrawerHeaderContent(header)
            )

            // The same onItemClick passed to PDrawer goes on to DrawerListContent, which builds
            // the rows from items.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                content = DrawerListContent(items, onItemClick)
            )
        }
    }
}

@Composable
fun PDrawerItem(
    item: IDrawerItem,
    onItemClick: (item: IDrawerItem) -> Unit
) {
    // Clickable applies to the whole row, so a tap on the icon, the title or the space beside them
    // reports the same item.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 8.dp)
            .clickable { onItemClick(item) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon's 34dp start padding matches the section title's start padding, so icons line
        // up under section titles.
        Image(
            modifier = Modifier
                .padding(start = 34.dp, end = 8.dp)
                .size(42.dp),
            painter = rememberImagePainter(item.iconUrl),
            contentDescription = "",
        )
        Text(
            text = item.title,
            style = TextStyle.pangoDrawerOption().copy(
                color = Color.pangoProductText(),
            )
        )
    }
}

@Composable
fun PDrawerSection(
    text: String,
    index: Int
) {
    // A section at index 0 gets 24dp top padding; any other index, for example 2, gets 41dp, which
    // puts more space above every section after the first.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = if (index == 0) 24.dp else 41.dp, bottom = 12.dp)
            .wrapContentHeight()
    ) {
        Text(
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = 34.dp),
            text = text,
            style = TextStyle.pangoDrawerSection().copy(
                color = Color.pangoDrawerSectionTitle()
            )
        )
        // The divider sits 3dp below the title and is inset 26dp on each side, 8dp further out
        // than the 34dp title indent.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 26.dp, top = 3.dp, end = 26.dp)
                .background(color = Color.pangoDrawerSectionTitle() ),
            thickness = 0.5.dp,
        )

    }
}
