/*
 * Bundles the screen's display strings, a hasSimple flag, the tab models and the available wash
 * services into one immutable value, with equality and copy from the data class.
 */
package com.talberel.pangoandroid.composable.screens

import com.talberel.pangoandroid.composable.components.MaskIndicatorTabModel
import com.talberel.pangoandroid.network.requests.WashServicesAvailable

data class CarWashTypeScreenModel(
    val appBarTitle: String,
    val packageDesc: String,
    val hasSimple: Boolean,
    val tabModels: List<MaskIndicatorTabModel>,
    val washTypeList: List<WashServicesAvailable>,
    val chargeInfo: String,
    val hearMore: String,
    val footer: String,
)
