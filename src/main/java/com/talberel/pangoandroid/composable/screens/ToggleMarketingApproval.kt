/*
 * Each call inverts the Boolean held in the supplied MutableState, so false becomes true and back.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.compose.runtime.MutableState

internal class ToggleMarketingApproval(
    private val state: MutableState<Boolean>
) : () -> Unit {
    fun toggleChecked() {
        state.value = !state.value
    }

    override fun invoke() {
        toggleChecked()
    }
}
