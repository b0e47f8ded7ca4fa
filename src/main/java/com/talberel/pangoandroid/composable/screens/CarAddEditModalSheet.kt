/*
 * Wraps the car add options dialog as bottom-sheet content and builds it from a view model, an
 * optional dialog model and a dismiss callback.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import com.talberel.pangoandroid.entities.CarAddOptionsDialogModel
import com.talberel.pangoandroid.vm.DriversCarsVM

class CarAddEditModalSheet(
    val vm: DriversCarsVM,
    val model: CarAddOptionsDialogModel?,
    val onDismiss: () -> Unit
) {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun ColumnScope.ModalBottomSheetContent() {
        // A null model counts as the car not being in other accounts, so the dialog still renders
        // without a model.
        CarAddOptionsDialog(
            viewModel = vm,
            isCarExists = model?.isCarInOtherAccounts ?: false,
            onCloseClick = onDismiss
        )
    }
}
