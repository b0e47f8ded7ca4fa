/*
 * Maps int state codes to named constants. Each constant stores its code, and getValue(int) does
 * the reverse lookup, falling back to OFF when no code matches.
 */
package com.talberel.pangoandroid.enums;

public enum ZaztiState {
    /**
     * Codes are unique but not in numeric order, and some ints (2, 5 to 11, 14 to 16, 39 to 41)
     * have no constant.
     */
    NONE(-1),
    NO_SIMPLE(0),
    OFF(1),
    ACTIVE_FOR_ANOTHER_CAR(3),
    UNAVAILABLE_NOT_NEARBY_CITY(4),
    ALREADY_PARKING_WITHOUT_ZAZTI(12),
    PARKING_IS_ACTIVE_FROM_ANOTHER_DEVICE(13),
    PARKING_OFF(17),
    PARKING_PARTIAL_SET_WITH_BLE_AND_LOCATION_SERVICE(35),
    UNAVAILABLE_PRECISION(18),
    PARTIAL_SET_MISSING_BACKGROUND_LOCATION_PERMISSION(19),
    NO_ENFORCEMENT_AREA(20),
    PARTIAL_SET_MISSING_BLE_SERVICE_AND_MISSING_LOCATION(21),
    PARTIAL_SET_MISSING_BLE_NO_PAIRED_DEVICES_AND_MISSING_LOCATION(22),
    PARTIAL_SET_MISSING_BLE_CHOSEN_DEVICES_AND_MISSING_LOCATION(23),
    PARTIAL_SET_MISSING_BT_PERMISSIONS_AND_MISSING_LOCATION(36),
    PARTIAL_SET_MISSING_BLE_NO_PAIRED_DEVICES_WITH_LOCATION_AND_POWER_SAVING_MODE(33),
    PARTIAL_SET_MISSING_BLE_SERVICES_WITH_LOCATION_AND_POWER_SAVING_MODE(32),
    PARTIAL_SET_MISSING_BLE_CHOSEN_DEVICE_WITH_LOCATION_AND_POWER_SAVING_MODE(34),
    PARTIAL_SET_MISSING_BT_PERMISSIONS_WITH_LOCATION_AND_POWER_SAVING_MODE(38),
    PARTIAL_SET_MISSING_BLE_SERVICES_WITH_LOCATION(24),
    PARTIAL_SET_MISSING_BLE_NO_PAIRED_DEVICES_WITH_LOCATION(25),
    PARTIAL_SET_MISSING_BLE_CHOSEN_DEVICE_WITH_LOCATION(26),
    PARTIAL_SET_MISSING_BT_PERMISSIONS_WITH_LOCATION(37),
    PARTIAL_SET_WITH_BLE_AND_MISSING_LOCATION_SERVICES(27),
    PARTIAL_SET_WITH_BLE_AND_MISSING_LOCATION_PERMISSIONS(28),
    PARTIAL_SET_WITH_BLE_AND_MISSING_LOCATION(29),
    PARTIAL_SET_WITH_BLE_AND_POWER_SAVING_MODE(30),
    PARTIAL_SET_WITH_BLE_AND_UNAVAILABLE_ACCURACY(31),
    FULL_SET(42);

    private int mValue;

    ZaztiState(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Linear scan of values() in declaration order. Because codes are unique, the first hit is the
     * only one: 18 returns UNAVAILABLE_PRECISION, and 2 falls through to OFF.
     */
    public static ZaztiState getValue(int value) {
        for (ZaztiState state : values()) {
            if (state.getValue() == value) {
                return state;
            }
        }
        // Unknown codes become OFF, not NONE, so NONE comes back only for -1.
        return OFF;
    }

 }
