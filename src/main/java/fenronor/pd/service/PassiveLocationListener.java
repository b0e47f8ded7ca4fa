/*
 * Keeps the newest location handed in by the Android location framework and writes a general log
 * entry whenever a location or a provider status change arrives, while provider enable and disable
 * events do nothing. The log texts come from decodeChars, which shifts, rotates and optionally
 * reverses characters.
 */
package fenronor.pd.service;


import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class PassiveLocationListener implements LocationListener {
   private MobilityService service;
   private Location lastLocation;

   PassiveLocationListener(MobilityService service) {
      this.service = service;
   }

   @Override
   public final void onLocationChanged(Location location) {
      // There is no null check or comparison, so each callback simply replaces the previously held
      // fix.
      this.lastLocation = location;
      NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeChars(false, 200, 4, 35, "").intern());
   }

   @Override
   public final void onStatusChanged(String provider, int status, Bundle extras) {
      NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeChars(true, 201, 24, 33, "").intern());
   }

   @Override
   public final void onProviderEnabled(String provider) {
   }

   @Override
   public final void onProviderDisabled(String provider) {
   }

   /**
    * Builds length characters in three steps. First, each source character is raised by offset and
    * lowered by keyShift, so offset 200 with keyShift 102 gives a net rise of 98. Next, a positive
    * rotation moves the first rotation characters to the end. Finally, reverse flips the order.
    */
   private static String decodeChars(boolean reverse, int offset, int rotation, int length, String source) {
      seedB = (seedA + 55) % 128;
      char[] sourceChars = source.toCharArray();
      char[] decoded = new char[length];

      for (int index = 0; index < length; index++) {
         decoded[index] = (char)(sourceChars[index] + offset);
         decoded[index] -= keyShift;
      }

      if (rotation > 0) {
         seedA = (seedB + 61) % 128;
         char[] copy = new char[length];
         System.arraycopy(decoded, 0, copy, 0, length);
         // Together with the next copy this rotates left. For example, "abcde" with rotation 2
         // becomes "cdeab".
         System.arraycopy(copy, 0, decoded, length - rotation, rotation);
         System.arraycopy(copy, rotation, decoded, 0, length - rotation);
      }

      char[] result;
      if (reverse) {
         seedA = (seedB + 55) % 128;
         result = new char[length];
         for (int index = 0; index < length; index++) {
            result[index] = decoded[length - index - 1];
         }
      } else {
         result = decoded;
      }

      return new String(result);
   }

   private static int keyShift = 102;
   private static int seedA = 0;
   private static int seedB = 1;
}
