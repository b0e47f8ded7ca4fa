/*
 * Acts as a suspending function that collapses the bottom sheet of the scaffold state it holds.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
internal class CollapseWashTypeSheet(
    private val scaffoldState: BottomSheetScaffoldState
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused, and the call suspends in the caller's coroutine until collapse
     * returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        scaffoldState.bottomSheetState.collapse()
    }
}
