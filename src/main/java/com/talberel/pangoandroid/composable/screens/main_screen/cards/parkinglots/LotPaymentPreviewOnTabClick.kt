/*
 * A function object with the tab-click signature of an index and a tab model; invoking it ignores
 * both arguments.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import com.talberel.pangoandroid.composable.components.MaskIndicatorTabModel

internal object LotPaymentPreviewOnTabClick : (Int, MaskIndicatorTabModel) -> Unit {
    override operator fun invoke(integer: Int, maskIndicatorTabModel: MaskIndicatorTabModel) {}
}
