/*
 * States a parking flow can emit: show a main-screen dialog with its data, or carry a parking
 * action answer to handle.
 */
package com.talberel.pangoandroid.parkingflow

import com.talberel.pangoandroid.entities.MainDialogData
import com.talberel.pangoandroid.entities.ParkingActionAnswer

sealed class ParkingFlowState {
    data class MainScreenDialog(val dialogData: MainDialogData) :
        ParkingFlowState()

    data class handleResult(
        val action: ParkingActionAnswer,
    ) : ParkingFlowState()
}
