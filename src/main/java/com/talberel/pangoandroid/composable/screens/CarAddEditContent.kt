/*
 * Builds the full car add or edit screen as a column. An app bar sits above a card with rounded
 * top corners that holds the form fields. The app bar's back and right-icon clicks are wired to
 * small action objects. NavigateBackAction wraps the NavController, and ClearCarNumberAction wraps
 * the view model. Every form parameter and state holder is handed unchanged to CarEditFields.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talberel.pangoandroid.composable.components.AppBarTitle
import com.talberel.pangoandroid.composable.components.PangoAppBar
import com.talberel.pangoandroid.composable.components.backIconModel
import com.talberel.pangoandroid.composable.components.componentdata.IconModel
import com.talberel.pangoandroid.composable.theme.ScreenBackgroundColor
import com.talberel.pangoandroid.entities.CarScreenEditTextModel
import com.talberel.pangoandroid.vm.DriversCarsVM
import androidx.navigation.NavController

@Composable
fun CarAddEditContent(
    appbarTitle: String,
    eraseIcon: Int?,
    vm: DriversCarsVM,
    controller: NavController,
    avatarIndex: Int,
    onAvatarClick: () -> Unit,
    onAvatarSelected: (Int) -> Unit,
    buttonText: String,
    buttonErrorText: String,
    onButtonClick: () -> Unit,
    carNumberHint: String,
    carNumberValue: String,
    carNumberModel: CarScreenEditTextModel,
    carNicknameHint: String,
    onCarNumberChanged: (String) -> Unit,
    onCarNicknameChanged: (String) -> Unit,
    extraLabel: String,
    extraFlag: Boolean,
    onExtraClick: () -> Unit,
    extraText: String,
    flagA: Boolean,
    flagB: Boolean,
    isEditingState: MutableState<Boolean>,
    carNumberState: MutableState<String>,
    carNicknameState: MutableState<String>
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ScreenBackgroundColor)
    ) {
        // A new action object is built on each recomposition and called only when its icon is
        // clicked.
        PangoAppBar(
            appBarTitle = AppBarTitle(appbarTitle),
            navIcon = backIconModel(),
            rightIcon = eraseIcon?.let {
                // Shown only when eraseIcon is non-null. Its accessibility description is looked
                // up through the view model by key.
                IconModel(
                    icon = it,
                    description = vm.getString("Accessibility_General_Erase")
                )
            },
            onNavIconClicked = NavigateBackAction(controller),
            onRightIconClicked = ClearCarNumberAction(vm)
        )
        // Rounds only the top corners, 24 dp each, so the card reads as a sheet under the app bar.
        Card(
            modifier = Modifier.fillMaxSize(),
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            elevation = 8.dp
        ) {
            // The arguments are positional, so they must stay in the exact order of CarEditFields'
            // parameters. Several are adjacent values of the same type, so a swap would still
            // compile.
            CarEditFields(
                avatarIndex, onAvatarClick, onAvatarSelected,
                buttonText, buttonErrorText, onButtonClick,
                carNumberHint, carNumberValue, carNumberModel, carNicknameHint,
                onCarNumberChanged, onCarNicknameChanged,
                extraLabel, extraFlag, onExtraClick, extraText, flagA, flagB,
                isEditingState, carNumberState, carNicknameState
            )
        }
    }
}
