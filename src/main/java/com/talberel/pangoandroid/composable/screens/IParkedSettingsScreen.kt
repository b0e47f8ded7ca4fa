/*
 * Builds the settings screen as a Compose hierarchy in which IParkedSettingsScreen reads strings,
 * LiveData states and activity launchers from IParkedVM and turns them into flags, titles and
 * click lambdas. Those values pass down as plain parameters, so the composables below it hold no
 * view model reference. IParkedSettingsContainer puts TopSection in the scaffold's top bar and
 * BottomSheetFullContent inside a bottom sheet whose collapsed height is the screen height less
 * the top section. The rows navigate through the NavController or call back into the view model,
 * and every state is refreshed on each resume through a lifecycle observer.
 */
package com.talberel.pangoandroid.composable.screens

import android.bluetooth.BluetoothAdapter
import android.content.Intent

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController

import com.example.iparkedexercise.bottomsheet.scrolling.ScrollingSheet
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.composable.components.CenterScreenTitles
import com.talberel.pangoandroid.composable.components.DIrectionalImage
import com.talberel.pangoandroid.composable.components.ListTileButton
import com.talberel.pangoandroid.composable.components.PangoAppBar
import com.talberel.pangoandroid.composable.components.backgroundColor
import com.talberel.pangoandroid.composable.theme.ColorSectionTitle
import com.talberel.pangoandroid.composable.theme.fontFamily
import com.talberel.pangoandroid.composable.utils.onSafeClickLambda
import com.talberel.pangoandroid.fragments.iparked.IParkedStateProvider
import com.talberel.pangoandroid.vm.IParkedVM

import kotlinx.coroutines.launch

/**
 * Stateful entry point that collects everything from the view model; the observed LiveData values
 * make it recompose, and each recomposition rebuilds every flag and lambda before handing them to
 * IParkedSettingsContainer.
 */
