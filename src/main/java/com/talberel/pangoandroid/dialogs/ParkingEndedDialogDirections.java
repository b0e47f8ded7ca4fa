/*
 * Holds no navigation actions, and the private constructor stops anyone from creating an instance.
 */
package com.talberel.pangoandroid.dialogs;

public class ParkingEndedDialogDirections {
    private ParkingEndedDialogDirections() {
    }

}
