/*
 * Shows an expanded, non-draggable bottom sheet with two radio options. Their texts, alpha,
 * checked state and clickability come from ParkingVM's businessPrivateData. The options are bound
 * once in onViewCreated. Taps on the clickable overlay views reach onClick, which hands the tapped
 * view id to the view model to act on. An observer registered in onActivityCreated calls dismiss when
 * the view model's dismiss event emits true.
 */
package com.talberel.pangoandroid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBottomSheetBaseDialog
import com.talberel.pangoandroid.entities.BusinessPrivateBSData
import com.talberel.pangoandroid.views.PTextView
import com.talberel.pangoandroid.vm.ParkingVM

class BusinessPrivateSelectionBS : PBottomSheetBaseDialog<ParkingVM>(), View.OnClickListener {
    companion object {
        private val TAG: String = BusinessPrivateSelectionBS::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both flags are set before super.onCreate, so they are already in place when the base
        // class's onCreate runs.
        isCancelable = true
        defaultBehavior = Behavior.STATE_EXPANDED
        super.onCreate(savedInstanceState)
    }

    override fun isDraggable(): Boolean = false

    override fun getViewModelClass(): Class<ParkingVM> {
        return ParkingVM::class.java
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.business_private_selection_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModelData()
    }

    private fun bindViewModelData() {
        // Reads the current snapshot once; later changes to businessPrivateData are not re-bound
        // unless this runs again.
        bindData(viewModel.businessPrivateData)
    }

    private fun bindData(data: BusinessPrivateBSData) {
        requireView().requireViewById<PTextView>(R.id.tv_business_private_selection_op_top_title).text = data.top.title
        requireView().requireViewById<PTextView>(R.id.tv_business_private_selection_op_top_text).text = data.top.text
        requireView().requireViewById<PTextView>(R.id.tv_business_private_selection_op_bottom_title).text = data.bottom.title
        requireView().requireViewById<PTextView>(R.id.tv_business_private_selection_op_bottom_text).text = data.bottom.text
        requireView().requireViewById<PTextView>(R.id.tv_business_private_selection_op_top_title).alpha = data.top.alpha
        requireView().requireViewById<PTextView>(R.id.tv_business_private_selection_op_top_text).alpha = data.top.alpha
        requireView().requireViewById<RadioButton>(R.id.radio_business_private_selection_op_top).alpha = data.top.alpha
        requireView().requireViewById<PTextView>(R.id.tv_business_private_selection_op_bottom_title).alpha = data.bottom.alpha
        requireView().requireViewById<PTextView>(R.id.tv_business_private_selection_op_bottom_text).alpha = data.bottom.alpha
        requireView().requireViewById<RadioButton>(R.id.radio_business_private_selection_op_bottom).alpha = data.bottom.alpha
        // Checked states are copied straight from the data, so the view model alone decides which
        // option is selected; a tap does not toggle the button here.
        requireView().requireViewById<RadioButton>(R.id.radio_business_private_selection_op_top).isChecked = data.top.isOptionChecked
        requireView().requireViewById<RadioButton>(R.id.radio_business_private_selection_op_bottom).isChecked = data.bottom.isOptionChecked
        // Each overlay either gets this dialog as its listener or has its listener cleared, and
        // below is enabled to match, so a non-clickable option takes no taps.
        if (data.top.isClickable) requireView().requireViewById<View>(R.id.view_layer_business_private_selection_top).setOnClickListener(this)
        else requireView().requireViewById<View>(R.id.view_layer_business_private_selection_top).setOnClickListener(null)
        if (data.bottom.isClickable) requireView().requireViewById<View>(R.id.view_layer_business_private_selection_bottom).setOnClickListener(this)
        else requireView().requireViewById<View>(R.id.view_layer_business_private_selection_bottom).setOnClickListener(null)

        requireView().requireViewById<View>(R.id.view_layer_business_private_selection_top).isEnabled = data.top.isClickable
        requireView().requireViewById<View>(R.id.view_layer_business_private_selection_bottom).isEnabled = data.bottom.isClickable
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Only an emitted true calls dismiss; null and false do nothing.
        viewModel.getBusinessPrivateDismissEvent().observe(viewLifecycleOwner) { if (it == true) dismiss() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner here relies on the view already existing, which holds
        // once onCreateView has returned it.
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Passes the overlay's id, or null if the view is null, so the view model tells top from
        // bottom by id.
        viewModel.onBusinessPrivateOptionClicked(v?.id)
    }
}
