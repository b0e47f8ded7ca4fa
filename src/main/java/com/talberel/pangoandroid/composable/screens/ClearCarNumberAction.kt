/*
 * Adapts the view model into a no-argument function; invoking it calls clearCarNumber, which calls
 * the view model's onDeleteCarClicked.
 */
package com.talberel.pangoandroid.composable.screens

import com.talberel.pangoandroid.vm.DriversCarsVM

class ClearCarNumberAction(
    private val vm: DriversCarsVM
) : () -> Unit {
    fun clearCarNumber() {
        vm.onDeleteCarClicked()
    }

    override fun invoke() {
        clearCarNumber()
    }
}
