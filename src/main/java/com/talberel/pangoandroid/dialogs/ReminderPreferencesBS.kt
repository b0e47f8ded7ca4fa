/*
 * Lets the user choose when parking reminders are active from four radio options in an expanded
 * bottom sheet backed by MyAccountVM. initViews labels the buttons from the strings provider and
 * checks the one matching the view model's current state. observeViewModel then keeps the buttons
 * in step with the state LiveData. A tap maps the button to a ParkingReminderState, hands it to
 * updateParkingReminderState and dismisses the sheet.
 */
package com.talberel.pangoandroid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBottomSheetBaseDialog
import com.talberel.pangoandroid.utils_and_helpers.AccessibilityUtils
import com.talberel.pangoandroid.vm.MyAccountVM
import kotlinx.android.synthetic.main.reminder_preferences_layout.*

class ReminderPreferencesBS : PBottomSheetBaseDialog<MyAccountVM>(), View.OnClickListener {

    override fun getViewModelClass(): Class<MyAccountVM> = MyAccountVM::class.java

    // onActivityCreated runs after onViewCreated, so viewLifecycleOwner is available for the
    // observer and the buttons already exist when the first value arrives.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
    }

    // The mapping follows the label order set in initViews: first is Always, second Weekday, third
    // Off today, forth Off. A null view or any other id matches no branch and leaves the sheet
    // open.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rb_first -> {
                viewModel.updateParkingReminderState(ParkingReminderState.ALWAYS)
                dismiss()
            }
            R.id.rb_forth -> {
                viewModel.updateParkingReminderState(ParkingReminderState.OFF)
                dismiss()
            }
            R.id.rb_second -> {
                viewModel.updateParkingReminderState(ParkingReminderState.WEEKDAY)
                dismiss()
            }
            R.id.rb_third -> {
                viewModel.updateParkingReminderState(ParkingReminderState.OFF_TODAY)
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before the super call, so these values are already in place during the base
        // class's onCreate.
        mIsFullHeight = true
        defaultBehavior = Behavior.STATE_EXPANDED
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.reminder_preferences_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun isDraggable(): Boolean {
        return false
    }

    private fun initViews() {
        tv_ble_text.text = stringsProvider.getServerString("Reminder_iParked_Dialog_Title")
        tv_ble_subtext.text = stringsProvider.getServerString("Reminder_iParked_Dialog_Subtitle")
        rb_first.apply {
            setOnClickListener(this@ReminderPreferencesBS)
            text = stringsProvider.getServerString("SettingsScreen_iParkedStatusAlways")
        }
        rb_second.apply {
            setOnClickListener(this@ReminderPreferencesBS)
            text = stringsProvider.getServerString("Reminder_iParked_Dialog_Weekday")
        }
        rb_third.apply {
            setOnClickListener(this@ReminderPreferencesBS)
            text = stringsProvider.getServerString("SettingsScreen_iParkedStatusOffToday")
        }
        rb_forth.apply {
            setOnClickListener(this@ReminderPreferencesBS)
            text = stringsProvider.getServerString("SettingsScreen_iParkedStatusOff")
        }
        // Applies the state from the plain property first, so the right button is checked even
        // before the LiveData observer is attached.
        val state = viewModel.parkingReminderState
        updateRadioButtons(state)
    }

    // Writes all four buttons on every call, so exactly one ends up checked whatever was checked
    // before. Each call also makes an accessibility announcement, so repeating a state announces
    // it again.
    private fun updateRadioButtons(state: ParkingReminderState) {
        when (state) {
            ParkingReminderState.ALWAYS -> {
                rb_first.isChecked = true
                rb_second.isChecked = false
                rb_third.isChecked = false
                rb_forth.isChecked = false
                AccessibilityUtils.Actions.sendAccessibilityAnnouncement(getString(R.string.am_selected_always), requireContext())
            }
            ParkingReminderState.OFF -> {
                rb_first.isChecked = false
                rb_second.isChecked = false
                rb_third.isChecked = false
                rb_forth.isChecked = true
                AccessibilityUtils.Actions.sendAccessibilityAnnouncement(getString(R.string.am_selected_off), requireContext())
            }
            ParkingReminderState.WEEKDAY -> {
                rb_first.isChecked = false
                rb_second.isChecked = true
                rb_third.isChecked = false
                rb_forth.isChecked = false
                AccessibilityUtils.Actions.sendAccessibilityAnnouncement(getString(R.string.am_selected_weekday), requireContext())
            }
            ParkingReminderState.OFF_TODAY -> {
                rb_first.isChecked = false
                rb_second.isChecked = false
                rb_third.isChecked = true
                rb_forth.isChecked = false
                AccessibilityUtils.Actions.sendAccessibilityAnnouncement(getString(R.string.am_selected_off_for_today), requireContext())
            }
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // LiveData gives a new observer its current value once the view lifecycle is started, so
        // this can re-apply the state already set in initViews. Observation stops when the view is
        // destroyed.
        viewModel.getParkingReminderStateLiveData().observe(viewLifecycleOwner, Observer { updateRadioButtons(it) })
    }
}
