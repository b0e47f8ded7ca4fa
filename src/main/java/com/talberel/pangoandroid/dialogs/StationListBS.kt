/*
 * Shows the stations from FuellingVM in a bottom sheet. Tapping a station closes the sheet and
 * then passes that station to the view model. The list is read once, when the view is created.
 */
package com.talberel.pangoandroid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.adapters.StationAdapter
import com.talberel.pangoandroid.base.PBottomSheetBaseDialog
import com.talberel.pangoandroid.views.SimpleDividerItemDecoration
import com.talberel.pangoandroid.vm.FuellingVM
import kotlinx.android.synthetic.main.bs_chee_fs_sample.*

class StationListBS : PBottomSheetBaseDialog<FuellingVM>() {
    override fun getViewModelClass(): Class<FuellingVM> = FuellingVM::class.java

    lateinit var adapter: StationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bs_chee_fs_sample, container, false)
    }

    // Every pause, including the user leaving the app, calls closeDialog.
    override fun onPause() {
        super.onPause()
        closeDialog()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tv_station_list_header_text.text = stringsProvider.getServerString("FuelingStationListPopup_Header")

        // The click handler calls closeDialog before onStationSelected, so the view model receives
        // the selection after the sheet has been asked to close.
        adapter = StationAdapter(
                stationClickListener = { station ->
                    closeDialog()
                    viewModel.onStationSelected(station)
                },
                // the list is not filtered here, so it never reports "no result"
                noResultListener = { }
        )

        rv_station_list_bs.adapter = adapter
        rv_station_list_bs.layoutManager = LinearLayoutManager(requireContext())
        rv_station_list_bs.addItemDecoration(SimpleDividerItemDecoration(requireContext()))

        // The !! means a null from getStations throws NullPointerException here instead of showing
        // an empty list.
        val list = viewModel.getStations()
        adapter.updateStations(list!!)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
