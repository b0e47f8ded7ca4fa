/*
 * Presents a dialog for searching fuelling stations. It loads them through FuellingVM, lists them
 * in a StationAdapter, and filters the list as the user types. onViewCreated builds the adapter
 * with two callbacks: one for a chosen station and one that toggles the no-result group. It then
 * calls loadStations. setupObservers, called from onActivityCreated, passes each delivered station
 * list to the adapter. The search text drives the adapter filter and decides whether the search
 * icon or the clear icon is shown.
 */
package com.talberel.pangoandroid.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.adapters.StationAdapter
import com.talberel.pangoandroid.base.PBaseDialog
import com.talberel.pangoandroid.views.EmojiExcludeFilter
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.views.PToolbarAccessibilityModel
import com.talberel.pangoandroid.views.SimpleDividerItemDecoration
import com.talberel.pangoandroid.vm.FuellingVM
import kotlinx.android.synthetic.main.fragment_search_fueling.*

class FuellingSearchFragment : PBaseDialog<FuellingVM>(), TextWatcher, View.OnClickListener, PToolbar.ToolbarBackClickListener {

    companion object {
        /**
         * Key for showProgress and hideProgress, so both refer to the same progress entry.
         */
        private val tag = FuellingSearchFragment::class.java.simpleName
        fun getTag() = tag
    }

    // Assigned in onViewCreated. The observer and the text and click callbacks use it, and
    // onActivityCreated runs after onViewCreated, so the observer finds it set.
    private lateinit var stationAdapter: StationAdapter

    override fun getViewModelClass() = FuellingVM::class.java

    override fun setupObservers() {
        super.setupObservers()
        // Null events are ignored. True shows progress and false hides it.
        viewModel.loadingState.observe(viewLifecycleOwner) { event ->
            event?.let { stickyBar ->
                if (stickyBar) {
                    showProgress(FuellingSearchFragment.getTag())

                } else {
                    hideProgress(FuellingSearchFragment.getTag())
                }
            }
        }

        // A non-null list replaces the adapter's stations. A null event shows tv_no_result, which
        // is separate from the g_no_result group that the adapter callback toggles.
        viewModel.stationsEvent.observe(viewLifecycleOwner) { stations ->
            stations?.run {
                stationAdapter.updateStations(this)
            } ?: run {
                tv_no_result.visibility = View.VISIBLE
            }
        }
    }

    override fun onBackClicked() {
        dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupObservers()
    }

    // The clear button empties the field, shows the search icon instead of the clear icon, and
    // filters with an empty string to show the full list again.
    override fun onClick(v: View?) {
        v?.run {
            when (id) {
                R.id.iv_clean_search_button -> {
                    et_station_location?.text?.clear()
                    iv_header_search_button.visibility = View.VISIBLE
                    iv_clean_search_button.visibility = View.GONE
                    stationAdapter.filter.filter("")
                }
            }
        }
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        cancelable = true
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_fueling, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()

        et_station_location.run {
            hint = stringsProvider.getServerString("FuelingMainScreen_StationHint")
            // Assigning the array replaces any filters the field already had, leaving only
            // EmojiExcludeFilter.
            filters = arrayOf(EmojiExcludeFilter())
        }
        stringsProvider.getServerString("FuelingMainScreen_SearchNoResult").run {
            tv_no_result.text = this
        }

        // On selection, the dialog is dismissed, the view model's query is reset to an empty
        // string, and the station is passed on. The second callback's boolean shows g_no_result
        // when true and hides it when false.
        stationAdapter = StationAdapter({
            dismiss()
            viewModel.setSearchQuery("")
            viewModel.onStationSelected(it)
        }, {
            if (it) {
                g_no_result.visibility = View.VISIBLE
            } else {
                g_no_result.visibility = View.GONE
            }
        })

        rv_station_list.run {
            adapter = stationAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(SimpleDividerItemDecoration(requireContext()))
        }

        iv_clean_search_button.setOnClickListener(this)
        et_station_location.addTextChangedListener(this)
        // Starts loading. The result arrives through the stationsEvent observer.
        viewModel.loadStations()
    }

    // Uses the small toolbar state, and back dismisses the dialog through onBackClicked.
    fun setupToolbar() {
        toolbar.setToolbarTitle(stringsProvider.getServerString("FuelingMainScreen_SearchFuellingStationHeader"))
        toolbar.setMenuButtonVisibility(View.INVISIBLE)
        toolbar.setAccessibilityModel(PToolbarAccessibilityModel.Builder(stringsProvider).build())
        toolbar.setBackButtonVisibility(View.VISIBLE)
        toolbar.setToolbarMenuClickListener(null)
        toolbar.setViewState(PToolbar.ToolbarViewState.SMALL)
        toolbar.setBackClickListener(this)
    }

    // Unused; only onTextChanged reacts to edits.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Non-empty text shows the clear icon and filters by that text. Null or empty text swaps the
    // icons back and filters with an empty string. For example, typing "a" and then deleting it
    // gives length 0 and restores the full list.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null && s.isNotEmpty()) {
            iv_clean_search_button.visibility = View.VISIBLE
            iv_header_search_button.visibility = View.GONE
            stationAdapter.filter.filter(s)
        } else {
            iv_clean_search_button.visibility = View.GONE
            iv_header_search_button.visibility = View.VISIBLE
            stationAdapter.filter.filter("")
        }
    }

    // Unused TextWatcher callback.
    override fun afterTextChanged(s: Editable?) {
    }
}
