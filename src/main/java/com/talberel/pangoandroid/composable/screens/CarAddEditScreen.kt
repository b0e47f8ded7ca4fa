/*
 * Renders the screen for adding or editing a car. CarAddEditScreen reads DriversCarsVM fields and
 * LiveData, keeps the typed number, nickname and chosen avatar in remembered Compose state, and
 * compares them with values captured on first composition to decide whether saving is enabled. It
 * passes every value and callback down to the stateless CarAddScreenContent, which draws the
 * avatar picker, text fields, footnote and button. Dialogs and a modal bottom sheet appear only
 * while the view model's LiveData hold non-null values. ObserveNavigation turns navigation
 * LiveData into NavController calls, so the view model's response to a save comes back only
 * through these observed values.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.annotation.DrawableRes
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalTextInputService
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.composable.components.KeyboardAwareButton
import com.talberel.pangoandroid.composable.components.PTextField
import com.talberel.pangoandroid.composable.components.componentdata.ButtonComponentData
import com.talberel.pangoandroid.composable.components.componentdata.IconModel
import com.talberel.pangoandroid.composable.components.keyboardAwareButtonColors
import com.talberel.pangoandroid.composable.components.pTextFieldColors
import com.talberel.pangoandroid.composable.dialogs.BaseMessageDialog
import com.talberel.pangoandroid.composable.dialogs.SimpleDialogX
import com.talberel.pangoandroid.composable.theme.BackgroundColor
import com.talberel.pangoandroid.composable.theme.BodyTextStyle
import com.talberel.pangoandroid.composable.theme.CheckboxBorderColor
import com.talberel.pangoandroid.composable.theme.DisabledTextFieldColor
import com.talberel.pangoandroid.composable.theme.NoteBackgroundColor
import com.talberel.pangoandroid.composable.theme.PrimaryColor
import com.talberel.pangoandroid.composable.theme.TextFieldColor
import com.talberel.pangoandroid.composable.utils.noRippleClickable
import com.talberel.pangoandroid.composable.utils.serverStringResource
import com.talberel.pangoandroid.entities.Car
import com.talberel.pangoandroid.entities.CarScreenEditTextModel
import com.talberel.pangoandroid.enums.RouterEnum
import com.talberel.pangoandroid.extentions.onHidden
import com.talberel.pangoandroid.fragments.CarDetailsFragmentDirections
import com.talberel.pangoandroid.fragments.PersonalAreaFragment
import com.talberel.pangoandroid.utils_and_helpers.CarNumberHelper
import com.talberel.pangoandroid.utils_and_helpers.ObserveLifecycle
import com.talberel.pangoandroid.utils_and_helpers.permissions.EnableBluetoothContract
import com.talberel.pangoandroid.vm.DriversCarsVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the whole body on every recomposition, so the comparisons below are recomputed each time.
 * The "original" values are kept with keyless remember, so they hold what the first composition
 * saw. For example, editing a car whose number was "1234567" to "1234568" makes shouldUpdateNumber
 * true and enables the button. Typing it back to "1234567" disables the button again. The scope
 * parameter is used to show and hide the bottom sheet, because those calls suspend.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
fun CarAddEditScreen(viewModel: DriversCarsVM, navController: NavController, scope: CoroutineScope) {
    // Sets up LaunchedEffects that pop or navigate whenever the view model's navigation LiveData
    // emit a value.
    ObserveNavigation(viewModel, navController)
    val car: Car? = viewModel.car
    // A mode of null is treated as adding a car. The write happens during composition, so
    // isAddingNewCar below already sees ADD_CAR on this same pass.
    if (viewModel.detailsMode == null) {
        viewModel.detailsMode = DriversCarsVM.DetailsMode.ADD_CAR
    }
    // With no car, both fields start as "". For a new car the captured originals are empty, and
    // any typed character counts as a change.
    var carNumber by remember { mutableStateOf(car?.number ?: "") }
    var carNickname by remember { mutableStateOf(car?.nickname ?: "") }
    // Because this remember has no key, it captures carNumber only on the first composition. Later
    // typing changes carNumber but not this value, which is what shouldUpdateNumber compares
    // against.
    val oldCarNumber: String = remember { carNumber }
    val originalCarNickname: String = remember { carNickname }
    // Starts from the view model's avatarId. onAvatarSelected writes both this state and
    // viewModel.setAvatarId, so the two change together.
    var selectedAvatar by remember { mutableStateOf(viewModel.avatarId) }
    // The car's stored avatar id is converted to Int. With no car it is 0, so on a new car any
    // selected avatar differs from it.
    val currentAvatarId: Int = car?.avatarId?.toInt() ?: 0
    // The avatar image shown follows the current selection, not the stored car avatar, so a pick
    // is visible before saving.
    val currentAvatarResId: Int = Car.CREATOR.getAvatar(selectedAvatar)
    val shouldUpdateNumber: Boolean = carNumber != oldCarNumber
    val shouldUpdateNickname: Boolean = carNickname != originalCarNickname
    val shouldUpdate: Boolean = shouldUpdateNumber || shouldUpdateNickname
    // Reports to the view model on every recomposition whether the nickname now differs from its
    // first-composition value.
    viewModel.setShowCarFlag(shouldUpdateNickname)
    // An avatar change counts only once a number is present. For example, on a new car with a
    // blank number, picking avatar 3 leaves the button disabled unless another field changed.
    val shouldUpdateAvatar: Boolean = carNumber.isNotBlank() && selectedAvatar != currentAvatarId
    // The Bluetooth model is kept only when its visibility field equals 0. Any other value becomes
    // null, which hides the Bluetooth field in CarAddScreenContent and makes carTypeId an empty
    // string.
    val carTypeDefinition: CarScreenEditTextModel? = viewModel.carDetailsBTModel.observeAsState().value
        ?.takeIf { screenEditTextModel -> screenEditTextModel.visibility == 0 }
    val carTypeId: String = carTypeDefinition?.chosenBTDevicesText ?: ""
    // This is captured on first composition like the other originals. If the model was null or
    // hidden then, the original is "", and any later non-empty chosen-device text enables saving.
    val originalCarTypeId: String = remember { carTypeId }
    val shouldUpdateBluetooth: Boolean = carTypeId != originalCarTypeId
    // Saving is allowed when the number, nickname, avatar or Bluetooth selection differs from its
    // captured starting point.
    val enableActionButton: Boolean = shouldUpdate || shouldUpdateAvatar || shouldUpdateBluetooth
    var confirmNumberDialog by remember { mutableStateOf<ConfirmNumberDialogModel?>(null) }

    // When the popup LiveData holds a non-empty value, the code clears it straight away. Without
    // that, the dialog model would be rebuilt on every recomposition. After clearing, the next
    // recomposition sees null and skips this block, while the built dialog survives in
    // confirmNumberDialog.
    val result = viewModel.showCarNumberMessagePopup().observeAsState().value

    if (result != null && result.isNotEmpty()) {
        viewModel.showCarNumberMessagePopup().value = null

        // The dialog is built only when carNumberHint names a message key. With an empty hint the
        // emission is still consumed, but no dialog appears.
        viewModel.carNumberHint.takeIf { it.isNotEmpty() }?.let { messageIdParam ->
            val title: String = viewModel.getStringByKey("CarNumberPopup_Title")
            val noteMessage: String = viewModel.getStringByKey(messageIdParam)
            // The server message contains simple markup. Line-break tags become newlines and small
            // tags are dropped, so "A<br /><small>B</small>" becomes "A\nB".
            val description: String = noteMessage
                .replace("<br />", "\n")
                .replace("<small>", "")
                .replace("</small>", "")

            // The car number is wrapped in LTR marks so it renders correctly inside RTL text
            val saveText = title + " \u200E" + carNumber + "\u200E"
            val submitText: String = viewModel.getStringByKey("AppGeneral_OkAction")
            // Both buttons close the dialog before calling the view model. The OK button sends the
            // popup value to onDialogConfirmed, while the fix button sends the same value to
            // onCarNumberEntered.
            val submitButton = ButtonComponentData(caption = submitText) {
                confirmNumberDialog = null
                viewModel.onDialogConfirmed(result)
            }
            val confirmText: String = viewModel.getStringByKey("CarNumberFormat_Fix")
            val confirmButton = ButtonComponentData(caption = confirmText) {
                confirmNumberDialog = null
                viewModel.onCarNumberEntered(result)
            }
            // Stored in remembered state so the dialog stays up across recompositions after the
            // source LiveData was cleared. It is cleared again only by a button or by onBlur.
            confirmNumberDialog = ConfirmNumberDialogModel(saveText, description, submitButton, confirmButton)
        }
    }

    // Set by the second callback given to runIfBluetoothOn, and cleared by the dialog's OK or
    // blur.
    var showRegisterToDialog by remember { mutableStateOf(false) }
    // The callback acts only when the system reports Bluetooth was turned on. It then calls
    // runIfBluetoothOn again with an empty first callback, so no second enable request is launched
    // from here. If the user declines, nothing is shown.
    val enableBluetoothLauncher = rememberLauncherForActivityResult(
        EnableBluetoothContract(),
    ) { bluetoothTurnedOn ->
        if (bluetoothTurnedOn) {
            viewModel.runIfBluetoothOn({}, { showRegisterToDialog = true })
        }
    }

    val askEnableBluetooth: () -> Unit = {
        enableBluetoothLauncher.launch(Unit)
    }

    // The permission check comes first. Without permission, only a permission request is made, and
    // the user has to tap again afterwards. With permission, runIfBluetoothOn receives the
    // enable-request launcher as its first callback and the dialog opener as its second.
    val onBluetoothClick: () -> Unit = {
        if (viewModel.hasBluetoothPermission()) {
            viewModel.runIfBluetoothOn(askEnableBluetooth, { showRegisterToDialog = true })
        } else {
            viewModel.requestBluetoothPermissions()
        }
    }

    // Field errors come from LiveData. The change handlers below set them back to null, so an
    // error message disappears as soon as its field is edited.
    val errorCarNumber: String? = viewModel.carError.observeAsState().value
    val errorNickname: String? = viewModel.nicknameError.observeAsState().value
    // Expands or collapses the avatar picker. The overlay, the avatar tap and the edit badge all
    // flip it through onAvatarEditToggle.
    var isAvatarEditingMode by remember { mutableStateOf(false) }

    val onAvatarEditToggle: () -> Unit = { isAvatarEditingMode = !isAvatarEditingMode }

    // Selection buttons only exist while the picker is open. So toggling here always collapses it
    // after the choice is stored.
    val onAvatarSelected: (Int) -> Unit = { avatarId: Int ->
        viewModel.setAvatarId(avatarId)
        selectedAvatar = avatarId
        onAvatarEditToggle()
    }

    // Sends the current text of both fields to the view model. Errors, dialogs or navigation then
    // arrive through the LiveData observed above.
    val onSaveClick: () -> Unit = {
        viewModel.onCarActionConfirmed(carNumber, carNickname)
    }

    // ADD_CAR_STEP_TWO is set when the bottom sheet opens and still counts as adding. This keeps
    // the add title, the legal footnote and editable fields while the sheet is up.
    val isAddingNewCar: Boolean = viewModel.detailsMode == DriversCarsVM.DetailsMode.ADD_CAR || viewModel.detailsMode == DriversCarsVM.DetailsMode.ADD_CAR_STEP_TWO
    val editMode: Boolean = viewModel.detailsMode == DriversCarsVM.DetailsMode.EDIT_CAR
    // The number field is editable when adding, or when editing a car that canEditCurrentCar
    // allows. In any other mode the fields are read-only, and the nickname field uses the same
    // flag.
    val isCarNumberEditable = isAddingNewCar || (editMode && viewModel.canEditCurrentCar())
    val showHeaderIcon = editMode && viewModel.canEditCurrentCar()
    // An existing nickname stays visible even when the car can't be edited, shown as a disabled
    // field.
    val showCarNicknameEdit: Boolean = isAddingNewCar || viewModel.canEditCurrentCar() || carNickname.isNotEmpty()

    viewModel.cars.size

    // Whatever cleanNumber returns is cut to its first 8 characters. For example, if cleanNumber
    // yields "123456789", the state holds "12345678".
    val onCarNumberChange: (String) -> Unit = {
        carNumber = CarNumberHelper.cleanNumber(it).take(8)
        viewModel.carError.value = null
    }

    // The nickname is cut to 15 characters, so extra typing past that is dropped.
    val onCarNicknameChange: (String) -> Unit = {
        carNickname = it.take(15)
        viewModel.nicknameError.value = null
    }

    // All visible strings are looked up by key through the view model, not from local resources.
    val screenTitle: String = viewModel.getStringByKey(if (isAddingNewCar) "EditVehicleScreen_TitleAddCar" else "EditVehicleScreen_TitleEditCar")
    // The erase icon appears only in edit mode for a car that can be edited. null removes it from
    // the header row.
    val headerIcon: Int? = if (showHeaderIcon) R.drawable.ic_car_erase else null
    val carNumberHint: String = viewModel.getStringByKey("EditVehicleScreen_CarNumberText")
    val carNicknameHint: String = viewModel.getStringByKey("EditVehicleScreen_AddNickname")
    // The legal footnote is shown only while adding. A null value tells CarAddScreenContent to
    // skip the note box and its spacer.
    val footNote: String? = if (isAddingNewCar) viewModel.getStringByKey("AddingCarToAccount_LegalComment") else null
    val saveButtonText: String = viewModel.getStringByKey("EditVehicleScreen_Save")
    val invalidFieldText: String = viewModel.getStringByKey("X_EditVehicle_InvalidFieldError")

    // Shown while confirmNumberDialog is non-null. Dismissing by blur just clears the state,
    // without telling the view model.
    confirmNumberDialog?.let { dialogData: ConfirmNumberDialogModel ->
        BaseMessageDialog(
            titleText = dialogData.saveText,
            bodyText = dialogData.mainMessage,
            positiveButton = dialogData.saveButton.caption,
            onPositiveClick = dialogData.saveButton.action,
            negativeButton = dialogData.correctionButton.caption,
            onNegativeClick = dialogData.correctionButton.action,
            onBlur = { confirmNumberDialog = null }
        )
    }

    // Shows a single-button message raised when runIfBluetoothOn takes its second path. OK and
    // blur both just hide it.
    if (showRegisterToDialog) {
        BaseMessageDialog(
            titleText = viewModel.getStringByKey("Zazti_BlueTooth_MyAccount_HaveToEnableZaztiForBlueTooth"),
            positiveButton = viewModel.getStringByKey("AppGeneral_OkAction"),
            onPositiveClick = { showRegisterToDialog = false },
            onBlur = { showRegisterToDialog = false }
        )
    }

    // Each of these reads its own LiveData and returns before drawing anything when the value is
    // null.
    CarSimpleDialog(viewModel)
    CarUpdateWithMarketingDialog(viewModel)

    val textInputService = LocalTextInputService.current
    // The sheet starts hidden. It is opened only by a non-null options emission, and closed by the
    // close callback or back press.
    val state = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

    // Keyed on the emitted value, so a given non-null value opens the sheet once. The effect hides
    // the keyboard, switches to ADD_CAR_STEP_TWO and launches show() on the caller's scope. A null
    // value does nothing.
    val carAddOptions = viewModel.showCarOptionsFragment().observeAsState().value
    LaunchedEffect(key1 = carAddOptions) {
        if (carAddOptions == null) return@LaunchedEffect
        textInputService?.hideSoftwareKeyboard()
        viewModel.detailsMode = DriversCarsVM.DetailsMode.ADD_CAR_STEP_TWO
        scope.launch { state.show() }
    }

    // hide() suspends, so it is launched on the passed scope instead of being called from the
    // click directly.
    val bottomSheetCloseClick: () -> Unit = { scope.launch { state.hide() } }

    // Enabled only while the sheet is visible. Back then closes the sheet instead of leaving the
    // screen, and with the sheet hidden back falls through to normal handling.
    BackHandler(state.isVisible) {
        bottomSheetCloseClick.invoke()
    }

    // Keyed on the lifecycle owner, so the onHidden callback is registered once per owner.
    // Whenever the sheet hides, the mode returns to ADD_CAR, undoing the switch made when it
    // opened.
    LaunchedEffect(key1 = LocalLifecycleOwner.current) {
        state.onHidden { viewModel.detailsMode = DriversCarsVM.DetailsMode.ADD_CAR }
    }

    // Passes the view model's lifecycle handler along with the current detailsMode.
    ObserveLifecycle(
        { viewModel.onLifecycleEvent() },
        viewModel.detailsMode
    )

    MaterialTheme {
        // The sheet content is built from the view model, the latest options value and the close
        // callback. The screen itself is the layout's main content underneath.
        ModalBottomSheetLayout(
            sheetContent = {
                with(CarAddEditModalSheet(viewModel, carAddOptions, bottomSheetCloseClick)) { ModalBottomSheetContent() }
            },
            modifier = Modifier
                .fillMaxSize(),
            sheetState = state,
            sheetShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = screenTitle,
                        modifier = Modifier.weight(1f),
                    )
                    // Tapping the erase icon calls onDeleteCarClicked. Any dialog that follows
                    // arrives through the view model's LiveData, not from here.
                    headerIcon?.let {
                        Image(
                            painter = painterResource(it),
                            contentDescription = viewModel.getStringByKey("Accessibility_General_Erase"),
                            modifier = Modifier.clickable(onClick = viewModel::onDeleteCarClicked),
                        )
                    }
                }
                // weight(1f) gives the content all height left under the header, which keeps its
                // bottom button at the bottom of the screen.
                CarAddScreenContent(
                    modifier = Modifier.weight(1f),
                    avatarResId = currentAvatarResId,
                    onAvatarEditToggle = onAvatarEditToggle,
                    isAvatarEditingMode = isAvatarEditingMode,
                    onAvatarSelected = onAvatarSelected,
                    buttonValidText = saveButtonText,
                    buttonErrorText = invalidFieldText,
                    onBluetoothClick = onBluetoothClick,
                    carNumberHint = carNumberHint,
                    carNumberError = errorCarNumber,
                    screenEditTextModel = carTypeDefinition,
                    carNicknameHint = carNicknameHint,
                    carNumber = carNumber,
                    onCarNumberChange = onCarNumberChange,
                    carNickname = carNickname,
                    onCarNicknameChange = onCarNicknameChange,
                    carNicknameError = errorNickname,
                    enableActionButton = enableActionButton,
                    onButtonClick = onSaveClick,
                    footNote = footNote,
                    isEditable = isCarNumberEditable,
                    showCarNicknameEdit = showCarNicknameEdit,
                )
            }
        }
    }
}

/**
 * Fades a translucent layer over its box in and out with an animated alpha. The layer stays
 * composed while the alpha is above 0, so the fade-out plays before it is removed. Tapping it
 * calls onClick, which the screen wires to the toggle, so tapping outside the picker collapses it.
 */
