/*
 * Holds optional display values for one car wash order.
 */
package com.talberel.pangoandroid.composable.screens

data class CarWashOrderInfoModel(

    val promotionText: String?,
    val price: Float?,
    val serviceName: String?,
    val carNumberFormatted: String?
)
