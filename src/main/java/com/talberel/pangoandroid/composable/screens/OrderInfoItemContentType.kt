package com.talberel.pangoandroid.composable.screens

class OrderInfoItemContentType(internal val contentType: (Any?) -> Any?,
                                  internal val list: List<Any?>
): (Int) -> Any?{

    override fun invoke(index: Int): Any? {
        return contentTypeAt(index)
    }

    fun contentTypeAt(index: Int): Any? {
        return contentType(list[index])
    }
}
