/*
 * Whether a car's parking goes on by itself when its time ends: the server sends -1 (no active
 * parking), 0 (not auto-continued) or 1 (auto-continued). ACTIVE_PARKING: a parking under way whose
 * auto-continue the user may still switch (the main parking screen's debug layout).
 */
package com.talberel.pangoandroid.enums;

public enum AutoExtendParkingStatus {
    NO_ACTIVE_PARKING,
    NOT_AUTO_CONTINUE_PARKING,
    AUTO_CONTINUE_PARKING,
    ACTIVE_PARKING
}
