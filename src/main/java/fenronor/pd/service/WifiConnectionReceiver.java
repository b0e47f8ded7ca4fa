package fenronor.pd.service;

import fenronor.pd.internal.CipherKeySchedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

final class WifiConnectionReceiver extends BroadcastReceiver {
   WifiConnectionReceiver(MobilityService service) {
      this.service = service;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      long startTime = System.nanoTime();
      if (intent.getAction().equals(decryptWithKeys("", "", -360738340, '\u15ee', "").intern())) {
         NetworkInfo info = null;
         try {
            info = (NetworkInfo)intent.getParcelableExtra(decryptWithKeys("", "", -1197760235, '\u0000', "").intern());
         } catch (Exception ignored) {
            // a missing or malformed extra is treated as no network info
         }

         if (info == null) {
            MobilityService.recordProcessingTime(startTime);
            return;
         }

         seedA = (seedB + 59) % 128;
         if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
            MobilityService.wifiState.connected = true;
            MobilityService.wifiState.connectedSince = System.currentTimeMillis();
            MobilityService.connectivityState.wifiConnected = true;
            WifiManager wifiManager = (WifiManager)this.service.getSystemService(decryptWithKeys("", "", 0, '\u2236', "").intern());
            this.service.updateConnectedNetwork(wifiManager);
         }

         if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
            seedA = (seedB + 111) % 128;
            MobilityService.wifiState.connected = false;
            MobilityService.connectivityState.wifiConnected = false;
            MobilityService.wifiState.networkName = "";
            MobilityService.wifiState.networkMatched = false;
         }

         this.service.submitTask(6);
      }

      MobilityService.recordProcessingTime(startTime);
   }

   private static String decryptWithKeys(String counterSource, String keySource, int counterOffset, char keyMask, String encoded) {
      seedA = (seedB + 7) % 128;
      char[] data = encoded.toCharArray();
      seedB = (seedA + 109) % 128;
      char[] keySourceChars = keySource.toCharArray();
      char[] counterSourceChars = counterSource.toCharArray();
      char[] key = (char[])keySourceChars.clone();
      char[] counter = (char[])counterSourceChars.clone();
      key[0] ^= keyMask;
      counter[2] += (char)counterOffset;
      int length = data.length;
      char[] result = new char[length];

      for (int index = 0; index < length; ++index) {
         CipherKeySchedule.step(key, counter, index);
         result[index] = (char)((int)((long)(data[index] ^ key[(index + 3) % 4]) ^ xorKey));
      }

      return new String(result);
   }

   private MobilityService service;

   private static char xorKey = '\uee54';
   private static int seedA = 0;
   private static int seedB = 1;
}