@ExperimentalMaterialApi
@Composable
fun IParkedSettingsScreen(controller: NavController?, viewModel: IParkedVM) {

    // Launcher for the Bluetooth enable request started by launchBTCallback; only the result code
    // is forwarded, and the view model decides what it means.
    val systemSettingsUpdated = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result -> viewModel.onBluetoothEnableResult(result.resultCode) })

    // Shows the location resolution dialog from [IParkedVM#checkLocationSettings]; its result is not handled
    val locationDialogLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartIntentSenderForResult(),
        onResult = {})

    // Used both as the fixed height of the top section and as the amount subtracted from the
    // screen height in bottomSheetMaxHeight, so changing it moves both edges together.
    val sheetPeekHeight = 194.dp

    // The screen title and subtitle come from view model string lookups by key, not from Android
    // resources, and they are looked up again on every recomposition.
    val warningTitle = viewModel.getString("IParked_Main_Title")
    val warningSubtitle = viewModel.getString("IParked_Main_Subtitle")

    // The whole State is kept rather than delegated, because both .value and the title and
    // subtitle derived from it are read below.
    val parkedState = viewModel.warningState.observeAsState()
    val stateTitle = parkedState.value?.title
    val stateSubtitle = parkedState.value?.subtitle

    // True only when a warning state exists and its exact class is none of the three listed; a
    // null state gives false. For example, NoBluetooth gives false, and any other state class
    // gives true. Exact class matching means a subclass of a listed class would still count as
    // enabled.
    val isWarningEnabled = parkedState.value?.let {
        it::class !in setOf(
            IParkedStateProvider.IParkedWarningState.NoBluetoothDeviceSelected::class,
            IParkedStateProvider.IParkedWarningState.NoBluetooth::class,
            IParkedStateProvider.IParkedWarningState.NoBluetoothPermission::class
        )
    } ?: false
    // The analytics event name comes from a string resource and is captured in the lambda, so the
    // event is sent when the warning card is clicked, not when the screen is composed.
    val warningEvent = stringResource(id = R.string.event_main_warning)
    val sendWarningAnalytics: () -> Unit = { viewModel.sendAnalyticsEvent(warningEvent) }

    val mainSettingsTitle = viewModel.getString("IParked_Main_SettingsSectionTitle")

    // Same exact-class rule as isWarningEnabled: the Bluetooth row is active unless the state is
    // NoPermissions or Unavailable, and a null state leaves it inactive.
    val btStateWrapper by viewModel.btState.observeAsState()
    val isBluetoothButtonEnabled = btStateWrapper?.let { state ->
        state::class !in setOf(
            IParkedStateProvider.BTState.NoPermissions::class,
            IParkedStateProvider.BTState.Unavailable::class
        )
    } ?: false
    // btTitle stays nullable, while btSubtitle and the location texts fall back to empty strings,
    // so a missing state shows blank text instead of failing.
    val btTitle = btStateWrapper?.title
    val btSubtitle = btStateWrapper?.subtitle ?: ""

    val locationStatus by viewModel.locationState.observeAsState()
    // A plain call, not an observed value, so it is re-read only when something else makes this
    // composable recompose, for example after refreshStates updates a LiveData.
    val isLocationPermissionsEnabled = viewModel.hasLocationPermissions()
    val permissionsTitle = locationStatus?.title ?: ""
    val permissionSubtitle = locationStatus?.subtitle ?: ""

    // Asks the view model to check location settings; when the callback receives a non-null rae,
    // its resolution is wrapped in an IntentSenderRequest and launched, and a null rae launches
    // nothing.
    val launchDeviceLocationToggle = {
        viewModel.checkLocationSettings { rae ->
            rae?.let {
                locationDialogLauncher.launch(
                    IntentSenderRequest.Builder(rae.resolution)
                        .build()
                )
            }
        }
    }
    // Captures locationStatus when the click happens. Only two states react: a missing background
    // permission requests it, and disabled location services open the resolution dialog. Every
    // other state, including null, makes the click do nothing.
    val locationRowClick: () -> Unit = {
        val state = locationStatus
        if (state is IParkedStateProvider.IParkedLocationState.NoBackgroundLocationPermission) {
            viewModel.requestBackgroundLocationPermission()
        } else if (state is IParkedStateProvider.IParkedLocationState.NoLocationServices) {
            launchDeviceLocationToggle()
        }
    }
    // The raw click lambda is wrapped by onSafeClickLambda before it reaches the location row.
    val onLocationRowClick = onSafeClickLambda(locationRowClick)

    val iParkedConfigTitle = viewModel.getString("IParked_Main_ConfigSectionTitle")
    val areasEvent = stringResource(id = R.string.event_parking_areas)
    val sendAreasAnalytics: () -> Unit = { viewModel.sendAnalyticsEvent(areasEvent) }

    val restrictedAreasTitle = viewModel.getString("IParked_Main_AreasTitle")
    // Read once per composition as a plain property, so a change is not shown until the screen
    // recomposes for another reason.
    val restrictedAreasSubtitle = viewModel.restrictedAreasSubtitle

    // The schedule subtitle is the displayText of the observed selection and stays null until a
    // selection is emitted.
    val scheduleSelectionWrapper = viewModel.scheduleSelection.observeAsState()
    val scheduleTitle = viewModel.getString("IParked_Main_TimingTitle")
    val scheduleSubtitle = scheduleSelectionWrapper.value?.displayText

    // Both launchers are handed to resolveWarning, so the view model picks which system flow to
    // start, either the Bluetooth enable request or the location settings dialog.
    val launchBTCallback = { systemSettingsUpdated.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)) }
    val checkBluetoothSettings = { viewModel.resolveWarning(launchBTCallback, launchDeviceLocationToggle) }

    // Refresh the states whenever the screen is resumed
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner: if the owner changes, onDispose removes the old observer
    // before a new one is added. An observer added while the owner is already resumed also
    // receives ON_RESUME at once, so states are refreshed on first display as well.
    DisposableEffect(lifecycleOwner) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.refreshStates()
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        // Removing the observer on dispose stops a screen that has left composition from still
        // calling refreshStates.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }

    // The warning flag is passed as isLocationEnabled, and BottomSheetFullContent uses it as
    // isActive for the location, restricted areas and schedule rows.
    MaterialTheme {
        IParkedSettingsContainer(
            controller = controller,
            sheetPeekHeight = sheetPeekHeight,
            screenTitle = warningTitle,
            screenSubtitle = warningSubtitle,
            isLocationEnabled = isWarningEnabled,
            state = parkedState.value,
            isBtEnabled = isBluetoothButtonEnabled,
            onWarningClick = checkBluetoothSettings,
            isPermissionsEnabled = isLocationPermissionsEnabled,
            warningTitle = stateTitle,
            warningSubtitle = stateSubtitle,
            sendWarningAnalytics = sendWarningAnalytics,
            mainSettingsTitle = mainSettingsTitle,
            btTitle = btTitle,
            btSubtitle = btSubtitle,
            permissionsTitle = permissionsTitle,
            permissionSubtitle = permissionSubtitle,
            onLocationRowClick = onLocationRowClick,
            iParkedConfigTitle = iParkedConfigTitle,
            sendAreasAnalytics = sendAreasAnalytics,
            restrictedAreasTitle = restrictedAreasTitle,
            restrictedAreasSubtitle = restrictedAreasSubtitle,
            scheduleTitle = scheduleTitle,
            scheduleSubtitle = scheduleSubtitle
        )
    }
}

