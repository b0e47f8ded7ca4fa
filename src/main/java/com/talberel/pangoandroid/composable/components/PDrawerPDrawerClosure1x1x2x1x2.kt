package com.talberel.pangoandroid.composable.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.r

// Stateless semantics block used inside the drawer header content
internal object PDrawerPDrawerClosure1x1x2x1x2 :(SemanticsPropertyReceiver.() -> Unit) {
    override  operator fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.r()
    }
}
