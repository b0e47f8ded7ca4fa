/*
 * Holds the map's filter chips and derives a single selection state from them, which it publishes
 * through chipState. The chip list is built once at construction with server-provided titles. Only
 * All starts selected, and Bird is visible only when scooters are enabled. updateChipSelection
 * changes the flags of that same list in place and turns All back on when nothing is left
 * selected. It then maps the flags to a ChipSelectionState whose subclass carries the MapMode for
 * the map.
 */
package com.talberel.pangoandroid.viewstate

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talberel.pangoandroid.composable.theme.allChipColor
import com.talberel.pangoandroid.composable.theme.birdChipColor
import com.talberel.pangoandroid.composable.theme.carWashChipColor
import com.talberel.pangoandroid.composable.theme.fuelingChipColor
import com.talberel.pangoandroid.composable.theme.parkingChipColor
import com.talberel.pangoandroid.entities.MapMode
import com.talberel.pangoandroid.managers.DataManager
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider
import java.util.Locale
import javax.inject.Inject
import kotlin.reflect.full.primaryConstructor

/**
 * Provides the selection state of the map chips
 */
class MapChipProvider @Inject constructor(private val dataManager: DataManager, private val stringsProvider: StringsProvider) {
    /**
     * Selection and visibility are mutable so that updateChipSelection can flip them on the items
     * the current state already holds, instead of rebuilding the list.
     */
    data class ChipItem(
        val chipType: ChipType,
        var isChipSelected: Boolean = false,
        val selectedColor: Color,
        val notSelectedColor: Color = Color.Black,
        @DrawableRes val selectedDrawable: Int,
        @DrawableRes val unSelectedDrawable: Int,
        val title: String,
        var isVisible: Boolean = true,
    )

    sealed class ChipType {
        object All: ChipType()
        object Parking: ChipType()
        object Fueling: ChipType()
        object CarWash: ChipType()
        object Bird: ChipType()

        companion object {
            /**
             * Each sealed subclass's simple name is lowercased with the default locale and
             * compared exactly, so "carwash" yields CarWash while "CarWash" or "car_wash" yields
             * null.
             */
            fun parse(chipName: String): ChipType? {
                val chipKClass = ChipType::class.sealedSubclasses.firstOrNull {
                    val chipTypeName = it.simpleName?.lowercase(Locale.getDefault())
                    chipTypeName == chipName
                }

                return chipKClass?.let {
                    // An object subclass returns its single instance. A subclass with a callable
                    // primary constructor is built fresh. A match that supports neither throws
                    // IllegalStateException.
                    it.objectInstance ?: it.primaryConstructor?.call()
                        ?: error("Found a match for chipType=$chipName, but cannot construct the matching object. please check the constructor")
                }
            }
        }
    }

    /**
     * Each subclass fixes the MapMode for its case, and NoneSelected and MultiSelection both map
     * to MapMode.MULTIPLE.
     */
    sealed class ChipSelectionState(val chipList: List<ChipItem>, val mapMode: MapMode) {
        class NoneSelected(chipList: List<ChipItem>): ChipSelectionState(chipList, MapMode.MULTIPLE)
        class ParkingSelected(chipList: List<ChipItem>): ChipSelectionState(chipList, MapMode.PARKING_LOTS)
        class FuelingSelected(chipList: List<ChipItem>): ChipSelectionState(chipList, MapMode.FUELING)
        class CarWashSelected(chipList: List<ChipItem>): ChipSelectionState(chipList, MapMode.CAR_WASH)
        class BirdSelected(chipList: List<ChipItem>): ChipSelectionState(chipList, MapMode.BIRD)
        class MultiSelection(chipList: List<ChipItem>): ChipSelectionState(chipList, MapMode.MULTIPLE)
    }

    /**
     * The state is seeded at construction, so buildChips and its string and scooter lookups run as
     * soon as the provider is created, and the first state is NoneSelected.
     */
    private val mutableChipState: MutableLiveData<ChipSelectionState> =
        MutableLiveData(computeSelectionState(buildChips()))

    val chipState: LiveData<ChipSelectionState> = mutableChipState

