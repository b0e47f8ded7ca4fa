/*
 * Navigation argument holder for AvatarTutorialDialog that copies the required "current_car" Car
 * from a Bundle into a map. It exposes the car with value-based equals, hashCode and toString.
 * fromBundle is the only way to build one, since the constructor is private and the nested Builder
 * declares nothing.
 */
package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.talberel.pangoandroid.entities.Car;

import java.io.Serializable;
import java.util.HashMap;

public class AvatarTutorialDialogArgs implements NavArgs {
   private final HashMap arguments = new HashMap();

   private AvatarTutorialDialogArgs() {
   }

   @NonNull
   public static AvatarTutorialDialogArgs fromBundle(@NonNull Bundle bundle) {
      AvatarTutorialDialogArgs __result = new AvatarTutorialDialogArgs();
      // Setting this class loader lets the Bundle unparcel Car, an app class the default loader
      // may not resolve.
      bundle.setClassLoader(AvatarTutorialDialogArgs.class.getClassLoader());
      if (bundle.containsKey("current_car")) {
         // The cast below needs Car to be Parcelable or Serializable; otherwise this fails fast
         // with UnsupportedOperationException.
         if (!Parcelable.class.isAssignableFrom(Car.class) && !Serializable.class.isAssignableFrom(Car.class)) {
            throw new UnsupportedOperationException(Car.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
         }

         Car currentCar = (Car)bundle.get("current_car");
         // A present key with a null value is rejected as well, so an instance built by fromBundle
         // always holds a non-null car.
         if (currentCar == null) {
            throw new IllegalArgumentException("Argument \"current_car\" is marked as non-null but was passed a null value.");
         }

         __result.arguments.put("current_car", currentCar);
      } else {
         throw new IllegalArgumentException("Required argument \"current_car\" is missing and does not have an android:defaultValue");
      }

      return __result;
   }

   @NonNull
   public Car getCurrentCar() {
      return (Car)this.arguments.get("current_car");
   }

   @Override
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (object != null && this.getClass() == object.getClass()) {
         AvatarTutorialDialogArgs that = (AvatarTutorialDialogArgs)object;
         // Two instances are equal when both hold or both lack the key and the cars match under
         // Car.equals. Two null cars count as equal.
         if (this.arguments.containsKey("current_car") != that.arguments.containsKey("current_car")) {
            return false;
         } else {
            if (this.getCurrentCar() != null) {
               if (!this.getCurrentCar().equals(that.getCurrentCar())) {
                  return false;
               }
            } else if (that.getCurrentCar() != null) {
               return false;
            }

            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      int result = 1;
      // This uses the same single-field scheme, so equal instances hash equally. A null car gives
      // 31 * 1 + 0 = 31.
      result = 31 * result + (this.getCurrentCar() != null ? this.getCurrentCar().hashCode() : 0);
      return result;
   }

   @Override
   public String toString() {
      return "AvatarTutorialDialogArgs{currentCar=" + this.getCurrentCar() + "}";
   }

   public static class Builder {
   }
}