/**
 * Stateless layout that owns only the bottom sheet's expand state; all data and callbacks come
 * from parameters.
 */
@ExperimentalMaterialApi
@Composable
fun IParkedSettingsContainer(
    controller: NavController?, sheetPeekHeight: Dp, screenTitle: String, screenSubtitle: String,
    isLocationEnabled: Boolean, state: IParkedStateProvider.IParkedWarningState?, isBtEnabled: Boolean,
    onWarningClick: () -> Unit, isPermissionsEnabled: Boolean, warningTitle: String?, warningSubtitle: String?,
    sendWarningAnalytics: () -> Unit, mainSettingsTitle: String, btTitle: String?, btSubtitle: String,
    permissionsTitle: String, permissionSubtitle: String, onLocationRowClick: () -> Unit,
    iParkedConfigTitle: String, sendAreasAnalytics: () -> Unit, restrictedAreasTitle: String,
    restrictedAreasSubtitle: String, scheduleTitle: String, scheduleSubtitle: String?
) {
    // expand and collapse are suspend functions, so the toggle runs them in a scope tied to this
    // composable, which is cancelled when it leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val sheetState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(initialValue = BottomSheetValue.Collapsed)
    )
    val sheetToggle: () -> Unit = {
        coroutineScope.launch {
            // Any state other than collapsed, including expanded, leads to collapse, so each call
            // flips the sheet.
            if (sheetState.bottomSheetState.isCollapsed) {
                sheetState.bottomSheetState.expand()
            } else {
                sheetState.bottomSheetState.collapse()
            }
        }
    }

    // Settings list in a bottom sheet over the top section
    BottomSheetScaffold(modifier = Modifier.fillMaxSize(),
            scaffoldState = sheetState,
            sheetShape = RoundedCornerShape(
                topStart = 24.dp,
                topEnd = 24.dp
            ),
            sheetPeekHeight = bottomSheetMaxHeight(sheetPeekHeight),
            sheetContent = {
                ScrollingSheet(backgroundColor = sheetState.bottomSheetState.isCollapsed,
                    bottomContent = sheetToggle) {
                    // The list content gets the same parameters unchanged, and sheetToggle is
                    // passed to ScrollingSheet as its bottomContent.
                    BottomSheetFullContent(
                            controller = controller,
                            state = state,
                            isLocationEnabled = isLocationEnabled,
                            isBtEnabled = isBtEnabled,
                            isPermissionsEnabled = isPermissionsEnabled,
                            onWarningClick = onWarningClick,
                            sendWarningAnalytics = sendWarningAnalytics,
                            warningTitle = warningTitle,
                            warningSubtitle = warningSubtitle,
                            mainSettingsTitle = mainSettingsTitle,
                            btTitle = btTitle,
                            btSubtitle = btSubtitle,
                            permissionsTitle = permissionsTitle,
                            permissionSubtitle = permissionSubtitle,
                            onLocationRowClick = onLocationRowClick,
                            iParkedConfigTitle = iParkedConfigTitle,
                            sendAreasAnalytics = sendAreasAnalytics,
                            restrictedAreasTitle = restrictedAreasTitle,
                            restrictedAreasSubtitle = restrictedAreasSubtitle,
                            scheduleTitle = scheduleTitle,
                            scheduleSubtitle = scheduleSubtitle
                    )
                }
            },
            topBar = {
                TopSection(controller = controller, screenTitle = screenTitle, screenSubtitle = screenSubtitle,
                    sectionHeight = sheetPeekHeight)
            }) {
    }
}

