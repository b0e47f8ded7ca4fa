/*
 * Holds the labels for a parking button's four states: idle, end, pre-order and will-start. The
 * secondary constructor fetches each label from StringsProvider by key through the companion's
 * builder functions, while createEmpty gives blank labels. Only the idle state gets an
 * accessibility description. The model compares, hashes and prints all four states together.
 */
package com.talberel.pangoandroid.views

import android.content.Context
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider

class ParkingButtonContentModel(
    val idle: State.Idle,
    val end: State.End,
    val preOrder: State.PreOrder,
    private val willStart: State.WillStart
) {

    /**
     * Each state builder reads its string once here, so the model keeps the provider's strings as
     * they were at construction.
     */
    constructor(mStringsProvider: StringsProvider, ctx: Context) : this(
        idleState(mStringsProvider),
        endState(mStringsProvider),
        preOrderState(mStringsProvider),
        willStartState(mStringsProvider)
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ParkingButtonContentModel) return false

        // True only when all four states match. The State subclasses define no equals, so each
        // match means the very same State instance.
        return !(idle != other.idle || end != other.end || preOrder != other.preOrder || willStart != other.willStart)

    }

    /**
     * Combines the four state hashes with a multiplier of 31, in the same field order that equals
     * checks, so equal models hash alike.
     */
    override fun hashCode(): Int {
        var result = idle?.hashCode() ?: 0
        result = 31 * result + (end?.hashCode() ?: 0)
        result = 31 * result + (preOrder?.hashCode() ?: 0)
        result = 31 * result + (willStart?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ParkingButtonContentModel(idle=$idle, end=$end, preOrder=$preOrder, willStart=$willStart)"
    }


    /**
     * Each subclass tags a label with its button state. The description, when set, is a longer
     * text for accessibility.
     */
    sealed class State(val content: String, val description: String?) {
        class Idle(content: String, description: String? = null) : State(content, description)
        class End(content: String, description: String? = null) : State(content, description)
        class PreOrder(content: String, description: String? = null) : State(content, description)
        class WillStart(content: String, description: String? = null) : State(content, description)
    }

    companion object {
        /**
         * Every state gets an empty label and a null description.
         */
        fun createEmpty() = ParkingButtonContentModel(
            idle = State.Idle(""),
            end = State.End(""),
            preOrder = State.PreOrder(""),
            willStart = State.WillStart("")
        )


        private fun idleState(stringsProvider: StringsProvider): State.Idle {
            val content: String = stringsProvider.getString("ParkingScreen_ButtonIdle")
            // For a label "X", the description is the Accessibility_StartOf string, a space, then
            // "X". The other states leave description null.
            val description = stringsProvider.getString("Accessibility_StartOf") + " " + content
            return State.Idle(content = content, description = description)
        }

        private fun endState(stringsProvider: StringsProvider): State.End {
            val content: String = stringsProvider.getString("ParkingScreen_ButtonEndParking")
            return State.End(content = content)
        }


        private fun preOrderState(stringsProvider: StringsProvider): State.PreOrder {
            val content: String = stringsProvider.getString("ParkingScreen_CancelReservation")
            return State.PreOrder(content = content)
        }

        private fun willStartState(stringsProvider: StringsProvider): State.WillStart {
            val content: String = stringsProvider.getString("ParkingScreen_ParkingWillStart")
            return State.WillStart(content = content)
        }

    }
}
