package com.talberel.pangoandroid.composable.screens

internal object CarWashOrderInfoScreenCarWashOrderInfoPreviewClosure2 : () -> Unit {
    override fun invoke() = Unit
}
