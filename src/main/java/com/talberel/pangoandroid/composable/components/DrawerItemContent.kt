package com.talberel.pangoandroid.composable.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.talberel.pangoandroid.entities.DrawerItem
import com.talberel.pangoandroid.entities.DrawerSection
import com.talberel.pangoandroid.entities.IDrawerItem

/** One row of the drawer's list: a section's title, or an item (a tap on it goes to onClick). */
@Suppress("FunctionName")
class DrawerItemContent(
	private val items: List<IDrawerItem>,
	private val onClick: (IDrawerItem) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
	@Composable
	override fun invoke(
		itemScope: LazyItemScope,
		index: Int,
	) {
		when (val item = items[index]) {
			is DrawerSection -> PDrawerSection(item.title, index)
			is DrawerItem -> PDrawerItem(item, onClick)
			else -> Unit
		}
	}
}
