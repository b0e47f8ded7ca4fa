/*
 * Shows the fuelling view model's pump list in a full-height, expanded bottom sheet and closes it
 * as soon as a pump is tapped. The adapter's click callback passes the tapped Int, converted to a
 * String, to onPumpSelected before calling dismiss, so the view model receives the selection
 * before the sheet goes away.
 */
package com.talberel.pangoandroid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.adapters.PumpAdapter
import com.talberel.pangoandroid.base.PBottomSheetBaseDialog
import com.talberel.pangoandroid.views.SimpleDividerItemDecoration
import com.talberel.pangoandroid.vm.FuellingVM
import kotlinx.android.synthetic.main.pump_layout.*

class PumpBS : PBottomSheetBaseDialog<FuellingVM>() {

    private lateinit var pumpAdapter: PumpAdapter

    override fun getViewModelClass(): Class<FuellingVM> = FuellingVM::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the base bottom sheet already holds full height and
        // the expanded state during its own onCreate.
        mIsFullHeight = true
        defaultBehavior = Behavior.STATE_EXPANDED
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pump_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Int from the adapter is sent as its decimal string; for example, 4 becomes "4".
        pumpAdapter = PumpAdapter(viewModel.getPumpList()) { pumpNumber: Int ->
            viewModel.onPumpSelected(pumpNumber.toString())
            dismiss()
        }
        rv_pumps.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = pumpAdapter
            addItemDecoration(
                SimpleDividerItemDecoration(requireContext())
            )
        }
        // The header text comes from the strings provider and is set after the list is wired up.
        tv_pump_header.text = stringsProvider.getServerString("FuelingMainScreen_PumpHeader")
    }

    override fun isDraggable(): Boolean {
        return false
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
