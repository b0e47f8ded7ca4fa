package com.talberel.pangoandroid.composable.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class CarWashOrderInfoScreenCarWashOrderInfoContainerInvokeInlinedItemsDefaultClosure1x1x2x4(internal val list: List<String>)
    : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        renderItem(p1, p2)
    }

    @Composable
    fun renderItem(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = list[index]
        ListItem(item)
    }
}
