package com.talberel.pangoandroid.composable.screens

/**
 * Returns null for every item.
 */
object CarWashOrderInfoScreenCarWashOrderInfoContainerInvokeInlinedItemsDefaultClosure1x1x2x1 : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
