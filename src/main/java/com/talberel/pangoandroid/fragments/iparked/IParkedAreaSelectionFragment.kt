package com.talberel.pangoandroid.fragments.iparked

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.navigation.fragment.NavHostFragment
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.views.PTextView
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.vm.IParkedVM

/** The places where iParked does not remind: each can be removed, and the button adds one through the search. */
class IParkedAreaSelectionFragment : PBaseFragment<IParkedVM>(), PToolbar.ToolbarBackClickListener {

    override fun getViewModelClass(): Class<IParkedVM> = IParkedVM::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_iparked_area_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view.findViewById(R.id.toolbar_iparked_areas))
        view.findViewById<PTextView>(R.id.tv_iparked_areas_title).text = viewModel.getString("IParked_Areas_Title")
        view.findViewById<PTextView>(R.id.tv_iparked_add_area).apply {
            text = viewModel.getString("IParked_Areas_Add")
            setOnClickListener {
                NavHostFragment.findNavController(this@IParkedAreaSelectionFragment).navigate(MainGraphDirections.actionToAreaSearch())
            }
        }
        val list = view.findViewById<LinearLayout>(R.id.ll_iparked_areas)
        viewModel.restrictedAreas.observe(viewLifecycleOwner) { areas ->
            list.removeAllViews()
            areas.orEmpty().forEach { area ->
                val row = layoutInflater.inflate(R.layout.item_iparked_row, list, false)
                row.findViewById<PTextView>(R.id.tv_iparked_row_text).text = area.address
                row.findViewById<View>(R.id.iv_iparked_row_remove).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { viewModel.removeArea(area) }
                }
                list.addView(row)
            }
        }
    }

    override fun setupToolbar(toolbar: PToolbar) {
        super.setupToolbar(toolbar)
        toolbar.setToolbarTitle(viewModel.getString("IParked_Main_AreasTitle"))
        toolbar.setMenuButtonVisibility(View.INVISIBLE)
        toolbar.setBackButtonVisibility(View.VISIBLE)
        toolbar.setBackClickListener(this)
    }

    override fun onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp()
    }
}
