package com.talberel.pangoandroid.entities

/** The car screen's Bluetooth field: the chosen devices' text, its hint, its visibility (a View constant) and the note below it. */
data class CarScreenEditTextModel(
    val chosenBTDevicesText: String,
    val carBTEditableHint: String,
    val visibility: Int,
    val bottomNoteText: String
)
