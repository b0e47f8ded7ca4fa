package com.talberel.pangoandroid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.talberel.pangoandroid.base.PBottomSheetBaseDialog
import com.talberel.pangoandroid.databinding.ZaztiDialogBinding
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionFlowDialogData
import com.talberel.pangoandroid.utils_and_helpers.permissions.showPermissionSettingsDialog
import com.talberel.pangoandroid.vm.BluetoothVM

/**
 * The automatic parking ("zazti") settings sheet: whether a parking it starts also ends by itself,
 * and the car's Bluetooth devices, whose row opens their list (after the Bluetooth permissions).
 */
class ZaztiDialog : PBottomSheetBaseDialog<BluetoothVM>() {

    private var binding: ZaztiDialogBinding? = null

    override fun getViewModelClass(): Class<BluetoothVM> = BluetoothVM::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ZaztiDialogBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val zazti = binding!!.zaztiBinding
        zazti.zaztiTitle.text = stringsProvider.getServerString("SettingsScreen_ZaztiService")
        zazti.zaztiAutoEndTitle.text = stringsProvider.getServerString("Zazti_Settings_AutoEnd")
        zazti.zaztiAutoEndSwitch.isChecked = viewModel.isAutoEnd()
        zazti.zaztiAutoEndSwitch.setOnCheckedChangeListener { _, checked -> viewModel.setAutoEnd(checked) }
        zazti.zaztiBluetoothTitle.text = stringsProvider.getServerString("Zazti_BlueTooth_MyAccount_Button_Title")
        viewModel.chosenDevicesText.observe(viewLifecycleOwner) { zazti.zaztiBluetoothDevices.text = it }
        zazti.zaztiBluetoothLayout.setOnClickListener { viewModel.onBluetoothRowClick() }
        viewModel.navigationEvent.observe(viewLifecycleOwner) { directions ->
            directions?.let { findNavController().navigate(it) }
        }
        viewModel.attachPermissionFlow(viewLifecycleOwner, requireActivity())
        viewModel.getPermissionFlowDialogEvent().observe(viewLifecycleOwner, ZaztiRationaleObserver(this))
    }

    /** A Bluetooth permission refused for good: the user is told to grant it in the app's settings. */
    fun showSpecificRational(data: PermissionFlowDialogData?) {
        if (data != null) {
            showPermissionSettingsDialog(this, viewModel)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
