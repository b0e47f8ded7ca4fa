package com.talberel.pangoandroid.composable.screens

class CarWashOrderInfoScreenCarWashOrderInfoContainerInvokeInlinedItemsDefaultClosure1x1x2x2 protected constructor() : (Int) -> Any {
    internal lateinit var key: (Any?) -> Any
    internal lateinit var list: List<Any?>

    override fun invoke(p1: Int): Any {
        return getItem(p1)
    }

    // Applies the key function to the list element at the given index
    fun getItem(index: Int): Any {
        return key(list[index])
    }
}
