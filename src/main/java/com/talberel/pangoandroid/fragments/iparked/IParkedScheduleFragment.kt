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
import com.talberel.pangoandroid.entities.IParkedScheduleState
import com.talberel.pangoandroid.views.PTextView
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.vm.IParkedVM

/** The days iParked may remind: all week, working days or never; the choice is kept as it is tapped. */
class IParkedScheduleFragment : PBaseFragment<IParkedVM>(), PToolbar.ToolbarBackClickListener {

    private val choices = mapOf(
        R.id.rb_iparked_schedule_all_week to IParkedScheduleState.ALL_WEEK,
        R.id.rb_iparked_schedule_working_days to IParkedScheduleState.WORKING_DAYS,
        R.id.rb_iparked_schedule_off to IParkedScheduleState.OFF
    )

    override fun getViewModelClass(): Class<IParkedVM> = IParkedVM::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_iparked_schedule, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view.findViewById(R.id.toolbar_iparked_schedule))
        view.findViewById<PTextView>(R.id.tv_iparked_schedule_title).text = viewModel.getString("IParked_Schedule_Title")
        choices.forEach { (id, state) ->
            view.findViewById<RadioButton>(id).text = viewModel.getString(IParkedVM.SCHEDULE_KEYS.getValue(state))
        }
        val group = view.findViewById<RadioGroup>(R.id.rg_iparked_schedule)
        choices.entries.firstOrNull { it.value == viewModel.scheduleSelection.value?.state }?.let { group.check(it.key) }
        group.setOnCheckedChangeListener { _, checkedId -> choices[checkedId]?.let { viewModel.setSchedule(it) } }
    }

    override fun setupToolbar(toolbar: PToolbar) {
        super.setupToolbar(toolbar)
        toolbar.setToolbarTitle(viewModel.getString("IParked_Main_TimingTitle"))
        toolbar.setMenuButtonVisibility(View.INVISIBLE)
        toolbar.setBackButtonVisibility(View.VISIBLE)
        toolbar.setBackClickListener(this)
    }

    override fun onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp()
    }
}
