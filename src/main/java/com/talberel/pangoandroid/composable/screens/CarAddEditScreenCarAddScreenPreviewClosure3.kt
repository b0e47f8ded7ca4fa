package com.talberel.pangoandroid.composable.screens

internal object CarAddEditScreenCarAddScreenPreviewClosure3 : () -> Unit {
    override fun invoke() {}
}
