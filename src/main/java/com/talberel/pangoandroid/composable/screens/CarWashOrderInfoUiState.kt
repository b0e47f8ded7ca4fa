/*
 * Read-only holder of the strings for one car wash order display; as a data class it gets value
 * equality, copy and componentN functions.
 */
package com.talberel.pangoandroid.composable.screens

/**
 * Only promotionText accepts null.
 */
internal data class CarWashOrderInfoUiState(
    val titleRegular: String,
    val titleBold: String,
    val subtitle: String,
    val costTitle: String,
    val currencyText: String,
    val costText: String,
    val promotionText: String?,
    val washTypeTitle: String,
    val washTypeValue: String,
    val carTitle: String,
    val carNumberFormatted: String,
    val listTitle: String,
    val list: List<String>
)