@Composable
private fun AvatarSelectionOverlay(
    modifier: Modifier,
    isVisible: Boolean,
    onClick: () -> Unit,
) {
    val overlayAlpha by animateFloatAsState(if (isVisible) 1f else 0f)
    if (overlayAlpha > 0f) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .alpha(overlayAlpha)
                .background(BackgroundColor.copy(alpha = 0.67f))
                .noRippleClickable(enabled = true, onClick = onClick)
        )
    }
}

/**
 * Animates between a collapsed state, 80dp wide with the current avatar and an edit badge, and an
 * expanded 340dp row of five choices. The two alphas are complementary: avatarAlpha is 1 -
 * selectionAlpha, so halfway at selection 0.4 the avatar sits at 0.6. Avatar and badge clicks work
 * until the avatar has fully faded, and choices work as soon as they start fading in.
 */
@Composable
private fun AvatarSection(
    modifier: Modifier,
    @DrawableRes avatarResId: Int,
    onAvatarClick: () -> Unit,
    isEditing: Boolean,
    onAvatarSelected: (Int) -> Unit,
) {
    val sectionWidth by animateFloatAsState(if (isEditing) 340f else 80f)
    val selectionAlpha by animateFloatAsState(if (isEditing) 1f else 0f)
    val avatarAlpha = 1f - selectionAlpha
    Box(
        modifier = modifier
            .width(sectionWidth.dp)
            .height(72.dp)
    ) {
        // This pill-shaped shadowed background fills the section's animated width, so it stretches
        // and shrinks with the picker.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .height(70.dp)
                .fillMaxWidth()
                .padding(horizontal = 5.dp)
                .shadow(20.dp, CircleShape)
                .background(BackgroundColor)
                .clip(CircleShape)
        ) {
        }
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .width(80.dp)
                .height(72.dp)
        ) {
            // The tap area for the current avatar stays enabled while any part of it is visible,
            // and turns off once fully expanded.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(70.dp)
                    .noRippleClickable(enabled = avatarAlpha > 0f, onClick = { onAvatarClick() })
            ) {
                Image(
                    painter = painterResource(avatarResId),
                    contentDescription = getAvatarDescription(avatarResId),
                    modifier = Modifier
                        .size(40.dp)
                        .align(Alignment.CenterStart),
                )
            }
            // The edit badge sits at the bottom-end corner, fades with the avatar and triggers the
            // same toggle.
            Image(
                painter = painterResource(R.drawable.ic_car_avatar_edit),
                contentDescription = serverStringResource("Accessibility_CarEdit_AvatarSelection"),
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .align(Alignment.BottomEnd)
                    .background(PrimaryColor)
                    .alpha(avatarAlpha)
                    .clickable(enabled = avatarAlpha > 0f, onClick = onAvatarClick),
                contentScale = ContentScale.Inside,
            )
        }
        // Avatar choices fade in while the section expands
        if (selectionAlpha > 0f) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(selectionAlpha)
                    .clip(CircleShape)
                    .background(BackgroundColor)
                    .align(Alignment.Center),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Inside this branch selectionAlpha is already above 0, so the choices stay
                // clickable for the whole fade-in and fade-out.
                val isSelectionEnabled = selectionAlpha > 0f
                // Each button sends a fixed avatar id to onAvatarSelected (3, 5, 1, 2 and 4 in row
                // order). That id, not the drawable shown here, is what Car.CREATOR.getAvatar
                // later turns into the displayed image.
                AvatarSelectionButton(
                    R.drawable.ic_car_avatar_tender,
                    getAvatarDescription(R.drawable.ic_car_avatar_tender),
                    { onAvatarSelected(3) },
                    isSelectionEnabled,
                )
                AvatarSelectionButton(
                    R.drawable.ic_car_avatar_sport,
                    getAvatarDescription(R.drawable.ic_car_avatar_sport),
                    { onAvatarSelected(5) },
                    isSelectionEnabled,
                )
                AvatarSelectionButton(
                    R.drawable.ic_car_avatar_default_border,
                    getAvatarDescription(R.drawable.ic_car_avatar_default_border),
                    { onAvatarSelected(1) },
                    isSelectionEnabled,
                )
                AvatarSelectionButton(
                    2131165703,
                    getAvatarDescription(2131165703),
                    { onAvatarSelected(2) },
                    isSelectionEnabled,
                )
                AvatarSelectionButton(
                    R.drawable.ic_car_avatar_mini,
                    getAvatarDescription(R.drawable.ic_car_avatar_mini),
                    { onAvatarSelected(4) },
                    isSelectionEnabled,
                )
            }
        }
    }
}

