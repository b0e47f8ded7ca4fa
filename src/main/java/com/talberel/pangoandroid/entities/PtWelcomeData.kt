/*
 * Holds an optional title and body text, compared by value as a data class.
 */
package com.talberel.pangoandroid.entities

data class PtWelcomeData(
    val title: String?,
    val text: String?,
)
