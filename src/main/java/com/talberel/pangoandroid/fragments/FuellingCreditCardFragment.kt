/*
 * Collects a card holder's expiry date and personal id for fuelling, hands every edit and click to
 * FuellingRegisterVM, and redraws itself from the credit-card states the view model emits.
 * Navigation arguments are read in onCreate. onViewCreated fills the server-provided texts, asks
 * the view model to initialise the screen and attaches the text listeners. onActivityCreated then
 * subscribes the observers. The continue button stays dimmed and disabled until an AllDateExist
 * state enables it, and onDestroy clears the view model's screen state.
 */
package com.talberel.pangoandroid.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.NavHostFragment

import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.extentions.setUnderlinedText
import com.talberel.pangoandroid.views.PEditTextWithCloseView
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.vm.FuellingRegisterVM
import com.talberel.pangoandroid.vm.FuellingRegisterVM.FuellingCreditCardState

import kotlinx.android.synthetic.main.fragment_fuelling_credit_card.*

class FuellingCreditCardFragment: PBaseFragment<FuellingRegisterVM>(), View.OnClickListener,
    PToolbar.ToolbarBackClickListener {

    // Passed as the identifier to showSnackbar and openUrl when the loading value changes.
    private val tag: String = FuellingCreditCardFragment::class.java.simpleName

    // Both fields come from the navigation arguments and stay empty when no arguments bundle was
    // supplied.
    private var header: String = ""
    private var pageView: String = ""

    override fun getViewModelClass(): Class<FuellingRegisterVM> {
        return FuellingRegisterVM::class.java
    }

    override fun setupToolbar(toolbar: PToolbar) {
        super.setupToolbar(toolbar)

        toolbar.apply {
            setToolbarTitle(stringsProvider.getServerString("FuelingWelcomeScreen_Title"))
            setMenuButtonVisibility(View.INVISIBLE)
            setBackButtonVisibility(View.VISIBLE)
            setToolbarMenuClickListener(null)
            setBackClickListener(this@FuellingCreditCardFragment)
        }
    }

    override fun onBackClicked() {
        keyboardUtils.hideKeyboard(activity)
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // A null loading value is ignored; true shows the host's loading overlay and false hides it,
        // both under this fragment's tag.
        viewModel.loadingState.observe(viewLifecycleOwner) { success ->
            success?.let {
                if (it) progressHandler.showProgress(tag)
                else progressHandler.hideProgress(tag)
            }
        }
        viewModel.getCreditCardState().observe(viewLifecycleOwner) {
            it?.let { renderState(it) }
        }
        // Each non-null direction the view model posts is navigated to directly from this
        // fragment's controller.
        viewModel.navigationEvent.observe(viewLifecycleOwner) {
            it?.let { dir ->
                NavHostFragment.findNavController(this).navigate(dir)
            }
        }
    }


     // Maps each view-model state to visibility, enabled and alpha changes. A disabled continue
     // button is always paired with alpha 0.5, and the enabled one with alpha 1.0.
     private fun renderState(state: FuellingCreditCardState) {
        when (state) {
            is FuellingCreditCardState.Init -> {
                state.card?.let {
                    // Shows the server label and the card's last four digits separated by a space,
                    // for example "<label> 1234". The view model supplies the left-hand icon.
                    tv_credit_card_num.text = String.format("%s %s", stringsProvider.getServerString("FuelingCreditCardScreen_CardMusk"), it.lastFourDigits)
                    tv_credit_card_num.setCompoundDrawablesWithIntrinsicBounds(viewModel.getCreditCardIcon(), 0, 0, 0)
                }
                tv_fueling_update.alpha = 0.5F
                tv_fueling_update.isEnabled = false
            }
            is FuellingCreditCardState.ServerError -> {
                messageUtils.logEvent(getString(R.string.general_error))
                tv_credit_card_general_error.text = state.message
                tv_fueling_update.alpha = 0.5F
                tv_fueling_update.isEnabled = false
                tv_credit_card_general_error.visibility = View.VISIBLE
            }
            // Unlike InvalidCCDate, this only shows the date error and leaves the button's state
            // as it was.
            FuellingCreditCardState.InvalidDataError -> {
                tv_credit_card_date_valid_error.visibility = View.VISIBLE
            }
            FuellingCreditCardState.InvalidCCDate -> {
                tv_credit_card_date_valid_error.visibility = View.VISIBLE
                tv_fueling_update.alpha = 0.5F
                tv_fueling_update.isEnabled = false
            }
            FuellingCreditCardState.ValidCCDate -> {
                tv_credit_card_date_valid_error.visibility = View.INVISIBLE
            }
            FuellingCreditCardState.AllDateExist -> {
                tv_fueling_update.alpha = 1.0F
                tv_fueling_update.isEnabled = true
                tv_credit_card_date_valid_error.visibility = View.INVISIBLE
                tv_credit_card_general_error.visibility = View.INVISIBLE
            }
            FuellingCreditCardState.HideKeyboard -> {
                keyboardUtils.hideKeyboard(activity)
            }
            is FuellingCreditCardState.DateTyping -> {
                // Writes back the text chosen by the view model and moves the cursor to its end,
                // so typing continues after the last character.
                et_expired_date.setText(state.text)
                et_expired_date.setSelection(state.text.length)
            }
            FuellingCreditCardState.CleanAllErrors -> {
                tv_credit_card_date_valid_error.visibility = View.INVISIBLE
                tv_credit_card_general_error.visibility = View.INVISIBLE
            }
            FuellingCreditCardState.DataIsMissing -> {
                tv_fueling_update.alpha = 0.5F
                tv_fueling_update.isEnabled = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both flags are set before super.onCreate, so they are already in place when the base
        // class's onCreate runs.
        fullScreen = true
        IS_BOTTOM_TOOL_BAR_VISIBLE = false
        super.onCreate(savedInstanceState)

        arguments?.let {
            val safeArgs = FuellingCreditCardFragmentArgs.fromBundle(it)
            header = safeArgs.header
            pageView = safeArgs.pageView
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are attached here, after onViewCreated has already called
        // initCreditCardScreen.
        observeViewModel()
        firebaseAnalytics.setCurrentScreen(requireActivity(), pageView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fuelling_credit_card, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The reset happens on destroy, so credit-card state held by the view model survives view
        // recreation but not removal of the fragment.
        viewModel.resetCreditCardScreen()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar_fueling_credit_card)
        tv_fueling_update.setOnClickListener(this)
        tv_use_another_card.setOnClickListener(this)
        tv_fueling_update.text = stringsProvider.getServerString("FuelingCreditCardScreen_Continue")
        tv_update_time_expired_time.text = header
        tv_credit_card_date_valid_error.text = stringsProvider.getServerString("FuelingCreditCardScreen_DateInvalid")
        tv_use_another_card.setUnderlinedText(stringsProvider.getServerString("FuelingCreditCardScreen_WantToUseAnotherCard"))
        et_expired_date.setHint(stringsProvider.getServerString("FuelingCreditCardScreen_DateHint"))
        et_personal_id.setHint(stringsProvider.getServerString("FuelingCreditCardScreen_PersonalIdHint"))
        // Runs before the text listeners are attached.
        viewModel.initCreditCardScreen()
        et_personal_id.addTextOnChangeListener(object: PEditTextWithCloseView.PEditTextWithCloseViewListener{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Sends only the id's length (null when there is no text) together with the
                // current date text, so the view model can judge both fields on each keystroke.
                viewModel.onPersonalIdChanged(s?.length, et_expired_date.text)
            }

            override fun onFocusChanged(hasFocus: Boolean) {

            }
        })
        et_expired_date.addTextOnChangeListener(object: PEditTextWithCloseView.PEditTextWithCloseViewListener{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Sends the new date text, the number of characters it replaced, and the current
                // personal id.
                viewModel.onExpiryDateChanged(s.toString(), before, et_personal_id.text)
            }
            override fun onFocusChanged(hasFocus: Boolean) {
            }
        })
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing happens.
        when(v?.id) {
            R.id.tv_fueling_update -> {
                messageUtils.logEvent(getString(R.string.send))
                // The view model receives both field values as they stand when the button is
                // tapped.
                viewModel.onCreditCardContinueClicked(et_expired_date.text, et_personal_id.text)
            }
            R.id.tv_use_another_card -> {
                messageUtils.logEvent(getString(R.string.cancel))
                // Passes the FUELLING screen state to the view model along with the request to
                // open card registration.
                viewModel.navigateToCardRegistration(RegistrationCCFragment.CCRegistrationScreenState.FUELLING)
            }
        }
    }
}
