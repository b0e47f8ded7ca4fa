package com.talberel.pangoandroid.composable.screens

internal object CarAddEditScreenCarAddScreenPreviewClosure4 : (String) -> Unit {
    override fun invoke(text: String) {}
}
