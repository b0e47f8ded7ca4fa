/*
 * Runs the fuelling order screen: it turns the view model's LiveData events into field texts,
 * error labels, bottom sheets and navigation, and it sends user taps and sheet selections back to
 * the view model. onCreate reads the nav arguments and installs a back handler. onViewCreated
 * fills the placeholder texts, wires the click listeners and loads five Lottie animations into the
 * view model. onActivityCreated then subscribes the observers and registers three broadcast
 * receivers, which onDestroyView removes again. A fourth receiver, for returning from the
 * permission settings, exists only between onResume and onPause. Choices made in the bottom sheets
 * come back as broadcasts, are routed by sheet type, and then clear the pump field.
 */
package com.talberel.pangoandroid.fragments

import android.Manifest
import android.content.Context
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.NavHostFragment
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.leanplum.Leanplum
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.base.broadcastevent.BroadcastEvent
import com.talberel.pangoandroid.base.broadcastevent.EventManager
import com.talberel.pangoandroid.dialogs.FuellingBottomSheet
import com.talberel.pangoandroid.dialogs.FuellingDifferentAmountFragment
import com.talberel.pangoandroid.entities.CarFuelling
import com.talberel.pangoandroid.entities.FuellingBottomSheetsData
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.vm.FuellingVM
import kotlinx.android.synthetic.main.fragment_fuelling.*
import java.text.MessageFormat

/**
 * The fragment is both the toolbar back listener and the one click listener for every tappable
 * view, so all taps meet in onClick and are told apart by view id.
 */
class FuellingFragment : PBaseFragment<FuellingVM>(), PToolbar.ToolbarBackClickListener, View.OnClickListener {

    /**
     * Each sheet is built by an observer once its data arrives and is shown only when its
     * container is tapped. While a sheet is still null, the safe call makes a tap do nothing.
     */
    private var fuelTypeSheet: FuellingBottomSheet? = null
    private var sumLimitSheet: FuellingBottomSheet? = null
    private var carNumberSheet: FuellingBottomSheet? = null
    /**
     * These hold the ids returned by EventManager.register, so the same receivers can be
     * unregistered later. The first three last as long as the view; resumeReceiverId lasts only
     * while the fragment is resumed.
     */
    private var fuelTypeReceiverId: String? = null
    private var differentAmountReceiverId: String? = null
    private var limitReceiverId: String? = null
    private var resumeReceiverId: String? = null
    /**
     * Passed as the key to the activity's snackbar and URL handlers.
     */
    private val logTag = FuellingFragment::class.java.simpleName

    /**
     * Called from onActivityCreated. Every observer is bound to viewLifecycleOwner, so it stops
     * when the view is destroyed. The it?.let guard makes each observer skip null emissions.
     */
    override fun observeViewModel() {
        super.observeViewModel()

        viewModel.loadingState.observe(viewLifecycleOwner) {
            it?.let {
                // true shows a snackbar and false opens a URL; both are keyed by this screen's
                // tag.
                if (it) progressHandler.showProgress(logTag) else progressHandler.hideProgress(logTag)
            }
        }

        viewModel.dialogTypeEvent.observe(viewLifecycleOwner) {
            it?.let {
                when (it) {
                    // Only NOT_SIGN acts, by going to the sign screen; every other dialog type is
                    // ignored here.
                    FuellingVM.FuellingDialogType.NOT_SIGN -> NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionToSign())
                    else -> { }
                }
            }
        }

