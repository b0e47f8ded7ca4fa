package com.talberel.pangoandroid.composable.screens

internal object CarAddEditScreenCarAddScreenPreviewClosure6 : () -> Unit {
    override fun invoke() {}
}
