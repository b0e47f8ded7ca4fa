/*
 * Suspends while hiding the sheet, so it must run inside a coroutine.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.compose.material.ModalBottomSheetState

suspend fun hideCarAddEditSheet(state: ModalBottomSheetState) {
    state.hide()
}
