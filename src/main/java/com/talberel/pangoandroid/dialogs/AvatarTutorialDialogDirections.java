package com.talberel.pangoandroid.dialogs;

/**
 * Navigation directions holder for AvatarTutorialDialog that declares no actions and cannot be
 * instantiated.
 */
public class AvatarTutorialDialogDirections {
   private AvatarTutorialDialogDirections() {
   }
}
