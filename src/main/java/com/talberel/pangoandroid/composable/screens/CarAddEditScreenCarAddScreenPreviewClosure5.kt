package com.talberel.pangoandroid.composable.screens

internal object CarAddEditScreenCarAddScreenPreviewClosure5 : (String) -> Unit {
    override fun invoke(text: String) {}
}
