/*
 * No-argument callback that does nothing when called, shared through one companion instance.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal class QRPagePreviewOnRequestCameraPermission : () -> Unit {
    override fun invoke() {
    }

    companion object {
        val INSTANCE = QRPagePreviewOnRequestCameraPermission()
    }
}
