/*
 * Singleton () -> Unit whose invoke does nothing and returns Unit.
 */
package com.talberel.pangoandroid.composable.screens

internal object OrderInfoPreviewOnXClick : () -> Unit {
    override fun invoke() = Unit
}