        viewModel.successNavEvent.observe(viewLifecycleOwner) {
            it?.let {
                if (it) NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionToSuccess())
            }
        }

        viewModel.errorUiEvent.observe(viewLifecycleOwner) {
            it?.let {
                when (it) {
                    FuellingVM.FuellingErrorUI.STATION -> {
                        tv_station_location_error.visibility = View.VISIBLE
                    }
                    FuellingVM.FuellingErrorUI.PUMP_EMPTY -> {
                        // The pump-empty and pump-invalid errors share one label and never
                        // overwrite an error already shown there, so the first one stays until
                        // pumpEvent hides it. STATION_NOT_CHOSEN below always overwrites the
                        // label.
                        if (!isPumpErrorVisible()) {
                            tv_pump_error.visibility = View.VISIBLE
                            tv_pump_error.text = stringsProvider.getServerString("FuelingMainScreen_PumpEmptyError")
                        }
                    }
                    FuellingVM.FuellingErrorUI.PUMP_ERROR -> {
                        if (!isPumpErrorVisible()) {
                            tv_pump_error.visibility = View.VISIBLE
                            tv_pump_error.text = stringsProvider.getServerString("FuelingMainScreen_PumpNotValidError")
                        }
                    }
                    FuellingVM.FuellingErrorUI.FUEL_TYPE -> {
                        tv_fuel_type_error.visibility = View.VISIBLE
                    }
                    FuellingVM.FuellingErrorUI.FUEL_LIMIT -> {
                        tv_tank_error.visibility = View.VISIBLE
                    }
                    FuellingVM.FuellingErrorUI.CAR_NUMBER -> {
                        tv_license_error.visibility = View.VISIBLE
                    }
                    FuellingVM.FuellingErrorUI.SUM_OVER_LIMIT -> {
                        // The server string is used as a MessageFormat pattern with sumLimit as
                        // argument {0}. A Long is formatted with the locale's grouping, so 1500
                        // appears as "1,500" in an English locale.
                        tv_fuel_limit_error.text = MessageFormat.format(
                            stringsProvider.getServerString("FuelingMainScreen_LimitError"),
                            viewModel.sumLimit)
                        tv_fuel_limit_error.visibility = View.VISIBLE
                    }
                    FuellingVM.FuellingErrorUI.STATION_NOT_CHOSEN -> {
                        tv_pump_error.visibility = View.VISIBLE
                        tv_pump_error.text = stringsProvider.getServerString("FuelingMainScreen_NoStationError")
                    }
                    else -> { }
                }
            }
        }

        // Fires when a station becomes active. It renders the station line and switches the field
        // into its "station chosen" state.
        viewModel.stationEvent.observe(viewLifecycleOwner) {
            it?.let {
                val sonol = stringsProvider.getServerString("FuelingMainScreen_Sonol")
                val fullStationName = SpannableString("$sonol - ${it.stationName}, ${it.city}")
                // Only the prefix is bold, because the span runs from 0 to the prefix length. With
                // a 5-character prefix, station "A" and city "B", the text is the prefix followed
                // by " - A, B", and only its first 5 characters are bold.
                fullStationName.setSpan(StyleSpan(Typeface.BOLD), 0, sonol.length, 0)
                tv_station_location.text = fullStationName

                // The search icon is swapped for the clean icon; the iv_clean_button branch in
                // onClick swaps them back.
                iv_search_button.visibility = View.GONE
                iv_clean_button.visibility = View.VISIBLE
                et_fuelling_pump.hideCloseButton()
                tv_station_location_error.visibility = View.GONE // no error if active station exists
            }
        }

        viewModel.fuelTypeEvent.observe(viewLifecycleOwner) {
            it?.let {
                // An empty string means no fuel type is chosen. The field then shows the
                // placeholder at half alpha, as in onViewCreated. The error label is left as it is
                // in that case.
                if (it.isNotEmpty()) {
                    tv_fuel_type_error.visibility = View.GONE
                    tv_fuel_type.text = it
                    tv_fuel_type.alpha = 1.0f
                } else {
                    tv_fuel_type.text = stringsProvider.getServerString("FuelingMainScreen_FuelType")
                    tv_fuel_type.alpha = 0.5f
                }
            }
        }

        // Any non-null value, even an empty one, hides the tank error and shows the field at full
        // alpha.
        viewModel.tankEvent.observe(viewLifecycleOwner) {
            it?.let {
                tv_tank_error.visibility = View.GONE
                tv_tank.text = it
                tv_tank.alpha = 1.0f
            }
        }

        // Works the same way as the tank observer, but for the licence field and its error.
        viewModel.licenseEvent.observe(viewLifecycleOwner) {
            it?.let {
                tv_license_error.visibility = View.GONE
                tv_license.text = it
                tv_license.alpha = 1.0f
            }
        }

        // Both branches hide the pump error. A non-empty number is shown in the unfocused edit
        // text, and an empty one resets the field.
        viewModel.pumpEvent.observe(viewLifecycleOwner) {
            it?.let {
                if (it.isNotEmpty()) {
                    tv_pump_error.visibility = View.GONE
                    et_fuelling_pump.setTextForUnFocusEditText(it)
                } else {
                    tv_pump_error.visibility = View.GONE
                    et_fuelling_pump.resetEditText()
                }
            }
        }

        // Each emission builds a new sheet that replaces the old reference. sumLimit is read when
        // the sheet is built, so a later change reaches the sheet only through a new emission.
        viewModel.fuelTypeSheetData.observe(viewLifecycleOwner) {
            it?.let {
                val title = stringsProvider.getServerString("FuelingMainScreen_FuelType")
                fuelTypeSheet = FuellingBottomSheet.newInstance(it, title, FuellingBottomSheet.BottomSheetType.FUEL_TYPE,
                    viewModel.sumLimit)
            }
        }

        viewModel.limitSheetData.observe(viewLifecycleOwner) {
            it?.let {
                val title = stringsProvider.getServerString("FuelingMainScreen_LimitHeader")
                sumLimitSheet = FuellingBottomSheet.newInstance(it, title, FuellingBottomSheet.BottomSheetType.SUM_LIMIT,
                    viewModel.sumLimit)
            }
        }

        // The car list comes as CarFuelling items, which are mapped to the sheet's item type
        // before the sheet is built.
        viewModel.carSheetData.observe(viewLifecycleOwner) { cars ->
            cars?.let {
                // adjust car data
                val data = toBottomSheetData(it)
                val title = stringsProvider.getServerString("FuelingMainScreen_CarsHeader")
                carNumberSheet = FuellingBottomSheet.newInstance(data, title, FuellingBottomSheet.BottomSheetType.CAR_NUMBER,
                    viewModel.sumLimit)
            }
        }

        viewModel.startButtonEvent.observe(viewLifecycleOwner) {
            it?.let {
                updateStartButton(it)
            }
        }

        // The view model decides the destination; the fragment only runs the navigation.
        viewModel.navigationEvent.observe(viewLifecycleOwner) {
            it?.let {
                NavHostFragment.findNavController(this).navigate(it)
            }
        }

        // Only true starts the permission request; false is ignored.
        viewModel.locationPermissionEvent.observe(viewLifecycleOwner) {
            it?.let {
                if (it) requestLocationPermission()
            }
        }
    }

    /**
     * Lets the pump-empty and pump-invalid errors keep whichever message was shown first.
     */
    private fun isPumpErrorVisible(): Boolean {
        return tv_pump_error.visibility == View.VISIBLE
    }

    private fun requestLocationPermission() {
        // Asks for fine location through the base class's permission dialog, using server strings
        // for the title and both buttons.
        requestPermissionsWithSettingsDialog(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            stringsProvider.getServerString("FuelingLocationPopUp_Title"),
            248,
            stringsProvider.getServerString("FuelingLocationPopUp_SettingsButton"),
            stringsProvider.getServerString("FuelingLocationPopUp_NoThanksButton"),
            HunterFragment.TAG, R.drawable.ic_newx_white, false)
    }

    /**
     * Alpha and enabled state always change together, so a dimmed button is also a disabled one.
     * onViewCreated starts the button disabled until startButtonEvent sends true.
     */
    private fun updateStartButton(isEnabled: Boolean) {
        if (isEnabled) {
            tv_start_fuelling.alpha = 1.0f
            tv_start_fuelling.isEnabled = true
        } else {
            tv_start_fuelling.alpha = 0.5f
            tv_start_fuelling.isEnabled = false
        }
    }

    private fun clearPumpField() {
        et_fuelling_pump.clearText()
    }

    /**
     * Maps each car to one sheet item: id gets the car's fuelTypeId and typeCode gets its
     * carNumber. The sheet therefore lists car numbers, and choosing one carries that car's fuel
     * type id. Order is kept, and an empty list gives empty sheet data.
     */
    private fun toBottomSheetData(list: List<CarFuelling>): List<FuellingBottomSheetsData> {
        val data = mutableListOf<FuellingBottomSheetsData>()
        for (car in list) {
            val item = FuellingBottomSheetsData().also {
                it.id = car.fuelTypeId
                it.typeCode = car.carNumber
            }
            data.add(item)
        }

        return data
    }

    override fun getViewModelClass(): Class<FuellingVM> {
        return FuellingVM::class.java
    }

    override fun setupToolbar(toolbar: PToolbar) {
        super.setupToolbar(toolbar)

        toolbar.setToolbarTitle(stringsProvider.getServerString("FuelingWelcomeScreen_Title"))
        toolbar.setMenuButtonVisibility(View.INVISIBLE)
        toolbar.setBackButtonVisibility(View.VISIBLE)
        toolbar.setToolbarMenuClickListener(null)
        toolbar.setBackClickListener(this)
        toolbar.setBackgroundResource(R.drawable.bg_radial_mesh_green)
    }

    /**
     * Does the same as the system back handler in onCreate, and first hides the keyboard. The
     * order is: cancel the order, mark fuelling inactive, then leave the screen.
     */
    override fun onBackClicked() {
        utils.hideKeyboard(activity)
        viewModel.cancelFuelling()
        viewModel.setFuellingActive(false)
        NavHostFragment.findNavController(this).popBackStack()
    }

    /**
     * Runs after onViewCreated, so the observers and receivers find the views already set up. The
     * receivers are registered once per view and removed in onDestroyView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        observeViewModel()

        fuelTypeReceiverId = EventManager.getInstance().register(activity, object : BroadcastEvent.BroadcastListener {
            override fun onReceive(context: Context?, intent: Intent?) {
                val extras = intent?.extras
                // The extras carry the chosen item under the sheet's items key and the sheet type
                // as an int under its type key.
                val fuellingBottomSheetItem = extras?.get(
                    FuellingBottomSheet.itemsKey
                ) as FuellingBottomSheetsData
                // The sheet type is sent as an enum ordinal and mapped back through values(), so
                // the indexes only match while the enum order stays the same on both sides.
                val type = FuellingBottomSheet.BottomSheetType.values()[extras.getInt(
                    FuellingBottomSheet.typeKey
                )]

                when (type) {
                    FuellingBottomSheet.BottomSheetType.FUEL_TYPE -> viewModel.onFuelTypeSelected(
                        fuellingBottomSheetItem
                    )
                    FuellingBottomSheet.BottomSheetType.SUM_LIMIT -> {
                        // check that the selected amount is not above the allowed limit
                        val checkedCodeNumber = fuellingBottomSheetItem.typeCode.dropLastWhile {
                            !it.isDigit()
                        }
                        var isOverLimit = false
                        // A null sumLimit or -1 means there is no limit. With sumLimit 150 and
                        // "200 units", 200 > 150, so the error is shown, an analytics event is
                        // logged, and the view model is not told about the choice.
                        if (viewModel.sumLimit != null && viewModel.sumLimit != -1L && !TextUtils.isEmpty(
                                checkedCodeNumber
                            ) && Integer.parseInt(checkedCodeNumber) > viewModel.sumLimit!!
                        ) {
                            isOverLimit = true
                            tv_fuel_limit_error.text = MessageFormat.format(
                                stringsProvider.getServerString("FuelingMainScreen_LimitError"),
                                viewModel.sumLimit
                            )
                            tv_fuel_limit_error.visibility = View.VISIBLE

                            firebaseAnalytics.logEvent(getString(R.string.firebase_analytics_fuelling_limit))
                        }
                        // The amount reaches the view model only when it is within the limit.
                        // INVISIBLE hides the error but keeps its layout space.
                        if (!isOverLimit) {
                            viewModel.onSumLimitSelected(fuellingBottomSheetItem)
                            tv_fuel_limit_error.visibility =
                                View.INVISIBLE // hide error on correct limit selection
                        }
                    }
                    FuellingBottomSheet.BottomSheetType.CAR_NUMBER -> viewModel.onCarNumberSelected(
                        fuellingBottomSheetItem
                    )
                }

                // Runs for every sheet type, including an over-limit amount that was refused.
                clearPumpField()
            }
        }, FuellingBottomSheet.limitActionEvent)

        // Fires when the last item of a sheet is chosen. It opens an entry dialog for a custom
        // amount, whose result comes back through the limitReceiverId receiver.
        differentAmountReceiverId = EventManager.getInstance().register(activity, object : BroadcastEvent.BroadcastListener {
            override fun onReceive(context: Context?, intent: Intent?) {
                // -1 is passed when no limit is known, the same "no limit" value used in the check
                // above.
                val currentSum = viewModel.sumLimit ?: -1L
                val title = stringsProvider.getServerString("FuelingMainScreen_DifferentAmountHint")
                val buttonTitle = stringsProvider.getServerString("FuelingMainScreen_DifferentAmountButton")
                val errorTitle = stringsProvider.getServerString("FuelingMainScreen_DifferentAmountError")
                val hint = stringsProvider.getServerString("FuelingMainScreen_DifferentAmountSign")
                val fragment = FuellingDifferentAmountFragment.newInstance(
                    currentSum,
                    title,
                    buttonTitle,
                    errorTitle,
                    hint
                )
                // Shown in parentFragmentManager, the same manager the bottom sheets use.
                fragment.show(parentFragmentManager, fragment.tag)
            }
        }, FuellingBottomSheet.lastItemActionEvent)

        limitReceiverId = EventManager.getInstance().register(activity, object : BroadcastEvent.BroadcastListener {
            override fun onReceive(context: Context?, intent: Intent?) {
                val extras = intent?.extras
                val fuellingBottomSheetItem = extras?.get(
                    FuellingDifferentAmountFragment.dataKey
                ) as FuellingBottomSheetsData
                // A custom amount is not checked against the limit here. The error is hidden, the
                // view model gets the amount, and the pump field is cleared, as for sheet choices.
                tv_fuel_limit_error.visibility = View.INVISIBLE
                viewModel.onDifferentAmountSelected(fuellingBottomSheetItem)
                clearPumpField()
            }
        }, FuellingDifferentAmountFragment.actionKey)
    }

    /**
     * Tells taps apart by view id; ids not listed here are ignored.
     */
    override fun onClick(v: View?) {
        PLogger.logViewInfo(v)
        when (v?.id) {
            R.id.iv_clean_button -> {
                // Clearing the station puts the hint text back, sets the station to null in the
                // view model, swaps the icons back and sets the pump number to empty.
                tv_station_location.text = stringsProvider.getServerString("FuelingMainScreen_StationHint")
                viewModel.setStation(null)
                iv_search_button.visibility = View.VISIBLE
                iv_clean_button.visibility = View.GONE
                viewModel.setPumpNumber("")
            }
            R.id.tv_start_fuelling -> {
                viewModel.onStartFuelling()
            }
            R.id.v_fuelling_fuel_container -> {
                fuelTypeSheet?.show(parentFragmentManager, fuelTypeSheet?.tag)
            }
            R.id.v_fuelling_tank_container -> {
                // A tap on the tank field also reports a screen name to Firebase before the sheet
                // opens.
                firebaseAnalytics.setCurrentScreen(requireActivity(), getString(R.string.fuelling_tank_info)
                )
                sumLimitSheet?.show(parentFragmentManager, sumLimitSheet?.tag)
            }
            R.id.v_fuelling_car_container -> {
                carNumberSheet?.show(parentFragmentManager, carNumberSheet?.tag)
            }
            R.id.tv_station_location -> {
                viewModel.onStationClick()
            }
            R.id.vc_fuelling_car_welcome_screen -> {
                // The welcome-screen tap opens the stations screen with a null argument and false.
                NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionToStations(null, false))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        retainState = true
        super.onCreate(savedInstanceState)

        // get nav args
        arguments?.let { args ->
            if (!args.isEmpty) {
                // Arguments are read only from a non-empty bundle. The success-popup flag goes to
                // the view model before any view exists.
                val navArgs = FuellingFragmentArgs.fromBundle(args)
                viewModel.setNeedToShowSuccessPopup(navArgs.needToShowSuccessPopup)
            }
        }

        // The callback is bound to this fragment's lifecycle and created enabled, so it catches
        // every back press while the fragment is active and is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.cancelFuelling()
                viewModel.setFuellingActive(false)
                NavHostFragment.findNavController(this@FuellingFragment).popBackStack()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_fuelling,
            container,
            false
        )
    }

    /**
     * Removes the three receivers registered in onActivityCreated, so a recreated view does not
     * add duplicate listeners next to old ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventManager.getInstance().unregister(activity, fuelTypeReceiverId)
        EventManager.getInstance().unregister(activity, differentAmountReceiverId)
        EventManager.getInstance().unregister(activity, limitReceiverId)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so only one settings receiver exists at a time.
        EventManager.getInstance().unregister(requireContext(), resumeReceiverId)
    }

    override fun onResume() {
        super.onResume()
        // The view model is told first, before the settings receiver is registered.
        viewModel.onResumed()
        // Listens for "permissions_settings". An intent without extras is ignored. When
        // simple_dialog_action is true, it acts as a positive dialog button press; any other
        // extras mean the user came back from the settings screen.
        resumeReceiverId = EventManager.getInstance().register(requireContext(), BroadcastEvent.BroadcastListener { _, intent ->
            if (intent?.extras != null) {
                if (intent.getBooleanExtra("simple_dialog_action", false)) {
                    onDialogResult(Activity.RESULT_OK)
                } else {
                    viewModel.onSettingsReturned()
                }
            }
        }, "permissions_settings")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the toolbar before the placeholder texts so the title and back handling are in
        // place at once.
        setupToolbar(fuelling_toolbar)

        firebaseAnalytics.logEvent(getString(R.string.lpMData_AddFuelingDetails))
        Leanplum.track(getString(R.string.lpMData_AddFuelingDetails))

        // Placeholder texts are set here, before the observers subscribe in onActivityCreated, so
        // values from the observers replace them.
        tv_station_location.hint = stringsProvider.getServerString("FuelingMainScreen_StationHint")
        et_fuelling_pump.setHint(stringsProvider.getServerString("FuelingMainScreen_PumpHint"))
        tv_license.text = viewModel.carNumber

        tv_fuel_type.text = stringsProvider.getServerString("FuelingMainScreen_FuelType")
        tv_tank.text = stringsProvider.getServerString("FuelingMainScreen_FullTank")

        tv_start_fuelling.text = stringsProvider.getServerString("FuelingMainScreen_StartFuelingButton")
        tv_tank_error.text = stringsProvider.getServerString("FuelingMainScreen_CellError")
        tv_fuel_type_error.text = stringsProvider.getServerString("FuelingMainScreen_CellError")
        tv_license_error.text = stringsProvider.getServerString("FuelingMainScreen_CellError")
        tv_station_location_error.text = stringsProvider.getServerString("FuelingMainScreen_StationError")

        // Fuel type and tank start at half alpha as placeholders; their observers raise them to
        // 1.0 once a value arrives.
        tv_fuel_type.alpha = 0.5f
        tv_tank.alpha = 0.5f

        // The start button stays disabled until the view model reports that the form is ready.
        updateStartButton(false)

        v_fuelling_fuel_container.setOnClickListener(this)
        v_fuelling_tank_container.setOnClickListener(this)
        v_fuelling_car_container.setOnClickListener(this)
        tv_start_fuelling.setOnClickListener(this)
        vc_fuelling_car_welcome_screen.setOnClickListener(this)
        iv_clean_button.setOnClickListener(this)
        tv_station_location.setOnClickListener(this)

        // setup editText
        et_fuelling_pump.setupCloseButton()
        // Taps on the pump field go to the view model and are not handled here.
        et_fuelling_pump.setOnClickListenerForEditText {
            viewModel.onPumpFieldClick()
        }

        iv_welcome_screen_bg.setImageResource(R.drawable.welkome_bg)

        tv_fuel_store_title.text = viewModel.storeTitle()
        tv_fuel_store_subtitle.text = viewModel.storeSubtitle()

        // Each Lottie asset is parsed asynchronously. The listener only gets successful results
        // and passes the composition to the matching view model setter, so a failed parse never
        // calls that setter.
        LottieCompositionFactory.fromAsset(context, "pump_car_return.json")
            .addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition?) {
                    viewModel.setCarReturnComposition(composition)
                }
            })

        LottieCompositionFactory.fromAsset(context, "pump_in_car.json")
            .addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition?) {
                    viewModel.setPumpInCarComposition(composition)
                }
            })

        LottieCompositionFactory.fromAsset(context, "pump_down.json")
            .addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition?) {
                    viewModel.setPumpDownComposition(composition)
                }
            })

        LottieCompositionFactory.fromAsset(context, "pump_fill_loop.json")
            .addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition?) {
                    viewModel.setFillLoopComposition(composition)
                }
            })

        LottieCompositionFactory.fromAsset(context, "circle_glitter.json")
            .addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition?) {
                    viewModel.glitterComposition = composition
                }
            })
    }
}
