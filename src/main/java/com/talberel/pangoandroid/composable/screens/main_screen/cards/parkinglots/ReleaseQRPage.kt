/*
 * Links a UiLogicQRPage to a disposable effect, so the page is released when Compose disposes that
 * effect.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import androidx.compose.runtime.DisposableEffectResult
import com.talberel.pangoandroid.composable.screens.parkinglots.UiLogicQRPage

class ReleaseQRPage(internal val page: UiLogicQRPage) : DisposableEffectResult {
    override fun dispose() {
        page.release()
    }
}
