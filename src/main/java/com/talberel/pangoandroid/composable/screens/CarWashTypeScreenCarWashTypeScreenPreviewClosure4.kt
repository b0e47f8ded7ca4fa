package com.talberel.pangoandroid.composable.screens

internal object CarWashTypeScreenCarWashTypeScreenPreviewClosure4 : () -> Unit {
    @Suppress("EmptyFunctionBlock")
    override fun invoke() = Unit
}
