/*
 * Gives a Boolean transition one Float spring spec for every segment, softer than Compose's
 * default spring.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable

internal class QRPageMaskFadeSpec {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Float> {
        // The segment is never read; stiffness 200 is below spring's default, so the value settles
        // more slowly.
        return spring(stiffness = 200f)
    }

    companion object {
        val INSTANCE = QRPageMaskFadeSpec()
    }
}
