/*
 * Hosts the iParked settings Compose screen inside a fragment and turns permission prompts from
 * the view model into navigation. onCreate flags the screen as Compose before the base class runs.
 * onCreateView logs the screen view and returns a ComposeView whose content gets the nav
 * controller and the shared view model. onViewCreated subscribes to the view model's permission
 * flow with two callbacks, which pick a dialog by its type string and navigate to it.
 */
package com.talberel.pangoandroid.fragments.iparked

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.NavHostFragment

import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.composable.screens.IParkedSettingsScreen
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionFlowDialogData
import com.talberel.pangoandroid.utils_and_helpers.permissions.observePermissionFlow
import com.talberel.pangoandroid.vm.IParkedVM

class IParkedSettingsFragment : PBaseFragment<IParkedVM>() {

    /**
     * Tells the base fragment which view model class to supply as mViewModel.
     */
    override fun getViewModelClass(): Class<IParkedVM> {
        return IParkedVM::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the flag already holds when the base class's onCreate
        // runs.
        mIsComposeFragment = true
        super.onCreate(savedInstanceState)
    }

    @ExperimentalMaterialApi
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Analytics screen name string of the iParked settings screen (held by name: the string
        // table's numbers differ in this build)
        firebaseAnalytics.logScreenView(getString(R.string.screen_iparked_settings))
        return ComposeView(requireContext()).apply {
            setContent {
                // The controller is found from the fragment through the labelled this, because
                // inside apply the receiver is the ComposeView and not the fragment.
                val navController = NavHostFragment.findNavController(this@IParkedSettingsFragment)
                IParkedSettingsScreen(navController, viewModel)
            }
        }
    }

    /**
     * The permission flow is observed only once the view exists. Rationale events go to
     * showSpecificRational and degrade events go to showSpecificDegrade.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Request iParked permissions
         * */
        observePermissionFlow(viewModel.permissionsFlow, ::showSpecificRational, ::showSpecificDegrade)
    }

    /**
     * Show degrade or rational dialog
     * */
    private fun showSpecificRational(rationalDialogData: PermissionFlowDialogData?) {
        // A null argument, a null dialogData or a null dialogKey (its type) ends the call without doing
        // anything. Only the bluetooth and location rational types navigate, and both go to the
        // same location-rational destination with the dialog data passed on.
        rationalDialogData?.dialogData?.let { dialogData ->
            dialogData.dialogKey?.let {
                // Any other type falls into the empty else branch, so no dialog is shown.
                when (it) {
                    "permissions_dialog_iparked_rational_bluetooth",
                    "permissions_dialog_iparked_rational_location" -> {
                        NavHostFragment.findNavController(this)
                            .navigate(
                                MainGraphDirections.actionToIparkedLocationRational(
                                    rationalDialogData.dialogData
                                )
                            )
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun showSpecificDegrade(degradeDialogData: PermissionFlowDialogData?) {
        // Null handling is the same as in the rational case. Both degrade types open the
        // location-rational destination with the degrade dialog data, and unknown types do
        // nothing.
        degradeDialogData?.dialogData?.let { dialogData ->
            dialogData.dialogKey?.let {
                when (it) {
                    "permissions_dialog_iparked_degrade_location" -> {
                        NavHostFragment.findNavController(this)
                            .navigate(
                                MainGraphDirections.actionToIparkedLocationRational(
                                    degradeDialogData.dialogData
                                )
                            )
                    }
                    "permissions_dialog_iparked_degrade_bluetooth" -> {
                        NavHostFragment.findNavController(this)
                            .navigate(
                                MainGraphDirections.actionToIparkedLocationRational(
                                    degradeDialogData.dialogData
                                )
                            )
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
