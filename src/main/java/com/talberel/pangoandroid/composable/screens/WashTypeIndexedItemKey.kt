package com.talberel.pangoandroid.composable.screens

class WashTypeIndexedItemKey protected constructor() :
    (Int) -> Any {

    lateinit var keyFactory: (Int, Any?) -> Any
    lateinit var items: List<Any?>

    // Builds a list item key from its index and the item at that index.
    override fun invoke(index: Int): Any = keyFactory(index, items[index])
}
