/*
 * Fills a lazy list with one WashTypeListItem for each entry of the model's washTypeList, in list
 * order, giving each the model's shared packageDesc and the click callback.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed

import com.talberel.pangoandroid.network.requests.WashServicesAvailable

internal class WashTypeListContent(
    private val model: CarWashTypeScreenModel,
    private val onServiceClick: (packageDesc: String, service: WashServicesAvailable) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // An empty washTypeList adds no items, and the index is ignored.
        scope.itemsIndexed(model.washTypeList) { _, service ->
            WashTypeListItem(model.packageDesc, service, onServiceClick)
        }
    }
}