/**
 * Maps an avatar drawable to its accessibility text, fetched by key with serverStringResource.
 * That call is why this function is composable. Any drawable not listed yields null, which leaves
 * the image without a content description.
 */
@Composable
private fun getAvatarDescription(@DrawableRes avatarResId: Int): String? = when (avatarResId) {
    R.drawable.ic_car_avatar_mini -> serverStringResource("X_Accessibility_Avatar_MiniCar")
    R.drawable.ic_car_avatar_sport -> serverStringResource("X_Accessibility_Avatar_SportCar")
    R.drawable.ic_car_avatar_tender -> serverStringResource("X_Accessibility_Avatar_Tender")
    R.drawable.ic_car_avatar_default_border -> serverStringResource("X_Accessibility_Avatar_Car")
    2131165703 -> serverStringResource("X_Accessibility_Avatar_Jeep")
    else -> null
}

/**
 * Draws one 40dp circular avatar choice that runs onClick only while enabled.
 */
@Composable
private fun AvatarSelectionButton(
    @DrawableRes avatarResId: Int,
    contentDescription: String?,
    onClick: () -> Unit,
    enabled: Boolean,
) {
    Image(
        painter = painterResource(avatarResId),
        contentDescription = contentDescription,
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .clickable(enabled = enabled, onClick = onClick),
    )
}

