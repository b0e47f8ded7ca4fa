package com.talberel.pangoandroid.entities

import androidx.navigation.NavDirections

/** A navigation step that a view model asks the screen to take. */
sealed class NavCommand {
    data class To(val directions: NavDirections) : NavCommand()
}
