/*
 * Supplies the content-type lambda for the drawer's lazy list; it returns null for every index, so
 * all rows share one type.
 */
package com.talberel.pangoandroid.composable.components

import com.talberel.pangoandroid.entities.IDrawerItem

@Suppress("FunctionName")
class DrawerItemKey(
	private val items: List<IDrawerItem>,
) : Function1<Int, Any?> {
	fun contentType(index: Int): Any? {
		items[index]

		return null
	}
	override fun invoke(index: Int): Any? {
		return contentType(index)
	}
}
