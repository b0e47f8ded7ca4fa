/*
 * Dialog that walks the user through the location and camera permissions needed for PT
 * registration. When the view is created it asks PTRegistrationVM to check permissions. The view
 * model's permissionDialogData opens a PermissionMessageDialog, and the user's answer comes back
 * as a broadcast that either requests the matching permission or closes the dialog. Permission
 * results are re-checked, and a settings dialog answer either opens app settings or closes the
 * dialog. A true successEvent navigates to registration. Both broadcast receivers exist only
 * between onResume and onPause.
 */
package com.talberel.pangoandroid.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseDialog
import com.talberel.pangoandroid.base.broadcastevent.BroadcastEvent
import com.talberel.pangoandroid.base.broadcastevent.EventManager
import com.talberel.pangoandroid.coordinator.PTCoordinator
import com.talberel.pangoandroid.dialogs.PermissionMessageDialog
import com.talberel.pangoandroid.entities.PermissionDialogData
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.vm.PTRegistrationVM
import javax.inject.Inject

class PTPermissionsDialog : PBaseDialog<PTRegistrationVM>(), View.OnClickListener, PToolbar.ToolbarBackClickListener{

    @Inject
    lateinit var coordinator: PTCoordinator

    private val tag = PTPermissionsDialog::class.java.simpleName
    /**
     * Ids returned by EventManager.registerReceiver, kept so onPause unregisters the same
     * receivers that onResume created.
     */
    private var permissionsReceiverId: String? = null
    private var preReceiverId: String? = null

    override fun setupObservers() {
        super.setupObservers()

        // Delivers the request code of a finished permission request to handlePermissionResult.
        viewModel.permissionResult.observe(viewLifecycleOwner, Observer {
            if(it != null) {
                handlePermissionResult(it)
            }
        })

        viewModel.closeDialogEvent.observe(viewLifecycleOwner, Observer {
            if(it != null) {
                closeDialog()
            }
        })

        viewModel.permissionDialogData.observe(viewLifecycleOwner, Observer {
            if (it != null){
                showPermissionMessage(it)
            }
        })

        // Only a true value navigates to PT registration; false and null are ignored.
        viewModel.successEvent.observe(viewLifecycleOwner, Observer {
            if (it != null){
                if (it){
                    NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionGlobalToPTRegistration())
                }
            }
        })

    }

    fun showPermissionMessage(permissionDialogData: PermissionDialogData?) {
        // Shown through childFragmentManager, so the message dialog belongs to this dialog's
        // fragment manager.
        val preDialog = PermissionMessageDialog.newInstance(permissionDialogData)
        preDialog.show(childFragmentManager, PermissionMessageDialog.TAG)


    }
    override fun getViewModelClass(): Class<PTRegistrationVM> {
        return PTRegistrationVM::class.java
    }

    /**
     * The toolbar back button closes the dialog, while onBackPressed keeps the system back key
     * from doing so.
     */
    override fun onBackClicked() {
        closeDialog()
    }

    // The back key does not dismiss the dialog (it is handled here)
    override fun onBackPressed(): Boolean {
        return true
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_pt_registration_permissions, null) as ViewGroup
        // The root is made transparent so only the layout's own content is drawn over what lies
        // behind the dialog.
        root.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        root.setBackgroundColor(Color.TRANSPARENT)
        return root
    }

    override fun onClick(v: View?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before checkPermissions is called, so the view model's reply is
        // handled by them.
        setupObservers()
        setupViews()
        viewModel.checkPermissions()
    }

    /**
     * 249 and 181 are the request codes passed by showLocationPermissionDialog and
     * showCameraPermissionDialog; either one re-runs the permission check, and any other code is
     * ignored.
     */
    private fun handlePermissionResult(requestCode: Int) {
        when(requestCode) {
            249,181 -> {
                viewModel.checkPermissions()
            }
        }
    }

    private fun showLocationPermissionDialog() {
        val title = stringsProvider.getString("PTRegistration_LocationPermissions_Settings_Text")
        val settingsPositive = stringsProvider.getString("Permissions_SettingsDialog_Positive")
        val settingsNegative = stringsProvider.getString("Permissions_SettingsDialog_Negative")
        // Requests fine location only; the request code 249 routes the result back to
        // handlePermissionResult.
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

        requestPermissionsWithSettingsDialog(permissions, title, 249, settingsPositive, settingsNegative, tag,R.drawable.ic_location_permission,false)
    }

    private fun showCameraPermissionDialog() {
        val title = stringsProvider.getString("PTRegistration_CameraPermissions_Settings_Text")
        val settingsPositive = stringsProvider.getString("Permissions_SettingsDialog_Positive")
        val settingsNegative = stringsProvider.getString("Permissions_SettingsDialog_Negative")
        // Requests the camera permission under request code 181, which handlePermissionResult also
        // recognises.
        val permissions = arrayOf(Manifest.permission.CAMERA)

        requestPermissionsWithSettingsDialog(permissions, title, 181, settingsPositive, settingsNegative, tag,R.drawable.ic_camera_permission,false)
    }


    private fun setupViews() {

    }



    /**
     * Unregisters both receivers so broadcasts are not handled while the dialog is paused.
     */
    override fun onPause() {
        super.onPause()
        EventManager.getInstance().unregisterReceiver(requireContext(), preReceiverId)
        EventManager.getInstance().unregisterReceiver(requireContext(), permissionsReceiverId)
    }

    override fun onResume() {
        super.onResume()

        // Handles the user's answer to the PermissionMessageDialog, matched by its dialog tag. A
        // true action requests the matching permission; a false or missing action closes the
        // dialog. An unknown tag is ignored.
        preReceiverId = EventManager.getInstance().registerReceiver(requireContext(), object: BroadcastEvent.BroadcastListener {
            override fun onReceive(context: Context?, intent: Intent) {
                intent.extras?.let {

                    if(intent.extras?.getString("pre_permissions_dialog_tag")=="pre_permissions_ptregistration_location")
                    {
                        if (intent.extras?.getBoolean("pre_permissions_dialog_action") == true) {
                            showLocationPermissionDialog()
                        } else {
                            closeDialog()
                        }
                    }
                    else if(intent.extras?.getString("pre_permissions_dialog_tag")=="pre_permissions_ptregistration_camera")
                    {
                        if (intent.extras?.getBoolean("pre_permissions_dialog_action") == true) {
                            showCameraPermissionDialog()
                        } else {
                            closeDialog()
                        }
                    }
                }
            }
        }, "pre_permissions_receiver")


        // Handles the settings dialog answer: a true "simple_dialog_action" opens app settings,
        // while false or a missing key closes the dialog.
        permissionsReceiverId = EventManager.getInstance().registerReceiver(requireContext(), object: BroadcastEvent.BroadcastListener {
            override fun onReceive(context: Context?, intent: Intent) {
                intent.extras?.let {
                    if(it.getBoolean("simple_dialog_action")) {
                        val settingsTag = it.getString("permissions_settings_tag")
                        // The settings tag arrives as a string and is parsed to an int; a missing
                        // tag passes -1.
                        openAppSettings(settingsTag?.toInt() ?: -1)
                    } else {
                        closeDialog()
                    }
                }
            }
        }, "permissions_settings")
    }







}
