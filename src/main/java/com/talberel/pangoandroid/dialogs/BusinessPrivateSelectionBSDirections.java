package com.talberel.pangoandroid.dialogs;

/**
 * Navigation directions holder for BusinessPrivateSelectionBS with no actions and a private
 * constructor.
 */
public class BusinessPrivateSelectionBSDirections {
   private BusinessPrivateSelectionBSDirections() {
   }
}
