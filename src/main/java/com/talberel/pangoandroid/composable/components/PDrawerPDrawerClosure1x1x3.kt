package com.talberel.pangoandroid.composable.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.talberel.pangoandroid.entities.IDrawerItem

@Suppress("FunctionName")
internal class PDrawerPDrawerClosure1x1x3(
	private val items: List<IDrawerItem>,
	private val onClick: (IDrawerItem) -> Unit,
	private val flags: Int,
) : Function1<LazyListScope, Unit> {

	@Suppress("UNCHECKED_CAST")
	private fun populateList(lazyColumn: LazyListScope) {
		lazyColumn.items(
			count = items.size,
			key = null,
			contentType = DrawerItemKey(items),
			itemContent = composableLambdaInstance(
				-1091073711,
				true,
				DrawerItemContent(
					items,
					onClick,
					flags
				)
			) as @Composable LazyItemScope.(Int) -> Unit,
		)
	}
	override fun invoke(p1: LazyListScope) {
		populateList(p1)
	}
}
