package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageReplyReceiver extends BroadcastReceiver {
   PackageReplyReceiver(MobilityService service) {
      this.service = service;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      long startTime = System.nanoTime();
      if (intent.getAction().equals(decryptChars(0, '\u0000', 34).intern())) {
         Intent reply = new Intent(decryptChars(34, '\udf60', 37).intern());
         reply.putExtra(decryptChars(71, '\u9bfa', 4).intern(), this.service.getPackageName());
         this.service.sendBroadcast(reply);
      }

      MobilityService.recordProcessingTime(startTime);
   }

   private static String decryptChars(int offset, char key, int length) {
      char[] result = new char[length];

      for (int index = 0; index < length; ++index) {
         result[index] = (char)((int)(keyChars[offset + index] ^ (long)index * keyMask ^ (int)key));
      }

      return new String(result);
   }

   private MobilityService service;

   private static char[] keyChars = new char[0];
   private static long keyMask = -8840302145924384080L;
}
