package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constrains a composable to the top of a reference with a margin, spans the parent width
 * with 46dp side margins and gives it a fixed height.
 */
internal class TabRowConstraints(
    private val reference: ConstrainedLayoutReference,
    private val topMargin: Dp,
    private val itemHeight: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(reference.top, topMargin)
            linkTo(start = parent.start, end = parent.end, startMargin = 46.dp, endMargin = 46.dp)
            height = Dimension.value(itemHeight)
            width = Dimension.fillToConstraints
        }
    }
}
