package com.talberel.pangoandroid.composable.screens

internal object CarAddEditScreenCarAddScreenPreviewClosure : () -> Unit {
    override fun invoke() {}
}
