/*
 * A no-argument callback with an empty body, so each call changes nothing.
 */
package com.talberel.pangoandroid.composable.screens

internal object CarAddPreviewOnBluetoothClick : () -> Unit {
    override fun invoke() {}
}
