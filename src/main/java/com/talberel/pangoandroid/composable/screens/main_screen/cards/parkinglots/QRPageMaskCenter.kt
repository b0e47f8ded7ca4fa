/*
 * Computes a point in a draw scope that is centered horizontally and set slightly below the
 * vertical middle.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class QRPageMaskCenter : (DrawScope) -> Offset {
    override fun invoke(scope: DrawScope): Offset {
        // X stays at the center; for a 1000 px tall scope, y becomes 570.
        return scope.center.copy(y = .57f * scope.size.height)
    }

    companion object {
        val INSTANCE = QRPageMaskCenter()
    }
}
