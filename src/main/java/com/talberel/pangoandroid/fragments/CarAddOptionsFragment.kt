/*
 * Shows the choice between keeping a newly entered car permanently in the account or using it as a
 * temporary car. The screen's text and styling depend on viewModel.carExists(). Both buttons go
 * through onClick, which sends an analytics event picked from carExists and carDetailsFirstScreen,
 * then hands the choice to the shared DriversCarsVM. The view model answers through LiveData
 * events that observeViewModel turns into navigation: home, cars and drivers, personal area, or
 * any NavDirections it supplies. onCreate copies the isCarInOtherAccounts argument into the view
 * model before any view is built.
 */
package com.talberel.pangoandroid.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.talberel.pangoandroid.utils_and_helpers.CarNumberHelper
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.vm.DriversCarsVM
import kotlinx.android.synthetic.main.fragment_car_add_options.*
import java.text.MessageFormat

class CarAddOptionsFragment : PBaseFragment<DriversCarsVM>(),
    PToolbar.ToolbarBackClickListener, View.OnClickListener {

    /**
     * Used as the key for every showProgress/hideProgress call, so the hide call matches the
     * progress this fragment showed.
     */
    private val tag = CarAddOptionsFragment::class.java.simpleName

    override fun observeViewModel() {
        super.observeViewModel()
        // Null values are ignored; true shows the progress indicator under this fragment's tag,
        // and false hides it.
        viewModel.loadingEvent.observe(viewLifecycleOwner, Observer { show ->
            if (show != null) {
                if (show) {
                    progressHandler.showProgress(tag)
                } else {
                    progressHandler.hideProgress(tag)
                }
            }
        })
        // goToParking() is a method returning LiveData; only a true value navigates home, while
        // false and null do nothing.
        viewModel.goToParking().observe(viewLifecycleOwner, Observer { show ->
            if (show != null) {
                if (show) {
                    val action: NavDirections =
                        CarAddOptionsFragmentDirections.actionCarOptionsToHome()
                    findNavController().navigate(action)
                }
            }
        })
        viewModel.finishEvent.observe(viewLifecycleOwner, Observer { show ->
            if (show != null) {
                if (show) {
                    val action: NavDirections =
                        CarAddOptionsFragmentDirections.actionCarOptionsToCarsAndDrivers(false)
                    findNavController().navigate(action)
                }
            }
        })
        // Unlike the observers above, any non-null value navigates, whatever its content, and the
        // personal area opens with DeepLinkAction.NONE's code.
        viewModel.goToPersonalArea().observe(viewLifecycleOwner, Observer { goToPersonal ->
            if (goToPersonal != null) {
                val action: NavDirections =
                    CarAddOptionsFragmentDirections.actionCarOptionsToPersonalArea(PersonalAreaFragment.DeepLinkAction.NONE.code)
                findNavController().navigate(action)
            }
        })
        // Lets the view model choose the destination itself; this fragment only forwards it to the
        // nav controller.
        viewModel.navDirectionsEvent.observe(viewLifecycleOwner, Observer { direction ->
            if (direction != null) {
                findNavController().navigate(direction)
            }
        })
    }

    override fun getViewModelClass(): Class<DriversCarsVM> {
        return DriversCarsVM::class.java
    }

    override fun setupToolbar(toolbar: PToolbar) {
        super.setupToolbar(toolbar)
        toolbar.setToolbarTitle(stringsProvider.getServerString("CarOptions_Temp_Car_Page_Title"))
        toolbar.setMenuButtonVisibility(View.INVISIBLE)
        toolbar.setBackButtonVisibility(View.VISIBLE)
        // The menu button is invisible, so its listener is cleared rather than left pointing at an
        // earlier handler.
        toolbar.setToolbarMenuClickListener(null)
        toolbar.setBackClickListener(this)
    }

    override fun onBackClicked() {
        // The back press is flagged in the view model before navigating back.
        viewModel.setBackPressed(true)
        navigateBack()
    }


    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            R.id.tv_keep_car_in_account_button -> {
                // When the car exists but carDetailsFirstScreen is neither CAR_SELECTION nor
                // CAR_AND_DRIVERS, no event is sent, yet onPermanentCarClick below still runs.
                if (viewModel.carExists()) {
                    if (viewModel.carDetailsFirstScreen == DriversCarsVM.CarDetailsFirstScreen.CAR_SELECTION) {
                        analyticsTracker.sendEvent(getString(R.string.car_kept_in_pango))
                    } else if (viewModel.carDetailsFirstScreen == DriversCarsVM.CarDetailsFirstScreen.CAR_AND_DRIVERS) {
                        analyticsTracker.sendEvent(getString(R.string.car_and_drivers_kept_in_pango))
                    }
                } else {
                    analyticsTracker.sendEvent(getString(R.string.car_not_kept_in_pango))
                }
                viewModel.onPermanentCarClick()
            }
            R.id.tv_temp_car_account_button -> {
                // Same event choice as the keep button, with the removal events; onTempCarClick
                // runs whichever event is sent.
                if (viewModel.carExists()) {
                    if (viewModel.carDetailsFirstScreen == DriversCarsVM.CarDetailsFirstScreen.CAR_SELECTION) {
                        analyticsTracker.sendEvent(getString(R.string.drivers_removed_from_pango))
                    } else if (viewModel.carDetailsFirstScreen == DriversCarsVM.CarDetailsFirstScreen.CAR_AND_DRIVERS) {
                        analyticsTracker.sendEvent(getString(R.string.car_and_drivers_removed_from_pango))
                    }
                } else {
                    analyticsTracker.sendEvent(getString(R.string.car_removed_from_pango))
                }
                viewModel.onTempCarClick()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate runs, so the base fragment already has the flag during its own
        // onCreate.
        isThisTheHomeScreen = true
        super.onCreate(savedInstanceState)
        val args = arguments
        // With no arguments, the car selection status in the view model is left as it was.
        if (args != null) {
            val arg = CarAddOptionsFragmentArgs.fromBundle(args)
            viewModel.setCarSelectionStatus(arg.isCarInOtherAccounts)
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_car_add_options, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they are attached again each time the view is
        // recreated and removed with the old view.
        setupToolbar(toolbar_car_options)
        observeViewModel()
        // The number is wrapped on both sides so it keeps its digit order inside a right-to-left
        // header, then passed as the first argument to the server's MessageFormat template.
        val strCarNumber =
            "\u200E" + CarNumberHelper.formatNumber(viewModel.carNumber) + "\u200E" // \u200e defines LTR text direction
        if (viewModel.carExists()) {
            tv_car_options_subheader.visibility = View.VISIBLE
            tv_car_options_header.text =
                MessageFormat.format(stringsProvider.getServerString("CarOptions_Car_Exists_Title"), strCarNumber)
            tv_car_options_subheader.text = stringsProvider.getServerString("CarOptions_Car_Exists_Subtitle")
        } else {
            // For a car not yet in the account, the subheader is hidden, the header is bolded, and
            // the temporary-car button gets the rounded background, black text and bold font.
            tv_car_options_subheader.visibility = View.GONE
            tv_car_options_header.text = MessageFormat.format(
                stringsProvider.getServerString("CarOptions_Car_Not_Exist_Title"),
                strCarNumber
            )
            tv_car_options_header.typeface = ResourcesCompat.getFont(requireContext(), R.font.montserrat_bold)

            tv_temp_car_account_button.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.rounded_10dp)
            tv_temp_car_account_button
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPangoTextBlack))
            tv_temp_car_account_button.typeface =
                ResourcesCompat.getFont(requireContext(), R.font.montserrat_bold)
        }
        tv_keep_car_in_account_title.text = stringsProvider.getServerString("CarOptions_Keep_Car_In_Account_Title")
        tv_keep_car_in_account_desc.text = stringsProvider.getServerString("CarOptions_Keep_Car_In_Account_Description")
        tv_keep_car_in_account_button.text = stringsProvider.getServerString("CarOptions_Keep_Car_In_Account_Button")
        tv_keep_car_in_account_button.setOnClickListener(this)


        tv_temp_car_account_title.text = stringsProvider.getServerString("CarOptions_Temp_Car_Title")
        tv_temp_car_account_desc.text = stringsProvider.getServerString("CarOptions_Temp_Car_Description")
        tv_temp_car_account_button.text = stringsProvider.getServerString("CarOptions_Temp_Car_Button")
        tv_temp_car_account_button.setOnClickListener(this)
        // This screen-view event is sent on each view creation, and only when the car already
        // exists and the first screen is one of the two known values.
        if (viewModel.carExists()) {
            if (viewModel.carDetailsFirstScreen == DriversCarsVM.CarDetailsFirstScreen.CAR_SELECTION) {
                analyticsTracker.sendEvent(requireContext().getString(R.string.car_deleted_and_its_driver_kept))
            } else if (viewModel.carDetailsFirstScreen == DriversCarsVM.CarDetailsFirstScreen.CAR_AND_DRIVERS) {
                analyticsTracker.sendEvent(requireContext().getString(R.string.car_and_its_drivers_deleted))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
