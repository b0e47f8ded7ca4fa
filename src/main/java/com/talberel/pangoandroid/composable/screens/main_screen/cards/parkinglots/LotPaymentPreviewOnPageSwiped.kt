/*
 * A function object that takes a page index and discards it.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal object LotPaymentPreviewOnPageSwiped : (Int) -> Unit {
    override operator fun invoke(it: Int) {}
}
