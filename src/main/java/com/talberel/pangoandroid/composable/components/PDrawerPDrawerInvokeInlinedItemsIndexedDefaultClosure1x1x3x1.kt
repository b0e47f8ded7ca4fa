package com.talberel.pangoandroid.composable.components

@Suppress("FunctionName")
class PDrawerPDrawerInvokeInlinedItemsIndexedDefaultClosure1x1x3x1 protected constructor() : Function1<Int, Any> {
	internal lateinit var content: Function2<Int, Any?, Any>
	internal lateinit var items: List<Any?>

	fun itemAt(index: Int): Any {
		val item = items[index]

		return content(index, item)
	}
	override fun invoke(p1: Int): Any {
		return itemAt(p1)
	}
}
