package com.talberel.pangoandroid.dialogs

enum class ParkingReminderState(val value: Int) {
    /**
     * Values 0 to 3 run in the same order as the first to forth radio buttons.
     */
    ALWAYS(0), WEEKDAY(1), OFF_TODAY(2), OFF(3);

    companion object {
        /**
         * Scans the four constants in order. Any unmatched value falls back to WEEKDAY; for
         * example, 2 gives OFF_TODAY, while 7 or -1 gives WEEKDAY.
         */
        fun fromValue(value: Int): ParkingReminderState {
            values().forEach {
                if (value == it.value)
                    return it
            }
            return ParkingReminderState.WEEKDAY
        }
    }
}
