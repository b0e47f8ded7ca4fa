/*
 * A String callback that discards its argument and does nothing.
 */
package com.talberel.pangoandroid.composable.screens

internal object BluetoothFieldIgnoreInput : (String) -> Unit {
    override fun invoke(text: String) {}
}
