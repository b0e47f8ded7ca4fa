package com.talberel.pangoandroid.composable.screens

internal object CarAddEditScreenCarAddScreenContentClosure1x1x6x1x1x1 : () -> Boolean {
    override fun invoke(): Boolean = false
}
