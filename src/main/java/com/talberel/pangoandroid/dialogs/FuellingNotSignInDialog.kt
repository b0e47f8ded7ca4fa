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

    override fun observeNavigation() {
        super.observeNavigation()
        viewModel.getNavigationDirections().observe(this, Observer<NavDirections> {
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
        tv_fuelling_not_sign_button.text = mStringsProvider.getServerString("FuelingNoSignPopup_Continue")
        tv_fuelling_not_sign_first_text.text = mStringsProvider.getServerString("FuelingNoSignPopup_FirstTimeFueling")
        tv_fuelling_not_sign_second_text.text = mStringsProvider.getServerString("FuelingNoSignPopup_TwoDetails")
        tv_fuelling_not_sign_next_time.setFormattedText(mStringsProvider.getServerString("FuelingNoSignPopup_NextTime"))

        clfuelling_sign_in.setOnClickListener{
            J()
        }
        ivFuellingNotAssociated.setOnClickListener {
            J()
        }
        tv_fuelling_not_sign_next_time.setOnClickListener {
            NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionGlobalNextTime())
        }

        tv_fuelling_not_sign_button.setOnClickListener {
            NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionGlobalCreditCard(mStringsProvider.getServerString("FuelingCreditCardScreen_UpdateDate"), getString(R.string.fuelling_not_signed_title)))
            analytics.logEvent(getString(R.string.fuelling_not_signed_title))
        }

    }

    /*
    ******* ********* *      Companion Object     * ********* *******
    */
    companion object {
        private val tag = FuellingNotSignInDialog::class.java.simpleName
    }

    override fun getViewModelClass() = FuellingVM::class.java
    override val isBackHandled: Boolean
        get() = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        isInitialized = true
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
