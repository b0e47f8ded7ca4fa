package com.talberel.pangoandroid.composable.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.talberel.pangoandroid.base.broadcastevent.EventManager

/**
 * Keeps a main-screen card in step with its screen: when the screen removes its children (the
 * "remove_children" event), what the card opened is closed and its screen shows again.
 */
@Composable
fun ListenToVMEvents(navController: NavController) {
    val context = LocalContext.current
    DisposableEffect(navController) {
        val home = navController.currentDestination?.id
        val id = EventManager.getInstance().register(context, { _, _ ->
            home?.let { navController.popBackStack(it, false) }
        }, "remove_children")
        onDispose { EventManager.getInstance().unregister(context, id) }
    }
}
