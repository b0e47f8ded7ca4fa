/*
 * Tab-change callback that ignores the index and tab it receives and does nothing.
 */
package com.talberel.pangoandroid.composable.screens

import com.talberel.pangoandroid.composable.components.MaskIndicatorTabModel

internal object WashTypePreviewOnTabChanged : (Int, MaskIndicatorTabModel) -> Unit {
    @Suppress("EmptyFunctionBlock")
    override fun invoke(index: Int, tab: MaskIndicatorTabModel) = Unit
}
