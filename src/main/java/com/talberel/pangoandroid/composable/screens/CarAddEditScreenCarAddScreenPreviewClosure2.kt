package com.talberel.pangoandroid.composable.screens

internal object CarAddEditScreenCarAddScreenPreviewClosure2 : (Int) -> Unit {
    override fun invoke(index: Int) {}
}
