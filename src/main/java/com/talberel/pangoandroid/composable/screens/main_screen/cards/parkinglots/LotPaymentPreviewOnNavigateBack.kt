/*
 * A function object that accepts a back-navigation request and does nothing.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal object LotPaymentPreviewOnNavigateBack : () -> Unit {
    override operator fun invoke() {}
}
