/*
 * Builds the parking-lot payment screen in Compose, with an app bar, a horizontal pager of payment
 * pages and a tab row laid out against the pager. The first overload draws everything from a
 * UiStateParkingLot plus callbacks and keeps no state of its own beyond remembered UI objects. The
 * view-model overloads observe screenState, forward navigation commands to a NavController and
 * wire each callback to a ParkingPaymentLotsVM method. One pager state is shared by the tabs, the
 * app bar's right icon, the swipe reporter and UiLogicParkingLot, so tab clicks move the pager and
 * swipes are passed back to the caller.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.composable.components.AppBarTitle
import com.talberel.pangoandroid.composable.components.MaskIndicatorTabModel
import com.talberel.pangoandroid.composable.components.MaskIndicatorTabRow
import com.talberel.pangoandroid.composable.components.PangoAppBar
import com.talberel.pangoandroid.composable.components.defaultBackIcon
import com.talberel.pangoandroid.composable.components.componentdata.IconModel
import com.talberel.pangoandroid.composable.dialogs.BaseMessageDialog
import com.talberel.pangoandroid.composable.screens.parkinglots.UiLogicParkingLot
import com.talberel.pangoandroid.composable.screens.parkinglots.UiStateParkingLot
import com.talberel.pangoandroid.composable.screens.parkinglots.UiStateParkingLotPageType
import com.talberel.pangoandroid.composable.theme.TabIndicatorColor
import com.talberel.pangoandroid.composable.theme.TabSelectedColor
import com.talberel.pangoandroid.composable.theme.TabShadowColor
import com.talberel.pangoandroid.composable.theme.TabUnselectedColor
import com.talberel.pangoandroid.extentions.ObserveNavCommands
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionUtils
import com.talberel.pangoandroid.vm.ParkingPaymentLotsVM

/**
 * Stateless screen whose whole UI comes from screenState, with every user action reported through
 * a callback, so it can be previewed or driven by any caller.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun ParkingLotPaymentScreen(
    screenState: UiStateParkingLot,
    onTabClick: (tabIndex: Int, tabModel: MaskIndicatorTabModel) -> Unit,
    onPageSwiped: (page: Int) -> Unit,
    onNavigateBack: () -> Unit,
    onActivateParking: (String, isSimple: Boolean) -> Unit,
    onPageLaunched: (pageType: UiStateParkingLotPageType) -> Unit,
    onRequestCameraPermission: () -> Unit,
    onErrorDialogDismiss: () -> Unit,
    getStringByKey: (key: String) -> String,
) {
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        // The three refs let the app bar, pager and tab row be placed relative to each other
        // instead of stacked in a column.
        val (appBar, tabLayout, pager) = createRefs()
        val tabHeight = 45.dp
        val paddingBelowTabs = 40.dp
        // initialPage is only read when the pager state is first created; a later change to
        // screenState.initialPage does not move an existing pager.
        val pagerState = rememberPagerState(
            initialPage = screenState.initialPage,
        )
        val coroutineScope = rememberCoroutineScope()
        val keyboardController = LocalSoftwareKeyboardController.current
        val context = LocalContext.current
        // indexOfFirst yields -1 when the page list has no QRPage, and that -1 is what
        // UiLogicParkingLot receives.
        val qrPageIndex = screenState.pages.indexOfFirst { pageType ->
            pageType is UiStateParkingLotPageType.QRPage
        }
        // Remembered without keys, so the object is built once with the first context, callbacks
        // and qrPageIndex, and later changes to those values are not seen by it.
        val uiLogic = remember {
            UiLogicParkingLot(
                context = context,
                onActivateParking = onActivateParking,
                getStringByKey = getStringByKey,
                pagerState = pagerState,
                qrPageIndex = qrPageIndex,
                coroutineScope = coroutineScope,
            )
        }

        // The remembered ReportPageSwipes object is the effect's block, and the effect restarts
        // only when the lifecycle owner changes, so recompositions do not start a second swipe
        // reporter.
        LaunchedEffect(
            LocalLifecycleOwner.current,
            remember(pagerState, onPageSwiped) {
                ReportPageSwipes(pagerState, onPageSwiped)
            },
        )

        PangoAppBar(
            modifier = Modifier.constrainAs(appBar, AppBarConstraints),
            navigationIcon = defaultBackIcon(),
            onBackClick = remember(keyboardController, onNavigateBack) {
                HideKeyboardAndGoBack(keyboardController, onNavigateBack)
            },
            title = AppBarTitle(
                text = screenState.title,
            ),
            rightIconModel = if (pagerState.currentPage == 0) {
                uiLogic.qrPage.iconModel()
            } else {
                null
            },
            onRightIconClick = ToggleFlash(uiLogic.qrPage),
        )

        // One pager page per entry in screenState.pages, and LotPaymentPage builds each page's
        // content from the same state and callbacks.
        @OptIn(ExperimentalPagerApi::class)
        HorizontalPager(
            count = screenState.pages.size,
            modifier = Modifier
                .constrainAs(
                    pager,
                    remember(appBar) {
                        PagerConstraints(appBar)
                    },
                )
                .background(MaterialTheme.colors.background),
            state = pagerState,
            content = LotPaymentPage(
                screenState,
                paddingBelowTabs,
                tabHeight,
                onRequestCameraPermission,
                uiLogic,
                onActivateParking,
                pagerState,
                onPageLaunched,
            ),
        )

        // Composed after the pager, so it is drawn above it; TabRowConstraints places it from the
        // pager ref, the tab height and the padding below the tabs.
        MaskIndicatorTabRow(
            modifier = Modifier
                .constrainAs(
                    tabLayout,
                    remember(pager, paddingBelowTabs, tabHeight) {
                        TabRowConstraints(
                            pager,
                            paddingBelowTabs,
                            tabHeight,
                        )
                    },
                ),
            tabs = screenState.tabs,
            indicatorShape = RoundedCornerShape(50),
            indicatorColor = TabIndicatorColor,
            selectedColor = TabSelectedColor,
            unselectedColor = TabUnselectedColor,
            shadowColor = TabShadowColor,
            onTabClick = ScrollToClickedTab(
                coroutineScope,
                onTabClick,
                pagerState,
            ),
        )

        // A non-null error shows a modal message, and both tapping outside it and pressing its
        // button call onErrorDialogDismiss, so hiding it depends on the caller clearing error in
        // the state.
        screenState.error?.let { error ->
            BaseMessageDialog(
                icon = IconModel(error.icon),
                titleText = error.title,
                bodyText = error.message,
                positiveButton = error.buttonText,
                onBlur = onErrorDialogDismiss,
                onPositiveClick = onErrorDialogDismiss,
            )
        }
    }
}


/**
 * Fragment entry point that calls PermissionUtils.requestPermissions with the view model and
 * fragment, then hands the fragment's NavController to the overload below.
 */
