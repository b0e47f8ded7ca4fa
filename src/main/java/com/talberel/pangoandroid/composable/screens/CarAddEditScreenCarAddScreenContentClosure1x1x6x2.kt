package com.talberel.pangoandroid.composable.screens

internal object CarAddEditScreenCarAddScreenContentClosure1x1x6x2 : (String) -> Unit {
    override fun invoke(text: String) {}
}
