/*
 * Stores each received Boolean into the MutableState given at construction, and invoking it goes
 * through setChecked.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.compose.runtime.MutableState

internal class SetMarketingApproval(
    private val state: MutableState<Boolean>
) : (Boolean) -> Unit {
    fun setChecked(checked: Boolean) {
        state.value = checked
    }

    override fun invoke(checked: Boolean) {
        setChecked(checked)
    }
}
