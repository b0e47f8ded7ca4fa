package com.talberel.pangoandroid.fragments.iparked

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.navigation.fragment.NavHostFragment
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.views.PTextView
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.vm.IParkedVM

/** The car's Bluetooth device that iParked listens to, chosen among the phone's paired devices. */
class IParkedBluetoothFragment : PBaseFragment<IParkedVM>(), PToolbar.ToolbarBackClickListener {

    override fun getViewModelClass(): Class<IParkedVM> = IParkedVM::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_iparked_bluetooth, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view.findViewById(R.id.toolbar_iparked_bluetooth))
        view.findViewById<PTextView>(R.id.tv_iparked_bluetooth_title).text = viewModel.getString("IParked_Bluetooth_Choose")
        val devices = viewModel.pairedDevices()
        view.findViewById<PTextView>(R.id.tv_iparked_bluetooth_empty).apply {
            text = viewModel.getString("IParked_Bluetooth_NoPairedDevices")
            visibility = if (devices.isEmpty()) View.VISIBLE else View.GONE
        }
        val group = view.findViewById<RadioGroup>(R.id.rg_iparked_devices)
        val selected = viewModel.selectedDevice()
        devices.forEach { device ->
            val button = RadioButton(requireContext()).apply {
                id = View.generateViewId()
                text = device.name
            }
            group.addView(button)
            if (device == selected) {
                group.check(button.id)
            }
            button.setOnClickListener { viewModel.chooseDevice(device) }
        }
    }

    override fun setupToolbar(toolbar: PToolbar) {
        super.setupToolbar(toolbar)
        toolbar.setToolbarTitle(viewModel.getString("IParked_Bluetooth_Title"))
        toolbar.setMenuButtonVisibility(View.INVISIBLE)
        toolbar.setBackButtonVisibility(View.VISIBLE)
        toolbar.setBackClickListener(this)
    }

    override fun onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp()
    }
}
