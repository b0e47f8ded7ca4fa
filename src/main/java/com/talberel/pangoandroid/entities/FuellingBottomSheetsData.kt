package com.talberel.pangoandroid.entities

import java.io.Serializable

/** One choice of a fuelling bottom sheet (fuel type, sum limit or car): its id and the text shown. */
data class FuellingBottomSheetsData(
    var id: Int? = null,
    var typeCode: String = ""
) : Serializable