/**
 * Each LiveData drives a LaunchedEffect keyed on its value. A given non-null value therefore
 * navigates once, and null, including the initial state, does nothing. Repeating the same value
 * while the screen stays composed does not run the effect again.
 */
@Composable
private fun ObserveNavigation(viewModel: DriversCarsVM, navController: NavController) {
    // The value's content is ignored: any non-null value, even false, pops the back stack. The
    // same holds for finishEvent below.
    val goToParking: Boolean? = viewModel.goToParking().observeAsState().value
    LaunchedEffect(key1 = goToParking) {
        goToParking?.let {
            navController.popBackStack()
        }
    }

    // Handle going back
    val goBack: Boolean? = viewModel.finishEvent.observeAsState().value
    LaunchedEffect(key1 = goBack) {
        goBack?.let {
            navController.popBackStack()
        }
    }

    // Handle route
    val routeTo: RouterEnum? = viewModel.routerLiveData.observeAsState().value
    // Only these three routes navigate. null and any other RouterEnum value fall into the empty
    // branch.
    LaunchedEffect(key1 = routeTo) {
        when (routeTo) {
            RouterEnum.NO_CAR_LOGIN -> {
                // Both login actions take two Boolean arguments. This one passes false, true,
                // while the LOGIN route below passes false, false.
                val action = CarDetailsFragmentDirections.actionToLogin(false, true)
                navController.navigate(action)
            }
            RouterEnum.SPLASH -> {
                // Clear the whole back stack before going to the splash screen
                val options = NavOptions.Builder()
                    .setPopUpTo(navController.graph.id, true)
                    .build()
                val action = MainGraphDirections.actionGlobalSplash()
                navController.navigate(action, options)
            }
            RouterEnum.LOGIN -> {
                val action = MainGraphDirections.actionToLogin(false, false)
                navController.navigate(action)
            }
            else -> {
            }
        }
    }

    // Handle personal area navigation
    val goToPersonalArea: Boolean? = viewModel.goToPersonalArea().observeAsState().value
    LaunchedEffect(key1 = goToPersonalArea) {
        goToPersonalArea?.let {
            // Opens the personal area with the NONE deep-link code, so no further action is
            // requested there.
            val action = CarDetailsFragmentDirections.actionCarOptionsToPersonalArea(PersonalAreaFragment.DeepLinkAction.NONE.code)
            navController.navigate(action)
        }
    }
}

