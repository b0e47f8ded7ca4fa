package com.talberel.pangoandroid.composable.screens.main_screen.cards

import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

/** The inner margins of the main screen's cards. */
fun Modifier.mainCardPadding(): Modifier = padding(horizontal = 24.dp, vertical = 28.dp)
