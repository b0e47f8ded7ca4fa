/*
 * A sealed set of exactly two toggle choices, Expand and Collapse, so a when over it can be
 * exhaustive.
 */
package com.talberel.pangoandroid.composable.screens.main_screen

sealed class BSToggleOption {
    object Expand : BSToggleOption()
    object Collapse : BSToggleOption()
}