/**
 * Stateless content that receives every value and callback from its caller. A scrolling column
 * holds the avatar box, the number field, the optional nickname and Bluetooth fields, and the
 * footnote. The button sits outside that column, so it stays visible while the fields scroll.
 * hasError is true when either field error is non-null and is passed to the button as isError.
 */
@OptIn(ExperimentalFoundationApi::class)
@ExperimentalComposeUiApi
@Composable
fun CarAddScreenContent(
    modifier: Modifier,
    @DrawableRes avatarResId: Int,
    onAvatarEditToggle: () -> Unit,
    isAvatarEditingMode: Boolean,
    onAvatarSelected: (Int) -> Unit,
    buttonValidText: String,
    buttonErrorText: String,
    onBluetoothClick: () -> Unit,
    carNumberHint: String,
    carNumberError: String?,
    screenEditTextModel: CarScreenEditTextModel?,
    carNicknameHint: String,
    carNumber: String,
    onCarNumberChange: (String) -> Unit,
    carNickname: String,
    onCarNicknameChange: (String) -> Unit,
    carNicknameError: String?,
    enableActionButton: Boolean,
    onButtonClick: () -> Unit,
    footNote: String?,
    isEditable: Boolean,
    showCarNicknameEdit: Boolean,
) {
    // Used to launch the suspending bringIntoView when the nickname field gains focus.
    val coroutineScope = rememberCoroutineScope()
    val hasError = carNumberError != null || carNicknameError != null

    Column(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
        ) {
            // A fixed 144dp box holds the overlay, which fills this box, and the avatar section,
            // which is pushed 45dp down and centred.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(144.dp)
            ) {
                // Avatar selection overlay (full screen when in edit mode)
                AvatarSelectionOverlay(
                    modifier = Modifier.fillMaxSize(),
                    isVisible = isAvatarEditingMode,
                    onClick = onAvatarEditToggle,
                )

                AvatarSection(
                    modifier = Modifier
                        .padding(top = 45.dp)
                        .align(Alignment.Center),
                    avatarResId = avatarResId,
                    onAvatarClick = onAvatarEditToggle,
                    isEditing = isAvatarEditingMode,
                    onAvatarSelected = onAvatarSelected,
                )
            }

            // The destructuring takes the single requester returned by createRefs. It is attached
            // to the nickname field, and the number field's Next action moves focus there.
            val (nicknameFocusRequester) = FocusRequester.createRefs()
            val textFieldColors = pTextFieldColors(TextFieldColor)
            // The visual transformation only changes how the number is displayed. The state and
            // onCarNumberChange keep the cleaned, truncated text.
            PTextField(
                value = carNumber,
                onValueChange = onCarNumberChange,
                hint = carNumberHint,
                enabled = isEditable,
                helperText = carNumberError,
                isError = carNumberError != null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(
                    onNext = { nicknameFocusRequester.requestFocus() }
                ),
                colors = textFieldColors,
                visualTransformation = CarNumberVisualTransformation(),
            )

            // The nickname's IME action depends on whether a Bluetooth field follows. Next hides
            // the keyboard and opens the Bluetooth flow; otherwise Done just hides the keyboard.
            val keyboardController = LocalSoftwareKeyboardController.current
            val nicknameKeyboardOptions: KeyboardOptions
            val nicknameKeyboardActions: KeyboardActions
            // With a Bluetooth field below, "next" on the nickname opens the Bluetooth selection
            if (screenEditTextModel != null) {
                nicknameKeyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
                nicknameKeyboardActions = KeyboardActions(
                    onNext = {
                        keyboardController?.hide()
                        onBluetoothClick()
                    }
                )
            } else {
                nicknameKeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
                nicknameKeyboardActions = KeyboardActions(
                    onDone = { keyboardController?.hide() }
                )
            }

            if (showCarNicknameEdit) {
                // When the nickname gains focus, the requester scrolls the column so the field is
                // brought into view.
                val bringIntoViewRequester = remember { BringIntoViewRequester() }
                Spacer(modifier = Modifier.height(15.dp))
                PTextField(
                    modifier = Modifier
                        .focusRequester(nicknameFocusRequester)
                        .bringIntoViewRequester(bringIntoViewRequester)
                        .onFocusEvent {
                            if (it.isFocused) {
                                coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                            }
                        },
                    value = carNickname,
                    onValueChange = onCarNicknameChange,
                    hint = carNicknameHint,
                    enabled = isEditable,
                    helperText = carNicknameError,
                    isError = carNicknameError != null,
                    keyboardOptions = nicknameKeyboardOptions,
                    keyboardActions = nicknameKeyboardActions,
                    colors = textFieldColors,
                )
            }

            // The Bluetooth field is display-only: it is disabled, its onValueChange does nothing,
            // and a tap anywhere runs onBluetoothClick. Its semantics are replaced so
            // accessibility services read the chosen text and hint as one button. The
            // accessibility click runs the same callback and returns true to report it handled.
            if (screenEditTextModel != null) {
                Spacer(modifier = Modifier.height(15.dp))
                PTextField(
                    modifier = Modifier
                        .clearAndSetSemantics {
                            contentDescription = screenEditTextModel.chosenBTDevicesText + ". " + screenEditTextModel.carBTEditableHint
                            role = Role.Button
                            onClick(action = { onBluetoothClick(); true })
                        }
                        .clickable(onClick = onBluetoothClick),
                    value = screenEditTextModel.chosenBTDevicesText,
                    onValueChange = {},
                    hint = screenEditTextModel.carBTEditableHint,
                    enabled = false,
                    helperText = screenEditTextModel.bottomNoteText,
                    colors = pTextFieldColors(TextFieldColor, DisabledTextFieldColor),
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            // The legal note and the 28dp gap after it appear only while adding, because footNote
            // is null otherwise.
            if (footNote != null) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = 39.dp)
                        .background(NoteBackgroundColor.copy(alpha = 0.25f))
                ) {
                    Text(
                        text = footNote,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 15.dp, vertical = 10.dp),
                        textAlign = TextAlign.Center,
                        style = BodyTextStyle,
                    )
                }
                Spacer(modifier = Modifier.height(28.dp))
            }
        }

        // The button is enabled only when something changed. It is passed both texts and the error
        // flag, so it can show errorText while a field error exists.
        KeyboardAwareButton(
            horizontalPadding = 28.dp,
            bottomPadding = 28.dp,
            text = buttonValidText,
            errorText = buttonErrorText,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp),
            onClick = onButtonClick,
            colors = keyboardAwareButtonColors(PrimaryColor),
            enabled = enableActionButton,
            isError = hasError,
        )
    }
}

