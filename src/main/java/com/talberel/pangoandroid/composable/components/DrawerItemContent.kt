package com.talberel.pangoandroid.composable.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import com.talberel.pangoandroid.entities.DrawerItem
import com.talberel.pangoandroid.entities.DrawerSection
import com.talberel.pangoandroid.entities.IDrawerItem

@Suppress("FunctionName")
class DrawerItemContent(
	private val items: List<IDrawerItem>,
	private val onClick: (IDrawerItem) -> Unit,
	private val flags: Int,
) : Function4<@ParameterName(name = "\$this\$items") LazyItemScope, @ParameterName(name = "it") Int, @ParameterName(name = "\$composer") Composer, @ParameterName(name = "\$changed") Int, Unit> {
	@Suppress("UNUSED_variable")
	@Composable
	override fun invoke(
		itemScope: LazyItemScope,
		index: Int,
		it: Composer,
		p1: Int,
	) {
		@Suppress("NAME_SHADOWING") var p1 = p1

		if (p1 and 0xe == 0) {
			p1 = p1 or if (it.O(itemScope)) 4 else 2
		}
		if (p1 and 0x70 == 0) {
			p1 = p1 or if (it.changed(index)) 32 else 16
		}
		if (p1 and 0x2db == 146 && it.r()) {
			it.z()
		} else {
			val item = items[index]

			when (item) {
				is DrawerSection -> {
					it.e(-1402485929)
					PDrawerSection(
						item.title,
						index,
						it,
						p1 and 0x70,
					)
					it.K()

					return
				}

				is DrawerItem -> {
					it.e(-1402485811)
					PDrawerItem(
						item,
						onClick,
						it,
						flags shr 3 and 0x70 or 8
					)
					it.K()

					return
				}

				else -> {
					it.e(-1402485630)
					it.K()

					return
				}
			}
		}
	}
}
