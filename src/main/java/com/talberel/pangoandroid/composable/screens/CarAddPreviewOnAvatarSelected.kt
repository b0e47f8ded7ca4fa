/*
 * An Int callback that ignores the index it receives and does nothing.
 */
package com.talberel.pangoandroid.composable.screens

internal object CarAddPreviewOnAvatarSelected : (Int) -> Unit {
    override fun invoke(index: Int) {}
}