/**
 * Preview with fixed sample strings, a number error and a visible Bluetooth model (visibility 0),
 * so the error state and the Bluetooth field both render.
 */
@ExperimentalComposeUiApi
@Preview
@Composable
fun CarAddScreenPreview() {
    CarAddScreenContent(
        modifier = Modifier.fillMaxSize(),
        avatarResId = R.drawable.ic_car_avatar_default_border,
        onAvatarEditToggle = {},
        isAvatarEditingMode = false,
        onAvatarSelected = {},
        buttonValidText = "\u05e9\u05de\u05d9\u05e8\u05d4",
        buttonErrorText = "Please fix errors",
        onBluetoothClick = {},
        carNumberHint = "\u05de\u05e1\u05e4\u05e8 \u05d4\u05e8\u05db\u05d1",
        carNumberError = "Error :(",
        screenEditTextModel = CarScreenEditTextModel(
            "Car BT",
            "\u05d7\u05d9\u05d1\u05d5\u05e8 \u05dc\u05d1\u05dc\u05d5\u05d8\u05d5\u05ea' \u05d4\u05e8\u05db\u05d1",
            0,
            "\u05e2\u05d1\u05d5\u05e8 \u05e9\u05d9\u05e8\u05d5\u05ea\u05d9 \u05d6\u05d6\u05ea\u05d9 \u05d5\u05d7\u05e0\u05d9\u05ea\u05d9"
        ),
        carNicknameHint = "\u05db\u05d9\u05e0\u05d5\u05d9 \u05dc\u05e8\u05db\u05d1",
        carNumber = "",
        onCarNumberChange = {},
        carNickname = "",
        onCarNicknameChange = {},
        carNicknameError = null,
        enableActionButton = true,
        onButtonClick = {},
        footNote = "\u05d4\u05e8\u05db\u05d1 \u05d9\u05e6\u05d5\u05e8\u05e3 \u05dc\u05db\u05dc \u05d4\u05e9\u05d9\u05e8\u05d5\u05ea\u05d9\u05dd \u05d4\u05e7\u05d9\u05d9\u05de\u05d9\u05dd \u05d1\u05d7\u05e9\u05d1\u05d5\u05df \u05e9\u05dc\u05da",
        isEditable = true,
        showCarNicknameEdit = true,
    )
}

