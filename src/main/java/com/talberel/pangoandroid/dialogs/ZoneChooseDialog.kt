/*
 * Shows a zone message whose title and description come from the navigation arguments. Approve
 * calls onZoneApproved. Back and the close icon both call onZoneDeclined. Each of these buttons
 * then dismisses the dialog.
 */
package com.talberel.pangoandroid.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseDialog
import com.talberel.pangoandroid.extentions.setTextValue
import com.talberel.pangoandroid.vm.ParkingVM
import kotlinx.android.synthetic.main.dlg_choose_zone_message.*

class ZoneChooseDialog : PBaseDialog<ParkingVM>(), View.OnClickListener {

    // Both texts stay empty when no arguments bundle is passed.
    private var messageTitle :String = ""
    private var messageDescription :String = ""

    override fun getViewModelClass(): Class<ParkingVM> = ParkingVM::class.java

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // A back press can still cancel the dialog, but that path skips onClick, so neither view
        // model callback runs. Taps outside the dialog are ignored.
        dialog.setCancelable(true)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // This is assigned before super.onCreate runs.
        this.fullScreen = true
        super.onCreate(savedInstanceState)
        arguments?.let {
            val bundle = ZoneChooseDialogArgs.fromBundle(it)
            messageTitle = bundle.messageTitle
            messageDescription = bundle.messageDescription
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dlg_choose_zone_message, container, false)
    }

    override fun shouldShowTitle(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The width is fixed at 300 dp converted to pixels, and the height wraps the content.
        dialog!!.window?.setLayout(utils.convertDpToPixels(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT)
        tv_zone_title.text = messageTitle

        tv_zone_text.text = messageDescription

        tv_zone_button.text = stringsProvider.getServerString("ZonesMessagePopup_Approve")
        tv_zone_button.setOnClickListener(this)

        tv_zone_back.setTextValue(stringsProvider.getServerString("ZonesMessagePopup_Back"))
        tv_zone_back.setOnClickListener(this)

        iv_zone_close.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Only the three registered view ids are handled. A null view or any other id falls through
    // the when and does nothing.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_zone_button -> {
                viewModel.onZoneApproved()
                dismiss()
            }
            R.id.tv_zone_back, R.id.iv_zone_close ->{
                viewModel.onZoneDeclined()
                dismiss()
            }
        }
    }
}
