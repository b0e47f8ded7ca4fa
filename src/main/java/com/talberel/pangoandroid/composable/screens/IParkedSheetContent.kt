package com.talberel.pangoandroid.composable.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.talberel.pangoandroid.fragments.iparked.IParkedStateProvider

// Sheet content of the iParked settings container; forwards every captured value to the full sheet content.
internal class IParkedSheetContent(
    private val controller:              NavController,
    private val state:                   IParkedStateProvider.IParkedWarningState,
    private val isLocationEnabled:       Boolean,
    private val isBtEnabled:             Boolean,
    private val isPermissionsEnabled:    Boolean,
    private val onWarningClick:          () -> Unit,
    private val sendWarningAnalytics:    () -> Unit,
    private val warningTitle:            String,
    private val warningSubtitle:         String,
    private val mainSettingsTitle:       String,
    private val btTitle:                 String,
    private val btSubtitle:              String,
    private val permissionsTitle:        String,
    private val permissionSubtitle:      String,
    private val onLocationRowClick:      () -> Unit,
    private val iParkedConfigTitle:      String,
    private val sendAreasAnalytics:      () -> Unit,
    private val restrictedAreasTitle:    String,
    private val restrictedAreasSubtitle: String,
    private val scheduleTitle:           String,
    private val scheduleSubtitle:        String,
) {

    @Composable
    fun SheetContent(
        rowScope: RowScope
    ) {
        BottomSheetFullContent(
            controller,
            state,
            isLocationEnabled,
            isBtEnabled,
            isPermissionsEnabled,
            onWarningClick,
            sendWarningAnalytics,
            warningTitle,
            warningSubtitle,
            mainSettingsTitle,
            btTitle,
            btSubtitle,
            permissionsTitle,
            permissionSubtitle,
            onLocationRowClick,
            iParkedConfigTitle,
            sendAreasAnalytics,
            restrictedAreasTitle,
            restrictedAreasSubtitle,
            scheduleTitle,
            scheduleSubtitle
        )
    }
}
