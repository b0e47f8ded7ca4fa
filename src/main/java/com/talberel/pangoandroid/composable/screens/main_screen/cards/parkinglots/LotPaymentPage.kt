/*
 * Supplies the content for one page of a pager over a parking lot's pages. The page index picks an
 * entry from the lot's page list, and that entry's type chooses a QR scanning screen or a manual
 * code screen, each given the summed top and bottom heights as its vertical space.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import com.google.accompanist.pager.ExperimentalPagerApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import com.talberel.pangoandroid.composable.screens.parkinglots.ManualCodePageScreen
import com.talberel.pangoandroid.composable.screens.parkinglots.UiLogicParkingLot
import com.talberel.pangoandroid.composable.screens.parkinglots.UiStateParkingLot
import com.talberel.pangoandroid.composable.screens.parkinglots.UiStateParkingLotPageType

/**
 * Renders an individual pager page for the parking lot payment carousel.
 */
@OptIn(ExperimentalPagerApi::class)
internal class LotPaymentPage(
    private val lot: UiStateParkingLot,
    private val topHeight: Dp,
    private val bottomHeight: Dp,
    private val onRequestCameraPermission: () -> Unit,
    private val uiLogic: UiLogicParkingLot,
    private val onSubmitCode: (String, Boolean) -> Unit,
    private val pagerState: PagerState,
    private val onPageSelected: (UiStateParkingLotPageType) -> Unit
) : @Composable (PagerScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: PagerScope, page: Int) {
        // The page index must lie within lot.pages, so the pager's page count has to follow that
        // list's size.
        val type = lot.pages[page]
        // Page types other than these two render nothing.
        when (type) {
            is UiStateParkingLotPageType.QRPage -> {
                // The QR screen counts as visible only while this page is current, e.g. page 1
                // only when currentPage is 1.
                QRPageScreen(
                    topPadding = topHeight + bottomHeight,
                    qrPage = type,
                    isVisible = pagerState.currentPage == page,
                    onRequestCameraPermission = onRequestCameraPermission,
                    qrPageUiLogic = uiLogic.qrPage
                )
            }
            is UiStateParkingLotPageType.ManualCodePage -> {
                // The submit callback always passes false as the second argument, and both lambdas
                // are remembered against their inputs so recomposition reuses them until those
                // inputs change.
                ManualCodePageScreen(
                    containerHeight = topHeight + bottomHeight,
                    pageType = type,
                    onSubmitCode = remember(onSubmitCode) {
                        { code: String -> onSubmitCode(code, false) }
                    },
                    isFlashOn = lot.isFlashOn,
                    pageIndex = page,
                    pagerState = pagerState,
                    onPageSelected = remember(onPageSelected, type) {
                        { onPageSelected(type) }
                    }
                )
            }
            else -> Unit
        }
    }
}