/**
 * Draws nothing while the LiveData is null. Each outcome (positive, negative, dismiss) reports to
 * the view model with the dialog's key and then clears the LiveData, so the next recomposition
 * removes the dialog. Back press counts as a dismiss only when the dialog data is cancelable.
 */
@Composable
private fun CarSimpleDialog(viewModel: DriversCarsVM) {
    val carSimpleDialogData = viewModel.carSimpleDialog.observeAsState().value ?: return
    val onPositiveClick: () -> Unit = {
        viewModel.onDialogAction(carSimpleDialogData.dialogKey)
        viewModel.clearCarSimpleDialog()
    }
    val onNegativeClick: () -> Unit = {
        viewModel.onDialogClosed(carSimpleDialogData.dialogKey)
        viewModel.clearCarSimpleDialog()
    }
    val onDismiss: () -> Unit = {
        viewModel.onDialogDismissed(carSimpleDialogData.dialogKey)
        viewModel.clearCarSimpleDialog()
    }
    BackHandler(carSimpleDialogData.isCancelable, onDismiss)
    SimpleDialogX(
        carSimpleDialogData,
        onPositiveClick,
        onNegativeClick,
        onDismiss,
    )
}

/**
 * Draws nothing while the parameters are null. OK calls approveMarketing only if the box is
 * ticked, then closes. Dismiss and back close without approving. The checkbox appears only when
 * the parameters ask for it and the view model reports approval is available; otherwise the dialog
 * has no extra content.
 */
