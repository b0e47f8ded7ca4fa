/*
 * A function object that takes a page type and does nothing with it, so invoking it has no effect.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import com.talberel.pangoandroid.composable.screens.parkinglots.UiStateParkingLotPageType

internal object LotPaymentPreviewOnPageLaunched : (UiStateParkingLotPageType) -> Unit {
    override operator fun invoke(type: UiStateParkingLotPageType) {}
}
