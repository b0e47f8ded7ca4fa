/*
 * Gives a Boolean transition a Float spring with Compose's default damping and stiffness,
 * whichever way the state changes.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable

class QRPageMaskRadiusSpec {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): SpringSpec<Float> {
        // The segment is ignored, so both directions animate identically.
        return spring()
    }

    companion object {
        val INSTANCE = QRPageMaskRadiusSpec()
    }
}