@Composable
fun ParkingLotPaymentScreen(viewModel: ParkingPaymentLotsVM, fragment: Fragment) {
    PermissionUtils.requestPermissions(viewModel, fragment)
    ParkingLotPaymentScreen(viewModel, fragment.findNavController())
}

@Composable
fun ParkingLotPaymentScreen(viewModel: ParkingPaymentLotsVM, navController: NavController) {
    // The LiveData can hold no value yet, which makes screenState null; in that case nothing is
    // drawn until the view model publishes a state.
    val screenState by viewModel.screenState.observeAsState()
    // Navigation commands from the view model are carried out on this NavController while the
    // screen is in composition.
    viewModel.navCommands.ObserveNavCommands(navController)
    screenState?.let {
        ParkingLotPaymentScreen(
            screenState = it,
            onTabClick = viewModel::onTabClick,
            onPageSwiped = viewModel::onPageSwipe,
            onNavigateBack = {
                navController.navigateUp()
            },
            onActivateParking = { code, isSimple ->
                viewModel.submitCardNumber(code, isSimple)
            },
            onPageLaunched = viewModel::onPageLaunched,
            onRequestCameraPermission = viewModel::onRequestCameraPermissionClick,
            onErrorDialogDismiss = viewModel::onErrorDialogButtonClick,
            getStringByKey = viewModel::getStringByKey,
        )
    }
}

/**
 * Preview with initialPage 0, two tabs and a single manual-code page, and every callback left as a
 * no-op.
 */
@Preview
@Composable
fun ParkingLotPaymentScreenPreview() {
    ParkingLotPaymentScreen(
        screenState = UiStateParkingLot(
            "תשלום בחניונים",
            0,
            listOf(
                MaskIndicatorTabModel(
                    text = "קוד QR",
                    isSelected = true,
                    icon = R.drawable.ic_scanner,
                ),
                MaskIndicatorTabModel(
                    text = "קוד מספרי",
                    isSelected = false,
                ),
            ),
            listOf(
                UiStateParkingLotPageType.ManualCodePage(
                    iconRes = R.drawable.ic_tab_click,
                    manualCodeTitle = "הקוד שעל הכרטיס",
                    serviceCharge =
                    "עלות הפעלה 1 ₪ (חינם למנויי Parkit Plus)",
                    buttonText = "להפעלת חניה",

                ),
            ),
            false,
        ),
        onTabClick = { _, _ ->
        },
        onPageSwiped = {

        },
        onNavigateBack = {

        },
        onActivateParking = { _,_ ->
        },
        onPageLaunched = { _ ->
        },
        onRequestCameraPermission = {
            
        },
        onErrorDialogDismiss = {
            
        },
        getStringByKey = {
            ""
        },
    )
}