/**
 * Lays out the sheet in order: the optional status card, the main settings section with the
 * Bluetooth and location rows, then the configuration section with the restricted areas and
 * schedule rows.
 */
@Composable
fun BottomSheetFullContent(
    controller: NavController?,
    state: IParkedStateProvider.IParkedWarningState?,
    isLocationEnabled: Boolean,
    isBtEnabled: Boolean,
    isPermissionsEnabled: Boolean,
    onWarningClick: () -> Unit,
    sendWarningAnalytics: () -> Unit,
    warningTitle: String?,
    warningSubtitle: String?,
    mainSettingsTitle: String,
    btTitle: String?,
    btSubtitle: String,
    permissionsTitle: String,
    permissionSubtitle: String,
    onLocationRowClick: () -> Unit,
    iParkedConfigTitle: String,
    sendAreasAnalytics: () -> Unit,
    restrictedAreasTitle: String,
    restrictedAreasSubtitle: String,
    scheduleTitle: String,
    scheduleSubtitle: String?
) {
    Column(
            modifier = Modifier
                    .wrapContentHeight()
                    .background(Color.White)
    ) {

        // The card is shown for every state except NoRestrictions, including a null state, where
        // the card shows empty title and subtitle.
        if (state !is IParkedStateProvider.IParkedWarningState.NoRestrictions) {
            // Analytics are sent before the warning is resolved, so the event is recorded even if
            // the resolution flow fails to start.
            val clickHandler = {
                sendWarningAnalytics()
                onWarningClick()
            }
            IParkedStatusCard(
                    title = warningTitle,
                    subtitle = warningSubtitle,
                    onClick = clickHandler
            )
        }

        SectionTitle(mainSettingsTitle)

        // Navigates by action id; a null controller turns the click into a no-op.
        ListTileButton(
                btTitle = btTitle,
                btSubtitle = btSubtitle,
                dImage = R.drawable.bluetooth_button_icon,
                isChevronVisible = true,
                isDividerVisible = true,
                onClick = { controller?.navigate(MainGraphDirections.actionToBluetoothSettings().actionId) },
                isActive = isBtEnabled
        )

        // The check mark's visibility and checked value both follow the permission result, while
        // the row's active look follows the warning flag.
        ListTileButton(
                btTitle = permissionsTitle,
                btSubtitle = permissionSubtitle,
                dImage = R.drawable.location_icon,
                isChevronVisible = false,
                isDividerVisible = true,
                isChecked = isPermissionsEnabled,
                onClick = onLocationRowClick,
                isActive = isLocationEnabled,
                isCheckVisible = isPermissionsEnabled
        )

        SectionTitle(iParkedConfigTitle)

        // The restricted areas click sends its analytics event first, then navigates; with a null
        // controller only the event is sent.
        ListTileButton(
                btTitle = restrictedAreasTitle,
                btSubtitle = restrictedAreasSubtitle,
                dImage = R.drawable.ic_area,
                isChevronVisible = true,
                isDividerVisible = false,
                onClick = {
                    sendAreasAnalytics()
                    controller?.navigate(MainGraphDirections.actionToRestrictedAreas().actionId)
                },
                isActive = isLocationEnabled
        )

        ListTileButton(
                btTitle = scheduleTitle,
                btSubtitle = scheduleSubtitle,
                dImage = R.drawable.ic_iconschedule,
                isChevronVisible = true,
                isDividerVisible = false,
                onClick = { controller?.navigate(MainGraphDirections.actionToSchedule().actionId) },
                isActive = isLocationEnabled
        )
    }
}

/**
 * Clickable warning card that shows the title and subtitle, with null values drawn as empty text.
 */
