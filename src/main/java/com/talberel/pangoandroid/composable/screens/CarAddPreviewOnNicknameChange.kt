/*
 * A String callback that drops the given text and performs no work.
 */
package com.talberel.pangoandroid.composable.screens

internal object CarAddPreviewOnNicknameChange : (String) -> Unit {
    override fun invoke(text: String) {}
}
