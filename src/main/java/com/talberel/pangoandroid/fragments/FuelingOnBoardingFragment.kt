package com.talberel.pangoandroid.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.leanplum.Leanplum
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.vm.FuellingRegisterVM
import kotlinx.android.synthetic.main.fragment_fueling_onboarding.*
import java.util.Locale

class FuelingOnBoardingFragment : PBaseFragment<FuellingRegisterVM>(),
    PToolbar.ToolbarBackClickListener, View.OnClickListener {
    private val tag = FuelingOnBoardingFragment::class.java.simpleName

    private fun initToolbar() {
        toolbar_fueling_on_boarding.refresh()
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.navigationEvent.observe(viewLifecycleOwner, Observer { action ->
            if (action != null) {
                findNavController().navigate(action)
            }
        })
        viewModel.failureEvent.observe(viewLifecycleOwner, Observer { failed ->
            if (failed == true) showError(activity)
        })
        viewModel.loadingState.observe(viewLifecycleOwner, Observer { show ->
            if (show != null) {
                if (show) {
                    progressHandler.showProgress(tag)
                } else {
                    progressHandler.hideProgress(tag)
                }
            }
        })
    }


    override fun getViewModelClass(): Class<FuellingRegisterVM> {
        return FuellingRegisterVM::class.java
    }

    override fun setupToolbar(toolbar: PToolbar) {
        super.setupToolbar(toolbar)
        toolbar.setMenuButtonVisibility(View.INVISIBLE)
        toolbar.setBackButtonVisibility(View.VISIBLE)
        toolbar.setToolbarMenuClickListener(null)
        toolbar.setBackClickListener(this)
    }

    private fun showError(activity: FragmentActivity?) {
        firebaseAnalytics.setCurrentScreen(activity, getString(R.string.fuelling_service_failed))
        firebaseAnalytics.logEvent(getString(R.string.fuelling_service_failed))
    }

    override fun onBackClicked() {
        findNavController().navigateUp()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObservers()
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.tv_fueling_next_text -> {
                viewModel.onStartClicked()
                firebaseAnalytics.logEvent(getString(R.string.take_ticket))
                Leanplum.track(getString(R.string.take_ticket))
            }
            R.id.iv_fueling_info -> {
                findNavController().navigate(MainGraphDirections.htmlDirections(0, "Fueling_info_web", null, true, 0, 0, 0,
                    false, true, stringsProvider.getServerString("Fuelling_Information_Popup_Title"), "", 0, 0))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fueling_onboarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar_fueling_on_boarding)
        initToolbar()
        tv_fuel_onboarding_title.text = stringsProvider.getServerString("FuelingWelcomeScreen_MainTitle")
        tv_fuel_onbording_subtitle.text = stringsProvider.getServerString("FuelingWelcomeScreen_SecondaryTitle")
        tv_fuel_ticket_first.text = stringsProvider.getServerString("FuelingWelcomeScreen_TicketTitle")
        tv_fuel_ticket_second.text = stringsProvider.getServerString("FuelingWelcomeScreen_TicketSubtitle")
        val termsText = stringsProvider.getServerString("FuelingWelcomeScreen_TicketTerms")
        if (termsText.isNotEmpty()) {
            tv_fuel_ticket_third.text = termsText
        } else
            tv_fuel_ticket_third.visibility = View.INVISIBLE
        tv_fueling_next_text.text = stringsProvider.getServerString("FuelingWelcomeScreen_StartButton")
        val langCode = viewModel.languageCode()
        if (TextUtils.equals(langCode.lowercase(Locale.getDefault()), "en")) {
            iv_fueling_logo.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_fuelling_in_your_gas_transparent_background_logo_2
                )
            )
        }
        iv_fueling_info.setOnClickListener(this)
        iv_fueling_info.contentDescription = stringsProvider.getServerString("Accessibility_MoreInfoAboutService")
        tv_fueling_next_text.setOnClickListener(this)
        tv_fueling_next_text.contentDescription =
            stringsProvider.getServerString("Accessibility_NextPage")
        cl_fuel_onboarding_container.contentDescription =
            stringsProvider.getServerString("Accessibility_FuelingOnBoarding_GasInPangoWithSonol")


    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
