package com.talberel.pangoandroid.dialogs;

/**
 * Navigation directions holder for CarSelectionDialog with no actions and a private constructor.
 */
public class CarSelectionDialogDirections {
     private CarSelectionDialogDirections() {
     }
 }
