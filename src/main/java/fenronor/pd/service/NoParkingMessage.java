package fenronor.pd.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

public class NoParkingMessage extends Activity {

	public static final String TERMS_OF_USE = null;

    public int getResourseIdByName(String packageName, String className, String name) {
        Resources res = getApplicationContext().getResources();
        String cl=decodeString((short)184, (short)185, (byte)DATA[25]);
        String st=packageName + cl + className + decodeString((short)184, (short)185, (byte)(185 & 0x60)) + name;
        return res.getIdentifier(st, null, null);

    }
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(decodeString((short)(baseOffset|0x88), (short)DATA[0], (byte)DATA[161]));
		alertDialog.setMessage(decodeString((short)DATA[0], (short)(DATA[0]|0xb9), (byte)DATA[9]));
		alertDialog.setButton(decodeString((short)(baseOffset|0x91), (short)DATA[14], (byte)DATA[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                finish();
			}
			});

		alertDialog.show();
	}
	private static int index = 0;
    private static int nextIndex = 1;

    // Decodes a string from DATA, each byte being the negated difference to the previous character
    private static String decodeString(short length, int start, short seed)
    {
        byte z1[] = DATA;
        int position = 188 - start;
        int size = 185 - length;
        int value = 79 - seed;
        byte x[] = new byte[size];
        int last = size - 1;
        int i = 0;

        if (z1 == null) {
            int step = nextIndex + 35;
            index = step % 128;
            value = -value + position;
            if (step % 2 == 0) {
                index = (nextIndex + 19) % 128;
            }
        }
        while (true)
        {
            position++;
            x[i] = (byte) value;
            if (i == last)
                return new String(x, 0).intern();
            i++;
            byte y = z1[position];
            index = (nextIndex + 45) % 128;
            value = -y + value;
            index = (nextIndex + 19) % 128;
        }
    }

    private static final byte DATA[]={0, -62, -121, -113, -30, -17, 82,  -76, -3, 12, 2, -19, 11, -6, 1, 78, -73, -10, 83,  -78, -1, -5, 84,  -65, -21, 21, -8, -3, 11, -1, -10, 7, 69, 19, 3, -63, -37, 78, -79, -3, 14, -1, -13, 82,  -84, 5, 79, -69, -9, 13, -1, -10, 7, 69, -65, -20, 1, 5, 2, 12, -19, 11, 6, 67, -67, 2, -17, 82,  -70, -3, -5, 10, -5, -5,  7, 59, 12, -80, 4, 7, 4, -18,  14, 69, -77, 12, -10,  6, 69, -83, -2, 3, 13, 69, -39, -9, -3, 51, -65,  -13, 10, 68, -46, -23, -15, -3, 8, -3, 7, 75, -76, -3, 12, 2,  -19, 11, -6, 1, 78,  -65, -17, 13, 69, -69,  -9, 13, -1, -10, 7, 1, 54,  33, 3, -70, -28, 7, 4, -18, 14, 69, -84, 2, -7, 89, -65, -6, 6,  -8, -5, 78, -65, -5, -14, 15, -13, 82, -84, 12, 3, 69, -78, 9, -19, 4, 84,  -84, 11, -4, 8, 69,  -89, 10, -6,  85, -80, 15, -17, 7, 75, -89, 10, -6, 3, 82, -67, 2, -17, 68,  -28, -35, -5, 10, 68, -45, -44, 89, -35, -30, -17};
    private static int baseOffset = 38;

}
