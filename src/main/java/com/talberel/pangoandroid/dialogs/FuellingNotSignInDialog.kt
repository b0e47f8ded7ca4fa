/*
 * Shows the dialog for a user who is fuelling without being signed in, with its texts looked up as
 * server strings by key. Two views close the dialog and one text opens the next-time destination.
 * The continue button opens the credit card destination and logs an analytics event named by the
 * same title string it passes. Navigation requested by the FuellingVM view model is also followed
 * once setupObservers has run from onActivityCreated.
 */
package com.talberel.pangoandroid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment

import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseDialog
import com.talberel.pangoandroid.extentions.setFormattedText
import com.talberel.pangoandroid.vm.FuellingVM

import kotlinx.android.synthetic.main.fuelling_not_associated.*

class FuellingNotSignInDialog : PBaseDialog<FuellingVM>() {

    override fun setupObservers() {
        super.setupObservers()
        // Observed with this dialog as lifecycle owner. Each non-null direction from the view
        // model is navigated to with the dialog's nav controller, and null values are ignored.
        viewModel.navigationEvent.observe(this, Observer<NavDirections> {
            it?.let {
                NavHostFragment.findNavController(this).navigate(it)
            } })
    }

    /*
     ******* ********* *         Override methods       * ********* *******
      */
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // Inflate the layout for this fragment
            return inflater.inflate(R.layout.fuelling_not_associated, container, false)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // translate strings
        tv_fuelling_not_sign_button.text = stringsProvider.getServerString("FuelingNoSignPopup_Continue")
        tv_fuelling_not_sign_first_text.text = stringsProvider.getServerString("FuelingNoSignPopup_FirstTimeFueling")
        tv_fuelling_not_sign_second_text.text = stringsProvider.getServerString("FuelingNoSignPopup_TwoDetails")
        tv_fuelling_not_sign_next_time.setFormattedText(stringsProvider.getServerString("FuelingNoSignPopup_NextTime"))

        // Both the sign-in area and the image close the dialog without navigating.
        clfuelling_sign_in.setOnClickListener{
            closeDialog()
        }
        ivFuellingNotAssociated.setOnClickListener {
            closeDialog()
        }
        tv_fuelling_not_sign_next_time.setOnClickListener {
            NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionGlobalNextTime())
        }

        tv_fuelling_not_sign_button.setOnClickListener {
            // The credit card destination receives a server string and the local title, and the
            // title is reused as the analytics event name.
            NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionGlobalCreditCard(stringsProvider.getServerString("FuelingCreditCardScreen_UpdateDate"), getString(R.string.fuelling_not_signed_title)))
            firebaseAnalytics.logEvent(getString(R.string.fuelling_not_signed_title))
        }

    }

    /*
    ******* ********* *      Companion Object     * ********* *******
    */
    companion object {
        private val tag = FuellingNotSignInDialog::class.java.simpleName
    }

    override fun getViewModelClass() = FuellingVM::class.java
    val isBackHandled: Boolean
        get() = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are registered here, after the base class's onActivityCreated has run.
        setupObservers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
