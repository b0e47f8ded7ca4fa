package com.talberel.pangoandroid.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.entities.PStatusDialogModel
import com.talberel.pangoandroid.extentions.setLinkText
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.views.PinEditText
import com.talberel.pangoandroid.vm.FuellingVM
import kotlinx.android.synthetic.main.fragment_password_fueling.*

class FuellingPasswordFragment : PBaseFragment<FuellingVM>(), PToolbar.ToolbarBackClickListener, PinEditText.OnFinishTextListener, TextWatcher {
    val screenTag: String = FuellingPasswordFragment::class.java.simpleName

    override fun savePinAndDetach() {
        et_pin_code_password.let {
            viewModel.verifyPassword(it.text.toString())
            it.setOnFinishTextListener(null)
        }
    }

    override fun getViewModelClass() = FuellingVM::class.java

    override fun initObservers() {
        super.initObservers()

        viewModel.loadingState.observe(viewLifecycleOwner){ event ->
            event?.let {
                if (it)
                    progressHandler.showProgress(screenTag)
                else
                    progressHandler.hideProgress(screenTag)
            }
        }

        viewModel.navigationEvent.observe (viewLifecycleOwner) { event ->
            event?.let {
                utils.hideKeyboard(activity)
                NavHostFragment.findNavController(this).navigate(it)
            }
        }

        viewModel.errorUiEvent.observe(viewLifecycleOwner) { event ->
            event?.let {
                when (it) {
                    FuellingVM.FuellingErrorUI.PASSWORD -> {
                        tv_password_error.visibility = View.VISIBLE
                        tv_password_error.text = viewModel.errorMessage()
                        et_pin_code_password.let {
                            it.setText("")
                            it.setOnFinishTextListener(this)
                        }
                    }
                    else -> {}
                }
            }
        }

        viewModel.fuellingStatusEvent.observe(viewLifecycleOwner) { event ->
            event?.let {(status, model) ->
                when(status) {
                    FuellingVM.FuellingStatus.FUELING_ERROR -> {
                                NavHostFragment.findNavController(this).navigate(
                                    MainGraphDirections.actionGlobalStatusDialog(
                                        PStatusDialogModel(
                                            "",
                                            model.errorDescription.orEmpty(),
                                            stringsProvider.getServerString("FuelingStatusScreen_Close"),
                                            R.drawable.ic_failure_icon,
                                            getString(R.string.close),
                                            "",
                                            "",
                                            false,
                                            "",
                                            MainGraphDirections.actionOnlineErrorPopUpToMainFuelling(false).actionId,
                                            0,
                                            0
                                        )
                                    )
                                )
                        }
                    else -> {}
                }
            }
        }
    }
    override fun onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun setupToolbar(toolbar: PToolbar) {
        super.setupToolbar(toolbar)
        toolbar.setToolbarTitle(stringsProvider.getServerString("FuelingWelcomeScreen_Title"))
        toolbar.setMenuButtonVisibility(View.INVISIBLE)
        toolbar.setBackButtonVisibility(View.VISIBLE)
        toolbar.setToolbarMenuClickListener(null)
        toolbar.setBackClickListener(this)
        toolbar.setBackgroundResource(R.drawable.profile_blue_top_toolbar_shape)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObservers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_password_fueling, container, false)
    }

    override fun onResume() {
        super.onResume()
        et_pin_code_password.let {
            it.requestFocus()
            utils.openKeyboard(activity, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar_fueling_password)

        firebaseAnalytics.logEvent(getString(R.string.fuelling_password_screen))

        tv_forgot_password.setLinkText(stringsProvider.getServerString("FuelingVerifyPAsswordScreen_ForgetPassword"))

        tv_password_header.text = stringsProvider.getServerString("FuelingVerifyPAsswordScreen_Header")

        et_pin_code_password.let {
            it.setOnFinishTextListener(this)
            // becuse we want to know that the user is writing - to avoid error view state
            it.addTextChangedListener(this)
        }

        tv_forgot_password.setOnClickListener {
            firebaseAnalytics.logEvent(getString(R.string.fuelling_forgot_password))
            NavHostFragment.findNavController(this).navigate(
                    MainGraphDirections.actionGlobalStatusDialog(
                            PStatusDialogModel(
                                    stringsProvider.getServerString("FuelingForgotMyPasswordPopUp_Header"),
                                    stringsProvider.getServerString("FuelingForgotMyPasswordPopUp_Description"),
                                    stringsProvider.getServerString("FuelingForgotMyPasswordPopUp_Button"),
                                    0,
                                    "",
                                    "",
                                    "",
                                    true,
                                    "",
                                    -2,
                                    0,
                                    R.drawable.ellipse_failer
                            )
                    )
            )
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.length?.let {
            if (it in 1..3) {
                tv_password_error.visibility = View.GONE
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
