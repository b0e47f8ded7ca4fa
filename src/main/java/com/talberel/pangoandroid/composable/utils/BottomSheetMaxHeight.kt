package com.talberel.pangoandroid.composable.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The tallest a bottom sheet may be: the screen's height less the gap kept above it. */
@Composable
fun bottomSheetMaxHeight(topGap: Dp): Dp = LocalConfiguration.current.screenHeightDp.dp - topGap
