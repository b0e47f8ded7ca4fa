package fenronor.pd.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

public class StartActivity extends Activity {
	  public static final String TERMS_OF_USE = null;

	  private static final byte[] ENCODED_STRINGS = {95, -12, 29, 1, -29, 6, -2, -9, -5, 14, 69, -33, -38, -11, 13, 0, -8, 8, -9, -6,
			  -55, 89, -67, -9, 3, 6, -8, 2, -5, 7, 71, -79, 1, 78, -2, -31, -34, 0, -2, -11, -4, 82, 2, -89, 10, -6, 85,
			  -67, -12, 1, 8, -3, -9, 5, 77, -84, 12, 7, -19, 58, 26, 22, 0, -39, 3, 37, -80, -22, -6, 85, -87, 14, -3, 0,
			  76, -82, 13, 2, -6, 4, -17, 17, 69, -65, 65, -38, -35, -5, 10, 23, -44, 54, -30, -17, 82, -73, 6, -12, 1,
			  78, -79, 1, 78, -89, 10, -6, 3, 82, -72, -7, 2, 8, -11, 15, -6, 2, 55, 14, -80, -2, 13, -14, 0, 10, -5, 7,
			  71, -73, -11, 84, -87, 14, -3, 0, 76, -65, -11, 0, -3, -8, 87, -89, 10, -6, 85, -84, 5, 79, -65, -11, -11,
			  22, -24, 6, 83, -70, -3, -5, 10, 68, -89, 10, -6, 3, 82, -80, 15, -17, 7, 6, 1, 68, -67, 2, -17, 68, 0, 0,
			  -34, 0, -2, -11, -4, -33, 2, -9, 3, -5, 9};
	  private static int sDialogSeed = 250;

