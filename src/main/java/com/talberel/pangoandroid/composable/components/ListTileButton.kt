package com.talberel.pangoandroid.composable.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.composable.screens.ButtonSubtitle
import com.talberel.pangoandroid.composable.screens.ButtonTitle
import com.talberel.pangoandroid.composable.theme.dividerColor

/**
 * A settings row: its icon, title and subtitle (grey while the row is not active), a chevron when it
 * leads to another screen, a check mark when its setting holds, and a divider under it.
 */
@Composable
fun ListTileButton(
    btTitle: String?,
    btSubtitle: String?,
    dImage: Int,
    isChevronVisible: Boolean,
    isDividerVisible: Boolean,
    onClick: () -> Unit,
    isActive: Boolean,
    isChecked: Boolean = false,
    isCheckVisible: Boolean = false
) {
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = dImage),
                contentDescription = null,
                modifier = Modifier.size(24.dp).alpha(if (isActive) 1f else 0.4f)
            )
            Column(modifier = Modifier.weight(1f).padding(horizontal = 16.dp)) {
                ButtonTitle(btTitle, isActive)
                ButtonSubtitle(btSubtitle, isActive)
            }
            if (isCheckVisible && isChecked) {
                Image(painter = painterResource(id = R.drawable.ic_iparked_check), contentDescription = null,
                    modifier = Modifier.size(24.dp))
            }
            if (isChevronVisible) {
                DIrectionalImage(nameImg = R.drawable.ic_iconbefore, nameText = btTitle ?: "")
            }
        }
        if (isDividerVisible) {
            Divider(color = dividerColor(), modifier = Modifier.padding(horizontal = 24.dp))
        }
    }
}
