package com.talberel.pangoandroid.composable.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.invisibleToUser

// Stateless semantics block used inside the drawer header content: the picture is left out for screen readers
@OptIn(ExperimentalComposeUiApi::class)
internal object DrawerHeaderImageSemantics : (SemanticsPropertyReceiver) -> Unit {
    override  operator fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.invisibleToUser()
    }
}
