/*
 * Hosts the car add-or-edit screen as Compose content and shares one DriversCarsVM among the
 * screen, the loading overlay and the permission flow. onCreate sets the Compose flag, then
 * notifies the view model. onCreateView builds the Compose tree and wires navigation.
 * onViewCreated starts the observers that need the view's lifecycle.
 */
package com.talberel.pangoandroid.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.NavHostFragment
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.composable.screens.CarAddEditScreen
import com.talberel.pangoandroid.composable.utils.LocalStringsProvider
import com.talberel.pangoandroid.extentions.ObserveNavCommands
import com.talberel.pangoandroid.utils_and_helpers.permissions.setupPermissionFlow
import com.talberel.pangoandroid.vm.DriversCarsVM

class CarDetailsFragment : PBaseFragment<DriversCarsVM>() {
    override fun getViewModelClass(): Class<DriversCarsVM> = DriversCarsVM::class.java

    override fun observeData() {
        super.observeData()
        // Bound to viewLifecycleOwner, so the observer goes away with the view; a null value
        // counts as not loading and hides the progress.
        viewModel.loadingEvent.observe(viewLifecycleOwner) { isLoading: Boolean? ->
            if (isLoading == true) {
                progressHandler.showProgress(TAG)
            } else {
                progressHandler.hideProgress(TAG)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base class runs its
        // own setup.
        mIsComposeFragment = true
        super.onCreate(savedInstanceState)
        viewModel.onCarDetailsCreated()
    }

    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @ExperimentalComposeUiApi
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                val coroutineScope = rememberCoroutineScope()
                val navController = NavHostFragment.findNavController(this@CarDetailsFragment)
                // Called during composition so nav commands from the view model drive this
                // fragment's NavController.
                viewModel.getNavCommanderMediator().navCommands.ObserveNavCommands(navController)
                CompositionLocalProvider(LocalStringsProvider provides stringsProvider) {
                    CarAddEditScreen(
                        viewModel = viewModel,
                        navController = navController,
                        scope = coroutineScope,
                    )
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreate because viewLifecycleOwner exists only once the view
        // has been created.
        observeData()
        setupPermissionFlow(
            this,
            viewModel
        )
    }

    companion object {
        /**
         * Key for progressHandler, so each hide call pairs with this fragment's own show call.
         */
        private val TAG = CarDetailsFragment::class.java.simpleName
    }
}
