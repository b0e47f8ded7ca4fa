/*
 * Lays out the car add or edit form and then the avatar selection overlay. Most parameters pass
 * straight through to CarAddScreenContent. The three MutableState holders are first turned into
 * plain values by isAvatarEditing, getCarNumber and getCarNickname. Both children are emitted into
 * the caller's layout, so how they stack depends on that parent.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talberel.pangoandroid.composable.theme.OverlayColor
import com.talberel.pangoandroid.entities.CarScreenEditTextModel

@Composable
fun CarEditFields(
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
    // Fills the whole area over a 58 percent opaque overlay colour. It reads the editing flag from
    // the same state as the overlay below, so both see the same value within one composition.
    CarAddScreenContent(
        modifier = Modifier
            .fillMaxSize()
            .background(OverlayColor.copy(alpha = 0.58f)),
        avatarIndex = avatarIndex,
        onAvatarClick = onAvatarClick,
        isAvatarEditing = isAvatarEditing(isEditingState),
        onAvatarSelected = onAvatarSelected,
        buttonText = buttonText,
        buttonErrorText = buttonErrorText,
        onButtonClick = onButtonClick,
        carNumberHint = carNumberHint,
        carNumberValue = carNumberValue,
        carNumberModel = carNumberModel,
        carNicknameHint = carNicknameHint,
        carNumberState = getCarNumber(carNumberState),
        onCarNumberChanged = onCarNumberChanged,
        carNicknameState = getCarNickname(carNicknameState),
        onCarNicknameChanged = onCarNicknameChanged,
        extraLabel = extraLabel,
        extraFlag = extraFlag,
        onExtraClick = onExtraClick,
        extraText = extraText,
        flagA = flagA,
        flagB = flagB
    )
    // Emitted after the form so that, in a parent that stacks its children, it is drawn on top of
    // it. The 144 dp top padding offsets it from the top of that parent.
    renderAvatarSelectionOverlay(
        modifier = Modifier.padding(top = 144.dp),
        isAvatarEditing = isAvatarEditing(isEditingState),
        onAvatarClick = onAvatarClick
    )
}
