package com.talberel.pangoandroid.dialogs;

/**
 * Navigation directions holder for CitySelectionDialog with no actions and a private constructor.
 */
public class CitySelectionDialogDirections {
   private CitySelectionDialogDirections() {
   }

}