@Composable
private fun CarUpdateWithMarketingDialog(viewModel: DriversCarsVM) {
    val dialogParams = viewModel.showCarUpdatedWithMarketing().observeAsState().value ?: return
    // This remember sits after the early return, so its state leaves composition with the dialog.
    // Every new showing therefore starts unticked.
    var isMarketingApproved by remember { mutableStateOf(false) }

    val onButtonClick: () -> Unit = {
        if (isMarketingApproved) {
            viewModel.approveMarketing()
        }
        viewModel.onCarUpdatedDialogClosed()
    }
    val onDismiss: () -> Unit = {
        viewModel.onCarUpdatedDialogClosed()
    }
    BackHandler(true, onDismiss)

    val checkboxContent: (@Composable ColumnScope.() -> Unit)? =
        if (dialogParams.isShowMarketing && viewModel.isMarketingApprovalAvailable()) {
            {
                Spacer(modifier = Modifier.height(30.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .noRippleClickable(enabled = true, onClick = { isMarketingApproved = !isMarketingApproved }),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(
                        checked = isMarketingApproved,
                        onCheckedChange = { isMarketingApproved = it },
                        modifier = Modifier.padding(horizontal = 10.dp),
                        colors = CheckboxDefaults.colors(
                            checkedColor = PrimaryColor,
                            uncheckedColor = CheckboxBorderColor,
                        ),
                    )
                    Text(
                        text = viewModel.getStringByKey("EditVehicleScreen_MarketingApproval"),
                        textAlign = TextAlign.Start,
                        style = BodyTextStyle,
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
            }
        } else {
            null
        }

    // The dialog icon and title come from the LiveData parameters, and blur runs the same close
    // path as back.
    BaseMessageDialog(
        icon = IconModel(dialogParams.iconRes, null),
        titleText = dialogParams.message,
        positiveButton = viewModel.getStringByKey("AppGeneral_OkAction"),
        onPositiveClick = onButtonClick,
        onBlur = onDismiss,
        content = checkboxContent,
    )
}
