package com.talberel.pangoandroid.composable.screens

import com.talberel.pangoandroid.composable.components.componentdata.ButtonComponentData

/** The car number message: its title (with the number), its text, and its confirm and correct buttons. */
data class ConfirmNumberDialogModel(
    val saveText: String,
    val mainMessage: String,
    val saveButton: ButtonComponentData,
    val correctionButton: ButtonComponentData,
)
