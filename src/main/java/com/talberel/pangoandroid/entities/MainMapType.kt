package com.talberel.pangoandroid.entities

import java.io.Serializable

/** Which map the main map screen opens on. */
sealed class MainMapType : Serializable {
    class MaPango : MainMapType()
}
