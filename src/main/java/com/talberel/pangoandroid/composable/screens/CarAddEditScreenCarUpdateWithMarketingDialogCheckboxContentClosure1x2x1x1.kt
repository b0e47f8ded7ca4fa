package com.talberel.pangoandroid.composable.screens

import androidx.compose.runtime.MutableState

internal class CarAddEditScreenCarUpdateWithMarketingDialogCheckboxContentClosure1x2x1x1(
    private val state: MutableState<Boolean>
) : (Boolean) -> Unit {
    fun setChecked(checked: Boolean) {
        state.value = checked
    }

    override fun invoke(p1: Boolean) {
        setChecked(p1)
    }
}
