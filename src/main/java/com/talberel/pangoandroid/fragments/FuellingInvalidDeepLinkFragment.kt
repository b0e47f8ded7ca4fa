package com.talberel.pangoandroid.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.NavHostFragment

import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.views.PTextView
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.vm.FuellingVM

class FuellingInvalidDeepLinkFragment : PBaseFragment<FuellingVM>(), PToolbar.ToolbarBackClickListener,
    View.OnClickListener {
    val logTag = this::class.java.simpleName

    private var deepLinkText: String? = null

    override fun initObservers() {
        super.initObservers()
        viewModel.loadingState.observe(viewLifecycleOwner, {
            when(it){
                true -> progressHandler.showProgress(logTag)
                false -> progressHandler.hideProgress(logTag)
            }
        })
    }

    override fun getViewModelClass(): Class<FuellingVM> = FuellingVM::class.java

    override fun setupToolbar(toolbar: PToolbar) {
        super.setupToolbar(toolbar)
        toolbar.setToolbarTitle(stringsProvider.getServerString("FuelingWelcomeScreen_Title"))
        toolbar.setMenuButtonVisibility(View.INVISIBLE)
        toolbar.setBackButtonVisibility(View.VISIBLE)
        toolbar.setToolbarMenuClickListener(null)
        toolbar.setBackClickListener(this)
    }

    override fun onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObservers()
        progressHandler.hideProgress(logTag)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_fuelling_invalid_deeplink_button->{
                utils.callHelpDesk(context, stringsProvider)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val qr = FuellingInvalidDeepLinkFragmentArgs.fromBundle(it).errorMessage
            this.deepLinkText = qr
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fuelling_invalid_deep_link, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<PToolbar>(R.id.toolbar_fuelling_invalid_deeplink).let { toolbar ->
            setupToolbar(toolbar)
        }
        //Setting the up views
        requireView().findViewById<PTextView>(R.id.tv_fuelling_invalid_deeplink_header).let {
            it.text = stringsProvider.getServerString("FuellingInvalidDeepLink_Header")
        }
        requireView().findViewById<PTextView>(R.id.tv_fuelling_invalid_deeplink_text).let {
            it.text = deepLinkText
        }
        requireView().findViewById<PTextView>(R.id.tv_fuelling_invalid_deeplink_button).let {
            it.text = stringsProvider.getServerString("FuellingInvalidDeepLink_Button")
        }
        requireView().findViewById<PTextView>(R.id.tv_fuelling_invalid_deeplink_button).setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