@Composable
fun IParkedStatusCard(title: String?, subtitle: String?, onClick: () -> Unit) {
    // Padding comes before clickable in the modifier chain, so the outer 24dp margin is not part
    // of the touch target.
    Card(
        modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize()
                .padding(start = 24.dp, top = 24.dp, end = 24.dp)
                .clickable(onClick = onClick),
        backgroundColor = Color(0xFFF75E70),
        shape = RoundedCornerShape(14.dp)) {
        Row(
                modifier = Modifier
                        .padding(end = 16.dp)
                        .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the text column take the width left after the image, keeping the
            // image at the end of the row.
            Column(
                    modifier = Modifier
                            .padding(
                                    start = 24.dp,
                                    top = 16.dp,
                                    end = 24.dp,
                                    bottom = 16.dp
                            )
                            .weight(1f)) {
                Text(
                        text = title ?: "",
                        style = TextStyle(
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = fontFamily
                        )
                )
                Text(
                        text = subtitle ?: "",
                        style = TextStyle(
                                color = Color.White,
                                fontSize = 14.sp,
                                fontFamily = fontFamily
                        )
                )
            }
            DIrectionalImage(
                    nameImg = R.drawable.ic_iconbefore,
                    nameText = "Click to solve"
            )
        }
    }
}

/**
 * Section header with fixed padding and the shared section title color.
 */
@Composable
fun SectionTitle(title: String) {
    Text(
            title,
            modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 8.dp),
            style = TextStyle(
                    color = ColorSectionTitle,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily
            )
    )
}

/**
 * Renders only TopSection with fixed strings and a null controller, so its back button does
 * nothing.
 */
@Composable
@ExperimentalMaterialApi
fun IParkedSettingsScreenPreview() {
    MaterialTheme {
        TopSection(
            controller = null,
            screenTitle = "Status Hub",
            screenSubtitle = "Take Control Of IParked",
            sectionHeight = 200.dp
        )
    }
}

/**
 * The background image fills the whole box, while the column with the app bar and titles is
 * limited to sectionHeight.
 */
@Composable
fun TopSection(controller: NavController?, screenTitle: String, screenSubtitle: String, sectionHeight: Dp) {
    Box(
            modifier = Modifier.fillMaxSize()
    ) {
        Image(
                painter = painterResource(id = R.drawable.ic_background),
                contentDescription = "Background Image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
        )

        Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .height(sectionHeight),
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Back navigation goes through navigateUp, and nothing happens when the controller is
            // null.
            PangoAppBar(
                    backgroundColor = backgroundColor(),
                    onBackClick = { controller?.navigateUp() }
            )

            Spacer(
                    modifier = Modifier.height(32.dp)
            )

            CenterScreenTitles(
                    title = screenTitle,
                    subtitle = screenSubtitle,
                    titleStyle = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = fontFamily,
                            textAlign = TextAlign.Companion.Center
                    ),
                    subtitleStyle = TextStyle(
                            fontSize = 16.sp,
                            fontFamily = fontFamily,
                            textAlign = TextAlign.Companion.Center
                    )
            )

            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

// Screen height in dp minus the height taken by the top section
@Composable
fun bottomSheetMaxHeight(topSectionHeight: Dp): Dp {
    // Converts the display height from pixels to dp and subtracts the top section. For example,
    // 2400 px at density 3.0 gives 2400.dp / 3 = 800.dp, and 800.dp minus 194.dp gives a 606.dp
    // peek height.
    val context = LocalContext.current
    val scaledDensity = LocalDensity.current.density
    val screenHeight = context.resources.displayMetrics.heightPixels
    // Wrapping the pixel count as dp and then dividing by density gives the same number of dp as
    // pixels divided by density.
    val screenHeightDp = screenHeight.dp / scaledDensity
    return screenHeightDp - topSectionHeight
}

/**
 * Null subtitles show as empty text, and inactive rows draw in gray instead of black.
 */
@Composable
fun ButtonSubtitle(btSubtitle: String?, isActive: Boolean) {
    Text(
            text = btSubtitle ?: "",
            modifier = Modifier.padding(top = 2.dp),
            style = TextStyle(
                    color = if (!isActive) Color.Gray else Color.Black,
                    fontSize = 14.sp,
                    fontFamily = fontFamily
            )
    )
}

/**
 * Unlike ButtonSubtitle, a null title falls back to the literal "default" rather than an empty
 * string.
 */
@Composable
fun ButtonTitle(btTitle: String?, isActive: Boolean) {
    Text(
            text = btTitle ?: "default",
            style = TextStyle(
                    color = if (!isActive) Color.Gray else Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily
            )
    )
}
