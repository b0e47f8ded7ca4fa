/*
 * Fills a LazyListScope with one row per drawer entry, wiring DrawerItemKey as the content type
 * and DrawerItemContent as the row renderer, both reading the same list; no explicit keys are
 * given.
 */
package com.talberel.pangoandroid.composable.components

import androidx.compose.foundation.lazy.LazyListScope

import com.talberel.pangoandroid.entities.IDrawerItem

@Suppress("FunctionName")
internal class DrawerListContent(
	private val items: List<IDrawerItem>,
	private val onClick: (IDrawerItem) -> Unit,
) : Function1<LazyListScope, Unit> {

	private fun populateList(lazyColumn: LazyListScope) {
		lazyColumn.items(
			count = items.size,
			key = null,
			contentType = DrawerItemKey(items),
			itemContent = DrawerItemContent(items, onClick),
		)
	}
	override fun invoke(scope: LazyListScope) {
		populateList(scope)
	}
}
