/*
 * Adapts a NavController into a no-argument function; invoking it calls navigateBack, which pops
 * the controller's back stack.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.navigation.NavController

class NavigateBackAction(
    private val controller: NavController
) : () -> Unit {
    fun navigateBack() {
        controller.popBackStack()
    }

    override fun invoke() {
        navigateBack()
    }
}