    private fun buildChips(): List<ChipItem> = mutableListOf<ChipItem>().apply {
        // Chip: All
        add(ChipItem(
            title = lookupServerString("X_Mapango_General_Chip"),
            chipType = ChipType.All,
            isChipSelected = true,
            selectedColor = allChipColor(),
            selectedDrawable = 2131165619,
            unSelectedDrawable = 2131165620))

        // Chip: Parking
        add(ChipItem(
            title = lookupServerString("X_Mapango_ParkingLots_Chip"),
            chipType = ChipType.Parking,
            isChipSelected = false,
            selectedColor = parkingChipColor(),
            selectedDrawable = 2131165627,
            unSelectedDrawable = 2131165628))

        // Chip: Fueling
        add(ChipItem(
            title = lookupServerString("X_Mapango_Fueling_Chip"),
            chipType = ChipType.Fueling,
            isChipSelected = false,
            selectedColor = fuelingChipColor(),
            selectedDrawable = 2131165624,
            unSelectedDrawable = 2131165625))

        // Chip: Car Wash
        add(ChipItem(
            title = lookupServerString("X_Mapango_CarWash_Chip"),
            chipType = ChipType.CarWash,
            isChipSelected = false,
            selectedColor = carWashChipColor(),
            selectedDrawable = 2131165621,
            unSelectedDrawable = 2131165622))

        // Chip: Bird
        add(ChipItem(
            title = lookupServerString("X_Mapango_Scooters_Chip"),
            chipType = ChipType.Bird,
            isChipSelected = false,
            selectedColor = birdChipColor(),
            selectedDrawable = 2131165630,
            unSelectedDrawable = 2131165631,
            isVisible = dataManager.isScootersEnabled(),
        ))

    }

    /**
     * The checks run in order. A list where only All is selected is NoneSelected. Two or more set
     * flags, All included, give MultiSelection. Only after that is the single selected chip
     * matched by type, so Parking alone gives ParkingSelected with MapMode.PARKING_LOTS.
     */
    private fun computeSelectionState(chipItemList: List<ChipItem>): ChipSelectionState {
        return when {
            isNoneSelected(chipItemList) -> ChipSelectionState.NoneSelected(chipItemList)
            hasMultipleSelected(chipItemList) -> ChipSelectionState.MultiSelection(chipItemList)
            isChipSelected(ChipType.Parking, chipItemList) -> ChipSelectionState.ParkingSelected(chipItemList)
            isChipSelected(ChipType.Fueling, chipItemList) -> ChipSelectionState.FuelingSelected(chipItemList)
            isChipSelected(ChipType.CarWash, chipItemList) -> ChipSelectionState.CarWashSelected(chipItemList)
            isChipSelected(ChipType.Bird, chipItemList) -> ChipSelectionState.BirdSelected(chipItemList)

            else -> ChipSelectionState.NoneSelected(chipItemList)
        }
    }

    private fun isChipSelected(chipType: ChipType, chipItemList: List<ChipItem>): Boolean {
        return chipItemList.firstOrNull { it.chipType == chipType }?.isChipSelected ?: false
    }

    private fun hasMultipleSelected(chipItemList: List<ChipItem>): Boolean {
        val filteredItems = chipItemList.filter { it.isChipSelected }
        return filteredItems.size > 1
    }

    /**
     * All is left out, so a list where only the All chip is selected still counts as none
     * selected.
     */
    private fun isNoneSelected(chipItemList: List<ChipItem>): Boolean {
        val filteredItems = chipItemList.filter { it.chipType != ChipType.All }
        val isAnySelected = filteredItems.any { it.isChipSelected }
        return !isAnySelected
    }

    fun updateChipSelection(chipsMap: Map<ChipType, Boolean>) {
        // The method works on the items held by the current state, so the flags change on those
        // same objects before the new state is posted.
        var chips = mutableChipState.value?.chipList ?: emptyList()

        // Only the presence of the All key matters, not its value. Whenever the key is present,
        // the other chips are cleared and the rest of the map is ignored.
        val isAllChipNewlySelected = chipsMap.containsKey(ChipType.All)
        if(isAllChipNewlySelected) {
            val nonAllChips = chips.filter { it.chipType != ChipType.All }
            nonAllChips.forEach { it.isChipSelected = false }
        } else {
            // Each entry sets its chip's flag and clears All, so {Parking=true, Fueling=true} ends
            // as MultiSelection. A type that is not in the list is skipped.
            chipsMap.entries.forEach { newlySelectedChipItem ->
                val chipType = newlySelectedChipItem.key
                val isSelected = newlySelectedChipItem.value
                chips.firstOrNull { it.chipType == chipType }?.isChipSelected = isSelected

                /**
                 * If a selection is made, mark the "All" chip as not selected
                 */
                chips.firstOrNull { it.chipType == ChipType.All }?.isChipSelected = false
            }
        }

        // If nothing is selected, select the "All" chip as the default
        val isNoneSelected = chips.none { it.isChipSelected }
        // For example, {Parking=false} applied while Parking is the only selected chip leaves no
        // flag set, so All is turned back on and the state becomes NoneSelected.
        if(isNoneSelected) {
            chips.firstOrNull {
                it.chipType == ChipType.All
            }?.isChipSelected = true
        }

        // Assigning value calls LiveData.setValue, which must run on the main thread. Observers
        // receive a new state object that wraps the same list.
        mutableChipState.value = computeSelectionState(chips)
    }

    /**
     * Titles come from server-provided strings under these keys and are read once, when the chips
     * are built.
     */
    private fun lookupServerString(key: String): String = stringsProvider.getServerString(key)
}
