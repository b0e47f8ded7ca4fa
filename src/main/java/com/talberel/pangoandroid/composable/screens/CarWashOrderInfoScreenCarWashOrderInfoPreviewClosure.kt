package com.talberel.pangoandroid.composable.screens

internal object CarWashOrderInfoScreenCarWashOrderInfoPreviewClosure : () -> Unit {
    override fun invoke() = Unit
}
