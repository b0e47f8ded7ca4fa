/*
 * Handles broadcasts that switch a receiver flag on or off. Each switch logs a message, then sets
 * the flag both in the ServiceController singleton and in MobilityService's shared serviceState.
 * It also queues task 5 on the service unless serviceState.mode is 1. The switch-on path
 * additionally asks MobilityService to resend the last parking update when the previous request is
 * recent and few requests have been made. Action and log texts are produced by decryptString.
 */
package fenronor.pd.service;

import fenronor.pd.internal.ServiceController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReceiverSwitchReceiver extends BroadcastReceiver {
   ReceiverSwitchReceiver(MobilityService service) {
      this.service = service;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      // The time is taken before any work so that recordProcessingTime, called on both exit
      // branches, measures the whole handler.
      long startTime = System.nanoTime();
      if (intent.getAction().equals(decryptString(new int[0], "", true).intern())) {
         NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decryptString(new int[0], "", false).intern());
         // The controller and serviceState hold separate copies of the flag, and both are written
         // so they agree.
         ServiceController.getInstance().setReceiverActive(true);
         MobilityService.serviceState.receiverActive = true;
         // Only mode 1 skips the submission; any other value, including 0, queues task 5.
         if (MobilityService.serviceState.mode != 1L) {
            this.service.submitTask(5);
         }

         // Only within ten minutes of the last request and while fewer than 30 were made
         if (System.currentTimeMillis() - MobilityService.serviceState.lastRequestTime < 600000L && MobilityService.serviceState.requestCount < 30) {
            seedA = (seedB + 49) % 128;
            MobilityService.sendLastParkingUpdate();
         }
      }

      if (intent.getAction().equals(decryptString(new int[0], "", true).intern())) {
         seedA = (seedB + 99) % 128;
         NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decryptString(new int[0], "", false).intern());
         // This mirrors the switch-on path with false but never triggers the parking update.
         ServiceController.getInstance().setReceiverActive(false);
         MobilityService.serviceState.receiverActive = false;
         if (MobilityService.serviceState.mode != 1L) {
            this.service.submitTask(5);
         }

         MobilityService.recordProcessingTime(startTime);
      } else {
         MobilityService.recordProcessingTime(startTime);
      }
   }

   /**
    * Throws the given Throwable through an unchecked generic cast, so checked exceptions escape
    * decryptString undeclared. The RuntimeException return type only lets callers write throw
    * rethrow(...).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   private MobilityService service;

   /**
    * params holds offset, length, shift and rotation in that order. length characters are copied
    * from cipherTable starting at offset. When flag bytes exist, each character is doubled, plus
    * one where its flag is 1, minus the previously decoded character. The result is then rotated
    * left, optionally reversed, and finally lowered by shift.
    */
   private static String decryptString(int[] params, String source, boolean reverse) {
      try {
         byte[] flags = source.getBytes("");
         int offset = params[0];
         int length = params[1];
         int shift = params[2];
         int rotation = params[3];
         char[] table = cipherTable;
         char[] chars = new char[length];
         System.arraycopy(table, offset, chars, 0, length);

         char[] decoded;
         if (flags != null) {
            decoded = new char[length];
            char previous = 0;
            for (int index = 0; index < length; index++) {
               seedB = (seedA + 69) % 128;
               if (flags[index] == 1) {
                  // Worked example: stored chars 3 and 5 with flags 1 and 0 decode to 3*2+1-0 = 7,
                  // then 5*2-7 = 3.
                  decoded[index] = (char)(((chars[index] << 1) + 1) - previous);
               } else {
                  decoded[index] = (char)((chars[index] << 1) - previous);
               }
               // Each output depends on the one before it, so characters must be decoded in order.
               previous = decoded[index];
            }
         } else {
            decoded = chars;
         }

         if (rotation > 0) {
            seedA = (seedB + 35) % 128;
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            // As in the other receivers, the first rotation characters move to the end, so "abcde"
            // with rotation 2 becomes "cdeab".
            System.arraycopy(copy, 0, decoded, length - rotation, rotation);
            System.arraycopy(copy, rotation, decoded, 0, length - rotation);
         }

         char[] result;
         if (reverse) {
            seedA = (seedB + 15) % 128;
            result = new char[length];
            for (int index = 0; index < length; index++) {
               seedA = (seedB + 113) % 128;
               result[index] = decoded[length - index - 1];
            }
         } else {
            result = decoded;
         }

         if (shift > 0) {
            seedA = (seedB + 111) % 128;
            for (int index = 0; index < length; index++) {
               seedB = (seedA + 95) % 128;
               // Subtracts params[2], the same value as shift, from every character, so shift 2
               // turns 'c' into 'a'.
               result[index] -= params[2];
            }
         }

         return new String(result);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static char[] cipherTable = new char[0];
   private static int seedA = 0;
   private static int seedB = 1;
}
