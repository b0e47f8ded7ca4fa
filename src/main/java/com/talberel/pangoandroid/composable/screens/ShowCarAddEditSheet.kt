/*
 * Suspends while calling S on the sheet state, so it must run inside a coroutine.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.compose.material.ModalBottomSheetState

suspend fun showCarAddEditSheet(state: ModalBottomSheetState) {
    state.S()
}
