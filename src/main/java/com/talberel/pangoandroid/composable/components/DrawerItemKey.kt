package com.talberel.pangoandroid.composable.components

import com.talberel.pangoandroid.entities.IDrawerItem

@Suppress("FunctionName")
class DrawerItemKey(
	private val items: List<IDrawerItem>,
) : Function1<Int, Any?> {
	fun itemKey(index: Int): Any? {
		items[index]

		return null
	}
	override fun invoke(p1: Int): Any? {
		return itemKey(p1)
	}
}
