/*
 * Serves as a Compose disposable effect's cleanup result, detaching the given observer from its
 * owner's lifecycle.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class RemoveIParkedLifecycleObserver(
    private val lifecycleOwner: LifecycleOwner,
    private val observer:       LifecycleEventObserver
): DisposableEffectResult {

    override fun dispose() {
        // Called when the effect leaves composition or its keys change, so the observer gets no
        // further events.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
