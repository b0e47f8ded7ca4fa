package fenronor.pd.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NavigateToCar extends Activity {
    private static int index = 0;
    private static int nextIndex = 1;
    private static final byte[] DATA = {2, 103, 111, -123, 7, -19, 0, 2, -14, -63, 60, -18, -60, 63, -20, 7, -2, -19, -12,
            -4, -61, 25, 28, -19, 1, -3, -9, 5, -1, -44, 12, 7, -2, -19, -12, -4, 7, -19, 0, 2, -14, -63, 60, -18, -60,
            63, -20, 7, -2, -19, -12, -4, -61, 26, -19, 15, -19, -8, -12, 13, -21, 20, -17, -11, 10, -34, -8, 11};
    private static int offset = 58;

    // Decodes a string from DATA, each byte being the difference to the previous character
    private static String decodeString(int length, int seed, byte start)
    {
        int position = 36 - start * 32;
        int size = length * 3 + 33;
        byte z1[] = DATA;
        int count = -1;
        int value = seed * 4 + 97;
        byte x[] = new byte[size];
        int last = size - 1;

        if (z1 == null) {
            nextIndex = (index + 13) % 128;
            value = position + last + 6;
            position++;
        }
        while (true)
        {
            count++;
            x[count] = (byte) value;
            if (count == last)
                return new String(x, 0);
            int c = z1[position];
            position++;
            value = c + value + 6;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = new Intent(decodeString(DATA[6], DATA[6], DATA[6]).intern());
        intent.setClassName(getPackageName(), decodeString(DATA[6], DATA[6], DATA[24]).intern());
        startService(intent);
        finish();
    }
}
