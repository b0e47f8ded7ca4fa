/*
 * A String callback that ignores the text it receives and changes no state.
 */
package com.talberel.pangoandroid.composable.screens

internal object CarAddPreviewOnCarNumberChange : (String) -> Unit {
    override fun invoke(text: String) {}
}
