/*
 * Singleton () -> Unit for bubble clicks whose invoke does nothing.
 */
package com.talberel.pangoandroid.composable.screens

internal object OrderInfoPreviewOnBubbleClick : () -> Unit {
    override fun invoke() = Unit
}
