package com.talberel.pangoandroid.network

/** An error the server answered with: its title and text to show, and its code. */
data class ApiError(
    val title: String,
    val text: String,
    val code: Int
)
