/*
 * Callback with no arguments that does nothing when invoked.
 */
package com.talberel.pangoandroid.composable.screens

internal object WashTypePreviewOnXClick : () -> Unit {
    @Suppress("EmptyFunctionBlock")
    override fun invoke() = Unit
}
