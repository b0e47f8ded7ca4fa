/*
 * A no-argument callback whose empty body makes invoking it have no effect.
 */
package com.talberel.pangoandroid.composable.screens

internal object CarAddPreviewOnAvatarEditToggle : () -> Unit {
    override fun invoke() {}
}
