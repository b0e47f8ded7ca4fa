package com.talberel.pangoandroid.composable.screens

internal object CarWashTypeScreenCarWashTypeScreenPreviewClosure : () -> Unit {
    @Suppress("EmptyFunctionBlock")
    override fun invoke() = Unit
}
