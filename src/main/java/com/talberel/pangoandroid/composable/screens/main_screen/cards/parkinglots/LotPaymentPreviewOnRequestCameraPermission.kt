/*
 * A function object whose invocation does nothing, so no camera permission is requested.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal object LotPaymentPreviewOnRequestCameraPermission : () -> Unit {
    override operator fun invoke() {}
}
