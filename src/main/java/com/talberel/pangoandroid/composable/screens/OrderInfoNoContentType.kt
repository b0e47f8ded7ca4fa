package com.talberel.pangoandroid.composable.screens

/**
 * Returns null for every item.
 */
object OrderInfoNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
