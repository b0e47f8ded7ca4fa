package com.talberel.pangoandroid.composable.components

@Suppress("FunctionName")
class DrawerIndexedItemKey protected constructor() : Function1<Int, Any> {
	internal lateinit var key: Function2<Int, Any?, Any>
	internal lateinit var items: List<Any?>

	fun keyAt(index: Int): Any {
		return key(index, items[index])
	}
	override fun invoke(index: Int): Any {
		return keyAt(index)
	}
}
