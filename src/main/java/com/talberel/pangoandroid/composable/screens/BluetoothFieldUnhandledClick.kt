/*
 * A no-argument callback that always returns false and has no side effects.
 */
package com.talberel.pangoandroid.composable.screens

internal object BluetoothFieldUnhandledClick : () -> Boolean {
    override fun invoke(): Boolean = false
}
