package com.talberel.pangoandroid.fragments.iparked

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.navigation.fragment.NavHostFragment
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.views.PTextView
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.vm.IParkedVM

/**
 * Finds a place to add: each text typed is searched by the places service and its suggestions are
 * listed; the chosen one (or the current location) is added and the screen closes.
 */
class IParkedAreaSearchFragment : PBaseFragment<IParkedVM>(), PToolbar.ToolbarBackClickListener {

    override fun getViewModelClass(): Class<IParkedVM> = IParkedVM::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_iparked_area_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.startAreaSearch()
        setupToolbar(view.findViewById(R.id.toolbar_iparked_area_search))
        view.findViewById<EditText>(R.id.et_iparked_area_search).apply {
            hint = viewModel.getString("IParked_AreaSearch_Hint")
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = viewModel.searchAreas(s?.toString().orEmpty())
            })
        }
        view.findViewById<PTextView>(R.id.tv_iparked_current_location).apply {
            text = viewModel.getString("IParked_AreaSearch_CurrentLocation")
            setOnClickListener { viewModel.chooseCurrentLocation() }
        }
        val list = view.findViewById<LinearLayout>(R.id.ll_iparked_area_suggestions)
        viewModel.areaSuggestions.observe(viewLifecycleOwner) { predictions ->
            list.removeAllViews()
            predictions.orEmpty().forEach { prediction ->
                val row = layoutInflater.inflate(R.layout.item_iparked_row, list, false)
                row.findViewById<PTextView>(R.id.tv_iparked_row_text).text = prediction.description
                row.setOnClickListener { viewModel.chooseArea(prediction) }
                list.addView(row)
            }
        }
        viewModel.addedArea.observe(viewLifecycleOwner) { area ->
            if (area != null) {
                NavHostFragment.findNavController(this).popBackStack()
            }
        }
    }

    override fun setupToolbar(toolbar: PToolbar) {
        super.setupToolbar(toolbar)
        toolbar.setToolbarTitle(viewModel.getString("IParked_AreaSearch_Title"))
        toolbar.setMenuButtonVisibility(View.INVISIBLE)
        toolbar.setBackButtonVisibility(View.VISIBLE)
        toolbar.setBackClickListener(this)
    }

    override fun onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp()
    }
}
