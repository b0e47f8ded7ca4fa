package com.talberel.pangoandroid.composable.screens

class CarWashOrderInfoScreenCarWashOrderInfoContainerInvokeInlinedItemsDefaultClosure1x1x2x3(internal val key: (Any?) -> Any?,
                                  internal val list: List<Any?>
): (Int) -> Any?{

    override fun invoke(p1: Int): Any? {
        return getItem(p1)
    }

    fun getItem(index: Int): Any? {
        return key(list[index])
    }
}