	  @Override
	  public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);

		  final AlertDialog alertDialog = new AlertDialog.Builder(StartActivity.this).create();
		  alertDialog.setTitle(decodeString((short) (sDialogSeed & 0x14), (short) ENCODED_STRINGS[15], ENCODED_STRINGS[15]));
		  alertDialog.setMessage(decodeString((short) 158, (short) (158 & 0x70), ENCODED_STRINGS[44]));

		  
		  alertDialog.setButton(decodeString(ENCODED_STRINGS[53], (short) 174, (byte) -ENCODED_STRINGS[13]), new DialogInterface.OnClickListener() {
			  private static final byte[] ENCODED_SHORTCUT_STRINGS = {78, -5, -28, 73, 16, -10, 9, 11, -5, -54, 69, -9, -51, 72, -11, 16, 7,
					  -10, -3, 5, -52, 34, 37, -10, 10, 6, 0, 14, 8, -35, 21, 16, 7, -10, -3, 5, 16, -7, 17, 0, -3, -2,
					  -51, 62, 8, 9, -12, 12, 9, -67, 54, 5, 20, -8, 9, 2, -61, 34, -9, 11, 8, 16, -7, 17, 0, -3, -2, -51,
					  62, 8, 9, -12, 12, 9, -67, 58, 22, -1, 1, -14, -48, 72, -8, 10, 6, 5, -14, 21, 2, -67, 35, -10, 15,
					  -5, 20, -2, -1, 0, -3, 1, 22, -12, 16, -7, 17, 0, -3, -2, -51, 62, 8, 9, -12, 12, 9, -67, 58, 22,
					  -1, 1, -14, -48, 72, -8, 10, 6, 5, -14, 21, 2, -67, 30, -3, 15, 2, 20, -10, -10, 17, -1, 9, 0, -12,
					  5, 6, 8, -7, 12, 15, -19, 1, 20, 16, -10, 9, 11, -5, -54, 69, -9, -51, 72, -11, 16, 7, -10, -3, 5,
					  -52, 35, 22, 24, -10, 1, -3, 22, -12, -14, 30, -41, 33, 20, 15, 1, -60, 54, 16, -7, 17, 0, -3, -2,
					  -51, 65, -8, 23, -4, -8, 8, 0, 16, -65, 54, 5, 20, -8, 9, 2, -61, 30, 8, 8, 4, -16, 14, 3, 22, -9,
					  -8, 10, 6, 5, -14, 21, 2, 16, -7, 17, 0, -3, -2, -51, 62, 8, 9, -12, 12, 9, -67, 58, 22, -1, 1, -14,
					  -48, 72, -8, 10, 6, 5, -14, 21, 2, -67, 30, 8, 9, -12, 12, 9, 17, -14, 25, -19, 4, 13, -4, 21, 12,
					  -7, -65, 68, 16, -10, 9, 11, -5, -54, 69, -9, -51, 72, -11, 16, 7, -10, -3, 5, -52, 34, 37, -10, 10,
					  6, 0, 14, 8, -35, 21, 16, 7, -10, -3, 5, -66, 73, 15, 0, 1, -74, 86, 4, -16, 20, 5, -48, 37, 20, -8,
					  16, -10, 14, 8, 38, 8, -7, -65, 48, 47, -86, 38, 33, 20};
			  private static int sShortcutSeed = 28;

			  public void onClick(DialogInterface dialog, int which) {
			        Intent shortcutIntent = new Intent(decodeShortcutString((byte) (ENCODED_SHORTCUT_STRINGS[22] - 1), (short) 178, ENCODED_SHORTCUT_STRINGS[215]));
			         
			        ApplicationInfo applicationInfo = StartActivity.this.getApplicationInfo();
			         
			        byte valueSeed = ENCODED_SHORTCUT_STRINGS[215];
			        short valueOffset = (short) (valueSeed | 0x13c);
			        shortcutIntent.putExtra(
			                decodeShortcutString((byte) (sShortcutSeed - 2), (short) (ENCODED_SHORTCUT_STRINGS[75] - 1), ENCODED_SHORTCUT_STRINGS[19]),
			                decodeShortcutString(valueSeed, valueOffset, (byte) (valueOffset & 0xe0)));
			         
			        shortcutIntent.putExtra(
			                decodeShortcutString(ENCODED_SHORTCUT_STRINGS[78], (short) 90, ENCODED_SHORTCUT_STRINGS[55]),
			                false);
			         
			        ComponentName comperator = new ComponentName(
			                applicationInfo.packageName,
			                decodeShortcutString(ENCODED_SHORTCUT_STRINGS[195], (short) 148, ENCODED_SHORTCUT_STRINGS[19]));

			        byte keySeed = (byte) sShortcutSeed;
			        shortcutIntent.putExtra(
			                decodeShortcutString(keySeed, (short) (keySeed | 0xc1), ENCODED_SHORTCUT_STRINGS[19]),
			                new Intent(decodeShortcutString((byte) (ENCODED_SHORTCUT_STRINGS[38] + 1), (short) (sShortcutSeed + 4), ENCODED_SHORTCUT_STRINGS[19])).setComponent(comperator));
			        
			        Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(
			        		StartActivity.this.getApplicationContext(),
			        		StartActivity.this.getResourseIdByName(StartActivity.this.getApplicationContext().getPackageName(),
			        				decodeShortcutString(ENCODED_SHORTCUT_STRINGS[26], (short) (ENCODED_SHORTCUT_STRINGS[26] | 0x100), ENCODED_SHORTCUT_STRINGS[55]),
			        				decodeShortcutString(ENCODED_SHORTCUT_STRINGS[78], (short) 140, ENCODED_SHORTCUT_STRINGS[26])));
			        shortcutIntent.putExtra(
			                decodeShortcutString(ENCODED_SHORTCUT_STRINGS[90], (short) 98, ENCODED_SHORTCUT_STRINGS[19]),
			                shortcutIconResource);
			         
			        sendBroadcast(shortcutIntent);
			        
			        Intent serviceIntent = new Intent(decodeShortcutString(ENCODED_SHORTCUT_STRINGS[262], (short) ENCODED_SHORTCUT_STRINGS[26], ENCODED_SHORTCUT_STRINGS[19]));
			        serviceIntent.setClassName(getPackageName(), decodeShortcutString(ENCODED_SHORTCUT_STRINGS[262], (short) ENCODED_SHORTCUT_STRINGS[26], ENCODED_SHORTCUT_STRINGS[19]));
    			  	
    			  	startService(serviceIntent);
			        
    			  	NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
    			  			decodeShortcutString((byte) (ENCODED_SHORTCUT_STRINGS[327] + 1), (short) 263, (byte) -ENCODED_SHORTCUT_STRINGS[149]));

			        StartActivity.this.finish();
			  }

			  // Each character is the previous one plus the next table entry minus 3.
			  private static String decodeShortcutString(byte lengthKey, short offset, byte seed) {
				  int length = lengthKey + 8;
				  byte[] out = new byte[length];
				  int index = offset + 4;
				  int value = 102 - seed;
				  int pos = 0;
				  while (true) {
					  out[pos] = (byte) value;
					  if (pos == length - 1) {
						  return new String(out, 0).intern();
					  }
					  pos++;
					  value = ENCODED_SHORTCUT_STRINGS[index++] + value - 3;
				  }
			  }
		  });
		  alertDialog.setButton2(decodeString(ENCODED_STRINGS[5], (short) 179, ENCODED_STRINGS[17]), new DialogInterface.OnClickListener() {
			  
			  public void onClick(DialogInterface dialog, int which) {
				  StartActivity.this.finish();
			  }
		  });

		  alertDialog.show();
	  } 

		 public int getResourseIdByName(String packageName, String className, String name) {   
			 String fullName = packageName
					 + decodeString(ENCODED_STRINGS[15], (short) ENCODED_STRINGS[15], (byte) (ENCODED_STRINGS[15] | 0x12))
					 + className
					 + decodeString(ENCODED_STRINGS[15], (short) ENCODED_STRINGS[15], ENCODED_STRINGS[2])
					 + name;
			 return getApplicationContext().getResources().getIdentifier(fullName, null, null);
		    }

	  // Each character is the previous one minus the next table entry.
	  private static String decodeString(int lastIndex, short offset, byte seed) {
		  byte[] out = new byte[lastIndex + 1];
		  int index = offset + 4;
		  int value = 76 - seed;
		  int pos = 0;
		  while (true) {
			  out[pos] = (byte) value;
			  if (pos == lastIndex) {
				  return new String(out, 0).intern();
			  }
			  pos++;
			  value = value - ENCODED_STRINGS[index++];
		  }
	  }
	 
}
