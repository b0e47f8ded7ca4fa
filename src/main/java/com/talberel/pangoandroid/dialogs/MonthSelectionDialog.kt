/*
 * Lets the user pick one month from the view model's monthList in a full-screen dialog and reports
 * the choice through onMonthSelected. The starting position comes from the navigation arguments
 * and decides whether the confirm button starts enabled. A row tap records the new position and
 * month, moves the adapter's highlight and enables the button. The confirm click reads the fields
 * only when it fires, so it always sends the latest tap.
 */
package com.talberel.pangoandroid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.adapters.MonthAdapter
import com.talberel.pangoandroid.base.PBaseDialog
import com.talberel.pangoandroid.views.SimpleDividerItemDecoration
import com.talberel.pangoandroid.vm.DriversCarsVM
import kotlinx.android.synthetic.main.fragment_month_selection.*

class MonthSelectionDialog : PBaseDialog<DriversCarsVM>() {
    private lateinit var viewAdapter: MonthAdapter
    // Holds -1 until set. After a row tap it is one-based, so row 0 stores 1. A value of -1 or 0
    // leaves the confirm button disabled when the view is built.
    private var selectedIndex = -1
    private var selectedMonth = ""

    companion object{
        private val TAG = MonthSelectionDialog::class.java.simpleName
    }

    private fun disableSignButton() {
        val signButton = tv_month_selection_sign_button
        signButton.isEnabled = false
        signButton.alpha = 0.5f
    }

    // Registers a fresh listener on every call. The lambda reads selectedIndex and selectedMonth
    // only when clicked, so repeated calls all send the current selection.
    private fun enableSignButton() {
        val signButton = tv_month_selection_sign_button
        signButton.isEnabled = true
        signButton.alpha = 1f
        signButton.setOnClickListener {
            viewModel.onMonthSelected(selectedIndex, selectedMonth)
            dismiss()
        }
    }

    override fun getViewModelClass(): Class<DriversCarsVM> = DriversCarsVM::class.java
    override fun isFullScreen(): Boolean {
        return true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before the super call, so they already hold these values while the base class's
        // onCreate runs.
        fullScreen = true
        cancelable = true
        super.onCreate(savedInstanceState)
        arguments?.let {
            val args = MonthSelectionDialogArgs.fromBundle(it)
            selectedIndex = args.monthPosition

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_month_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tv_month_selection_sign_button.text = stringsProvider.getServerString("AppGeneral_OkAction")

        iv_month_selection_close.setOnClickListener {
            dismiss()
        }

        // Example: a monthPosition of 3 opens with the button enabled. A value of 0, or no
        // arguments (the index stays -1), opens with it disabled until a row is tapped.
        if (selectedIndex > 0) {
            enableSignButton()
        } else {
            disableSignButton()
        }

        val list = viewModel.monthList

        viewAdapter = MonthAdapter(
            list,
            selectedIndex
        ) { i: Int, month: String ->
            MonthAdapter.setSelectedMonth(i)
            // Redraws every row, so the previously highlighted row is refreshed along with the new
            // one.
            viewAdapter.notifyDataSetChanged()
            // Converts the adapter's zero-based position to the one-based value later sent to
            // onMonthSelected; for example, row 2 becomes 3.
            selectedIndex = i + 1
            selectedMonth = month
            enableSignButton()
        }


        lv_month_selection_list.apply {
            adapter = viewAdapter
            layoutManager = LinearLayoutManager(
                requireContext()
            )
            addItemDecoration(
                SimpleDividerItemDecoration(requireContext())
            )
        }

    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
