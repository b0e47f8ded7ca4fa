package com.talberel.pangoandroid.composable.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.talberel.pangoandroid.fragments.iparked.IParkedStateProvider

// Sheet content of the iParked settings container; forwards every captured value to the full sheet content.
internal class IParkedSettingsScreenIParkedSettingsContainerClosure1x1(
    private val navController:      NavController,
    private val warningState:       IParkedStateProvider.IParkedWarningState,
    private val firstFlag:          Boolean,
    private val secondFlag:         Boolean,
    private val thirdFlag:          Boolean,
    private val firstAction:        () -> Unit,
    private val secondAction:       () -> Unit,
    private val firstText:          String,
    private val secondText:         String,
    private val thirdText:          String,
    private val fourthText:         String,
    private val fifthText:          String,
    private val sixthText:          String,
    private val seventhText:        String,
    private val thirdAction:        () -> Unit,
    private val eighthText:         String,
    private val fourthAction:       () -> Unit,
    private val ninthText:          String,
    private val tenthText:          String,
    private val eleventhText:       String,
    private val twelfthText:        String,
) {

    @Composable
    fun SheetContent(
        rowScope: RowScope
    ) {
        BottomSheetFullContent(
            navController,
            warningState,
            firstFlag,
            secondFlag,
            thirdFlag,
            firstAction,
            secondAction,
            firstText,
            secondText,
            thirdText,
            fourthText,
            fifthText,
            sixthText,
            seventhText,
            thirdAction,
            eighthText,
            fourthAction,
            ninthText,
            tenthText,
            eleventhText,
            twelfthText
        )
    }
}
