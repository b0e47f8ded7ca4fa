package com.talberel.pangoandroid.fragments

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.leanplum.Leanplum
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.views.PTextView
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.views.PinEditText
import com.talberel.pangoandroid.vm.FuellingRegisterVM

class FuellingSubmitUserFragment : PBaseFragment<FuellingRegisterVM>(), PToolbar.ToolbarBackClickListener, View.OnClickListener,
        TextWatcher {


    private val tag = FuellingSubmitUserFragment::class.java.simpleName
    private var headerText : String? = null
    private var subHeaderText : String? = null
    private var isRegisteredUser : Boolean? = null

    override fun initObservers() {
        super.initObservers()
        viewModel.navigationEvent.observe(viewLifecycleOwner, Observer {
            if(it != null) {
                utils.hideKeyboard(activity)
                NavHostFragment.findNavController(this).navigate(it)
            }

        })

        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            if(it != null) {
                if(it) {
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
        toolbar.setToolbarTitle(stringsProvider.getServerString("FuelingWelcomeScreen_Title"))
        toolbar.setMenuButtonVisibility(View.INVISIBLE)
        toolbar.setBackButtonVisibility(View.VISIBLE)

        toolbar.setToolbarMenuClickListener(null)
        toolbar.setBackClickListener(this)
    }

    override fun onBackClicked() {
        utils.hideKeyboard(activity)
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObservers()
        progressHandler.hideProgress(tag)
    }


    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tv_fueling_submit_user_finish -> {
                firebaseAnalytics.logEvent(getString(R.string.Leanplum_FuelingPasswordScreen_SetButton_Push))
                Leanplum.track(getString(R.string.Leanplum_FuelingPasswordScreen_SetButton_Push))
                if (isRegisteredUser!!){
                    viewModel.loginUser(requireView().findViewById<PinEditText>(R.id.et_pin_code).text.toString())
                } else {
                    viewModel.registerUser(requireView().findViewById<PinEditText>(R.id.et_pin_code).text.toString())
                }
            }
            R.id.tv_fueling_submit_user_terms -> {
                NavHostFragment.findNavController(this).navigate(MainGraphDirections.htmlDirections(0, "Fueling_info_web", null,
                    true, 0, 0, 0, false, true, stringsProvider.getServerString("Fuelling_Information_Popup_Title"), "", 0, 0))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val args = FuellingSubmitUserFragmentArgs.fromBundle(it)
            headerText = args.header
            subHeaderText = args.description
            isRegisteredUser = !args.isNewPassword
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fuelling_submit_user, container, false)
    }

    override fun onPause() {
        super.onPause()
        utils.hideKeyboard(requireContext(),requireView().findViewById<PinEditText>(R.id.et_pin_code))
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s.toString().length == 4) {
            requireView().findViewById<PTextView>(R.id.tv_fueling_submit_user_finish).isEnabled = true
            requireView().findViewById<PTextView>(R.id.tv_fueling_submit_user_finish).alpha = 1.0f
        } else {
            requireView().findViewById<PTextView>(R.id.tv_fueling_submit_user_finish).isEnabled = false
            requireView().findViewById<PTextView>(R.id.tv_fueling_submit_user_finish).alpha = 0.5f
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(requireView().findViewById<PToolbar>(R.id.toolbar_fueling_submit_user))

        requireView().findViewById<PTextView>(R.id.tv_submit_user_header).text =headerText
        requireView().findViewById<PTextView>(R.id.tv_submit_user_sub_header).text = subHeaderText

        // Set text at Button
        requireView().findViewById<PTextView>(R.id.tv_fueling_submit_user_finish).text = stringsProvider.getServerString("FuelingPasswordScreen_Button")
        requireView().findViewById<PTextView>(R.id.tv_fueling_submit_user_finish).setOnClickListener(this)

        requireView().findViewById<PinEditText>(R.id.et_pin_code).requestFocus()
        utils.openKeyboard(activity,requireView().findViewById<PinEditText>(R.id.et_pin_code))
        requireView().findViewById<PTextView>(R.id.tv_fueling_submit_user_finish).isEnabled = false
        requireView().findViewById<PTextView>(R.id.tv_fueling_submit_user_finish).alpha = 0.5f

        val privacy = stringsProvider.getServerString("FuellingTermsOfUse_Text")

        val content = SpannableString(stringsProvider.getServerString("FuellingTermsOfUse_Link"))
        content.setSpan(UnderlineSpan(), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<PTextView>(R.id.tv_fueling_submit_user_terms).text = TextUtils.concat(privacy," ",content)
        requireView().findViewById<PTextView>(R.id.tv_fueling_submit_user_terms).setOnClickListener(this)

        requireView().findViewById<PinEditText>(R.id.et_pin_code).addTextChangedListener(this)


        firebaseAnalytics.logEvent(getString(R.string.Leanplum_FuelingPasswordScreen_Push))
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
    override fun afterTextChanged(s: Editable?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
