package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import com.talberel.pangoandroid.composable.screens.parkinglots.ManualCodePageScreen
import com.talberel.pangoandroid.composable.screens.parkinglots.UiLogicParkingLot
import com.talberel.pangoandroid.composable.screens.parkinglots.UiStateParkingLot
import com.talberel.pangoandroid.composable.screens.parkinglots.UiStateParkingLotPageType

/**
 * Renders an individual pager page for the parking lot payment carousel.
 */
internal class ParkingLotPaymentScreenParkingLotPaymentScreenClosure4x6(
    private val lot: UiStateParkingLot,
    private val topHeight: Float,
    private val bottomHeight: Float,
    private val onFlashClicked: () -> Unit,
    private val uiLogic: UiLogicParkingLot,
    private val onSubmitCode: (String, Boolean) -> Unit,
    private val pagerState: PagerState,
    private val onPageSelected: (UiStateParkingLotPageType) -> Unit
) : @Composable (PagerScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: PagerScope, page: Int) {
        val type = lot.pageTypes()[page]
        when (type) {
            is UiStateParkingLotPageType.QRPage -> {
                QRPageScreen(
                    containerHeight = (topHeight + bottomHeight).dp,
                    pageType = type,
                    isFlashOn = lot.isFlashOn(),
                    onFlashClicked = onFlashClicked,
                    logic = uiLogic.qrPageLogic()
                )
            }
            is UiStateParkingLotPageType.ManualCodePage -> {
                ManualCodePageScreen(
                    containerHeight = (topHeight + bottomHeight).dp,
                    pageType = type,
                    onSubmitCode = remember(onSubmitCode) {
                        { code: String -> onSubmitCode(code, false) }
                    },
                    isFlashOn = lot.isFlashOn(),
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
