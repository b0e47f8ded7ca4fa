/*
 * Callback that does nothing when invoked and returns Unit.
 */
package com.talberel.pangoandroid.composable.screens

internal object WashTypePreviewOnHearMoreClick : () -> Unit {
    @Suppress("EmptyFunctionBlock")
    override fun invoke() = Unit
}
