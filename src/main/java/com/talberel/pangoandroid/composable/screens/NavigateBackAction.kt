/*
 * Adapts a NavController into a no-argument function; invoking it calls navigateBack, which calls
 * X on the controller.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.navigation.NavController

class NavigateBackAction(
    private val controller: NavController
) : () -> Unit {
    fun navigateBack() {
        controller.X()
    }

    override fun invoke() {
        navigateBack()
    }
}
