package com.talberel.pangoandroid.entities

/** The business/private choice sheet: its two options. */
data class BusinessPrivateBSData(
    val top: Option,
    val bottom: Option
) {
    /** One option: its texts, how opaque it shows, whether it is chosen and whether it can be tapped. */
    data class Option(
        val title: String,
        val text: String,
        val alpha: Float,
        val isOptionChecked: Boolean,
        val isClickable: Boolean
    )
}
