/*
 * A no-argument callback that does nothing when invoked, leaving all state untouched.
 */
package com.talberel.pangoandroid.composable.screens

internal object CarAddPreviewOnButtonClick : () -> Unit {
    override fun invoke() {}
}
