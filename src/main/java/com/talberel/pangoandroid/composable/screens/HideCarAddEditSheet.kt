/*
 * Suspends while calling P on the sheet state, so it must run inside a coroutine.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.compose.material.ModalBottomSheetState

suspend fun hideCarAddEditSheet(state: ModalBottomSheetState) {
    state.P()
}
