package com.talberel.pangoandroid.composable.screens

class OrderInfoItemKey protected constructor() : (Int) -> Any {
    internal lateinit var key: (Any?) -> Any
    internal lateinit var list: List<Any?>

    override fun invoke(index: Int): Any {
        return keyAt(index)
    }

    // Applies the key function to the list element at the given index
    fun keyAt(index: Int): Any {
        return key(list[index])
    }
}
