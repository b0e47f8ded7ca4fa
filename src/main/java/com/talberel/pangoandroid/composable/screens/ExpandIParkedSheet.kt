package com.talberel.pangoandroid.composable.screens

import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope

// Coroutine body of the sheet toggle: moves the bottom sheet only when its state check passes.
internal class ExpandIParkedSheet(
    private val scaffoldState: BottomSheetScaffoldState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (scaffoldState.bottomSheetState.isCollapsed) {
            scaffoldState.bottomSheetState.expand()
        }
    }
}
