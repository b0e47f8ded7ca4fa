/*
 * Composable item lambda over a string list: invoke forwards to renderItem, which passes
 * list[index] to ListItem.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class OrderInfoItemContent(internal val list: List<String>)
    : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        renderItem(scope, index)
    }

    @Composable
    fun renderItem(
        scope: LazyItemScope,
        index: Int
    ) {
        // An index outside list throws IndexOutOfBoundsException; scope is never used.
        ListItem(list[index])
    }
}
