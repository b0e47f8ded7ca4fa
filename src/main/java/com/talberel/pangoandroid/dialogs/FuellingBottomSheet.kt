/*
 * Presents a list of fuelling choices in a bottom sheet and broadcasts the user's pick through
 * EventManager. newInstance packs the header text, the sheet type as an enum ordinal, an optional
 * limit and the items into arguments. onViewCreated unpacks them, fills the RecyclerView through
 * FuellingBottomSheetAdapter and wires its click callback. A tap sends either the last-item event
 * or the limit event with the selected item under itemsKey, then calls J.
 */
package com.talberel.pangoandroid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.adapters.FuellingBottomSheetAdapter
import com.talberel.pangoandroid.base.broadcastevent.EventManager
import com.talberel.pangoandroid.entities.FuellingBottomSheetsData
import com.talberel.pangoandroid.views.PTextView
import com.talberel.pangoandroid.views.SimpleDividerItemDecoration

class FuellingBottomSheet : BottomSheetDialogFragment() {

    // bottom sheet types
    enum class BottomSheetType {
        FUEL_TYPE,
        SUM_LIMIT,
        CAR_NUMBER
    }

    companion object {

        fun newInstance(
            list: List<FuellingBottomSheetsData>?,
            headerText: String,
            bottomSheetType: BottomSheetType,
            limit: Long?
        ): FuellingBottomSheet {
            val fragment = FuellingBottomSheet()
            val args = Bundle()
            args.putString(ARG_HEADER_TEXT, headerText)
            // The ordinal is read back through BottomSheetType.values() in the click handler, so
            // it must stay within the enum's range.
            args.putInt(typeKey, bottomSheetType.ordinal)
            // The limit key is left out entirely when null is passed.
            if (limit != null) {
                args.putLong(limitKey, limit)
            }
            args.putSerializable(itemsKey, list?.let { ArrayList(it) })
            fragment.arguments = args
            return fragment
        }

        private const val ARG_HEADER_TEXT = "header_text"
        private const val ARG_TYPE = "type"
        private const val ARG_LIMIT = "limit"
        private const val ARG_ITEMS = "FuellingBottomSheetData"
        /**
         * Public getters expose the private key and event names so receivers of the broadcasts can
         * read the same extras.
         */
        val limitKey: String
            get() = ARG_LIMIT
        val itemsKey: String
            get() = ARG_ITEMS
        val typeKey: String
            get() = ARG_TYPE

        val limitActionEvent: String
            get() = LIMIT_ACTION_EVENT
        val lastItemActionEvent: String
            get() = LAST_ITEM_ACTION_EVENT

        private const val LIMIT_ACTION_EVENT = "FuellingLimitAction"
        private const val LAST_ITEM_ACTION_EVENT = "FuellingLimitActionLastItem"
    }

    private var items: List<FuellingBottomSheetsData>? = null
    private var bottomSheetTypeIndex: Int? = null
    private lateinit var fuelAdapter: FuellingBottomSheetAdapter
    private var limit: Long? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_fuelling_bottom_sheets, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<PTextView>(R.id.tv_limit_header).text = arguments?.getString(ARG_HEADER_TEXT)
        @Suppress("UNCHECKED_CAST")
        items = arguments?.getSerializable(itemsKey) as List<FuellingBottomSheetsData>?
        limit = arguments?.getLong(limitKey)
        // A default of -1 marks a missing type; the click handler checks for it before indexing
        // the enum.
        bottomSheetTypeIndex = arguments?.getInt(typeKey, -1)

        fuelAdapter = FuellingBottomSheetAdapter{ selectedItemValue, position ->
            if (bottomSheetTypeIndex != null && bottomSheetTypeIndex != -1 && BottomSheetType.values()[bottomSheetTypeIndex!!] == BottomSheetType.SUM_LIMIT
                && items?.size?.minus(1) == position) {
                EventManager.getInstance().newIntentBuilder(lastItemActionEvent).putExtra(itemsKey, selectedItemValue).build().send(activity)
            } else {
                // Every other tap, including all FUEL_TYPE and CAR_NUMBER picks, sends the limit
                // event plus the type ordinal.
                EventManager.getInstance().newIntentBuilder(limitActionEvent).putExtra(itemsKey, selectedItemValue).putInteger(typeKey, bottomSheetTypeIndex!!)
                    .build().send(activity)
            }
            dismiss()
        }

        requireView().findViewById<RecyclerView>(R.id.rv_limit).adapter = fuelAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_limit).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_limit).addItemDecoration(SimpleDividerItemDecoration(requireContext()))
        // Items are handed over after the adapter is attached, so the list is filled through the
        // adapter's own setLimits.
        fuelAdapter.setLimits(items)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
