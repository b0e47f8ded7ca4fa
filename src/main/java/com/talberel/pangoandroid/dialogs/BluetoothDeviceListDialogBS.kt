package com.talberel.pangoandroid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBottomSheetBaseDialog
import com.talberel.pangoandroid.vm.BluetoothVM

/**
 * The list of the phone's paired Bluetooth devices, the car's ones checked: the user checks the
 * car's devices and saves them (automatic parking starts when the phone connects to one).
 */
class BluetoothDeviceListDialogBS : PBottomSheetBaseDialog<BluetoothVM>() {

    override fun getViewModelClass(): Class<BluetoothVM> = BluetoothVM::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_bluetooth_device_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.bluetooth_selection_view_title_text_view).text =
            stringsProvider.getServerString("Zazti_BlueTooth_DefentionScreen_Info")
        view.findViewById<TextView>(R.id.bluetooth_list_title_text_view).text =
            stringsProvider.getServerString("Zazti_BlueTooth_DefentionScreen_Title")
        view.findViewById<TextView>(R.id.bluetooth_empty_list_view_title).text =
            stringsProvider.getServerString("Zazti_BlueTooth_DefentionScreen_NotFoundTitle")
        view.findViewById<TextView>(R.id.bluetooth_empty_list_view_subtitle).text =
            stringsProvider.getServerString("Zazti_BlueTooth_DefentionScreen_NotFoundSubTitle")

        val devices = viewModel.getPairedDevices()
        val list = view.findViewById<ListView>(R.id.bluetooth_list_view)
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_multiple_choice, devices.map { it.name })
        list.emptyView = view.findViewById(R.id.bluetooth_empty_list_view)
        devices.forEachIndexed { position, device -> list.setItemChecked(position, device.isDevicePreferred) }

        val save = view.findViewById<TextView>(R.id.tv_bluetooth_accept_btn)
        save.text = stringsProvider.getServerString("Zazti_BlueTooth_DefentionScreen_SaveButton")
        save.setOnClickListener {
            viewModel.saveChosenDevices(devices.filterIndexed { position, _ -> list.isItemChecked(position) })
            closeDialog()
        }
    }
}
