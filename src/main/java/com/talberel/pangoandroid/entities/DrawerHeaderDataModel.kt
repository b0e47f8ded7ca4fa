/*
 * Holds the image-source choices, the title and an optional email shown in the drawer header.
 */
package com.talberel.pangoandroid.entities

import android.graphics.Bitmap

class DrawerHeaderDataModel(
    val url: String? = null,
    val defaultImage: Int? = null,
    val bitmapImage: Bitmap? = null,
    val title: String,
    val email: String?,
)
