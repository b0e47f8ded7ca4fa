package com.talberel.pangoandroid.composable.screens

import androidx.activity.result.ActivityResult

internal object IgnoreLocationDialogResult : (ActivityResult) -> Unit {
    // The result of the intent sender is ignored.
    fun handleResult(result: ActivityResult) { }

    override fun invoke(result: ActivityResult) {
        handleResult(result)
    }
}
