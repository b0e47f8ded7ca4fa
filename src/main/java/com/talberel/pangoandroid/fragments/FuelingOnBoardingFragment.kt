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
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.vm.FuellingRegisterVM
import kotlinx.android.synthetic.main.fragment_fueling_onboarding.*
import java.util.Locale

class FuelingOnBoardingFragment : PBaseFragment<FuellingRegisterVM>(),
    PToolbar.ToolbarBackClickListener, View.OnClickListener {
    private val tag = FuelingOnBoardingFragment::class.java.simpleName

    override fun initToolbar() {
        super.initToolbar()
        toolbar_fueling_on_boarding.refreshLayout()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        mViewModel.directionsEvent().observe(viewLifecycleOwner, Observer { action ->
            if (action != null) {
                findNavController().navigate(action)
            }
        })
        mViewModel.progressEvent().observe(viewLifecycleOwner, Observer { show ->
            if (show != null) {
                if (show) {
                    listener.showProgress(tag)
                } else {
                    listener.hideProgress(tag)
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

    override fun showError(activity: FragmentActivity?) {
        ToastUtils.trackScreen(activity, getString(R.string.fuelling_service_failed))
        ToastUtils.trackEvent(getString(R.string.fuelling_service_failed))
    }

    override fun onBackClick() {
        findNavController().navigateUp()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.tv_fueling_next_text -> {
                mViewModel.onStartClicked()
                ToastUtils.trackEvent(getString(R.string.take_ticket))
                Leanplum.track(getString(R.string.take_ticket))
            }
            R.id.iv_fueling_info -> {
                openWebPopup(
                    "Fueling_info_web",
                    StringResources.getString("Fuelling_Information_Popup_Title"),
                    ""
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        isThisTheHomeScreen = true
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
        tv_fuel_onboarding_title.text = StringResources.getString("FuelingWelcomeScreen_MainTitle")
        tv_fuel_onbording_subtitle.text = StringResources.getString("FuelingWelcomeScreen_SecondaryTitle")
        tv_fuel_ticket_first.text = StringResources.getString("FuelingWelcomeScreen_TicketTitle")
        tv_fuel_ticket_second.text = StringResources.getString("FuelingWelcomeScreen_TicketSubtitle")
        val termsText = StringResources.getString("FuelingWelcomeScreen_TicketTerms")
        if (termsText.isNotEmpty()) {
            tv_fuel_ticket_third.text = termsText
        } else
            tv_fuel_ticket_third.visibility = View.INVISIBLE
        tv_fueling_next_text.text = StringResources.getString("FuelingWelcomeScreen_StartButton")
        val langCode = mViewModel.languageCode()
        if (TextUtils.equals(langCode.toLowerCase(Locale.getDefault()), "en")) {
            iv_fueling_logo.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_fuelling_in_your_gas_transparent_background_logo_2
                )
            )
        }
        iv_fueling_info.setOnClickListener(this)
        iv_fueling_info.contentDescription = StringResources.getString("Accessibility_MoreInfoAboutService")
        tv_fueling_next_text.setOnClickListener(this)
        tv_fueling_next_text.contentDescription =
            StringResources.getString("Accessibility_NextPage")
        cl_fuel_onboarding_container.contentDescription =
            StringResources.getString("Accessibility_FuelingOnBoarding_GasInPangoWithSonol")


    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
