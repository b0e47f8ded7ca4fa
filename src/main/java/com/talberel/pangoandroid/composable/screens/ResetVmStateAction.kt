/*
 * Adapts the view model into a no-argument function; invoking it calls resetVmState, which calls
 * the view model's showBluetoothHint.
 */
package com.talberel.pangoandroid.composable.screens

import com.talberel.pangoandroid.vm.DriversCarsVM

class ResetVmStateAction(
    private val vm: DriversCarsVM
) : () -> Unit {
    fun resetVmState() {
        vm.showBluetoothHint()
    }

    override fun invoke() {
        resetVmState()
    }
}
