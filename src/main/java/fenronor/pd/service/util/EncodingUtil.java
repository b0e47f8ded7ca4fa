/*
 * Masks a string by XORing its default-charset bytes with xorKey and passes them to
 * Base64Coder.encodeToString. The trimmed result then goes through cleanURL. cleanURL applies a
 * fixed chain of String.replaceAll calls, and decodeText builds every regex pattern and
 * replacement string in that chain from scrambleTable, seed and the local i.
 */
package fenronor.pd.service.util;

public class EncodingUtil
{

    private final static byte xorKey = 6;


    public static String encodeString(final String strIn)
    {
        String result = null;
        try
        {
            final byte[] str = strIn.getBytes();
            final byte[] b = new byte[str.length];
            final int len = str.length;

            int i = 0;
            for (int j = 0; j < len; j++)
                b[i++] = (byte) (str[j] ^ xorKey);
            final String ret = Base64Coder.encodeToString(b, false);
            result = new String(ret).trim();
        } catch (final Exception e)
        {
            // on failure the result stays null
        }
        return cleanURL(result);
    }

    public static String cleanURL(final String urlString)
    {
        int i = 0;
        // Each replaceAll works on the previous result, so the order matters whenever a
        // replacement contains a character that a later pattern matches. Most patterns use len 0,
        // which gives one character of code SC + 10 and ignores start. The seed & 3 pattern is the
        // exception: it is 1, so that pattern has two characters. Replacements use len 2 and the
        // shared SC scrambleTable[4], and only their start value differs.
        return urlString.replaceAll(decodeText((byte) i, (byte) ((byte) i | 8), (byte) 22),
                decodeText((byte) (i + 2), (byte) ((i + 2) << 2), (byte) scrambleTable[4]))
                .replaceAll(decodeText((byte) i, (byte) ((byte) i | 8), (byte) scrambleTable[13]),
                        decodeText((byte) (i + 2), (byte) scrambleTable[1], (byte) scrambleTable[4]))

                .replaceAll(decodeText((byte) i, (byte) ((byte) i | 8), (byte) scrambleTable[14]),
                        decodeText((byte) (i + 2), (byte) ((i + 2) + 5), (byte) scrambleTable[4]))
                .replaceAll(decodeText((byte) (seed & 3), (byte) ((seed & 3) - 1), (byte) (((seed & 3) - 1) | 82)),
                        decodeText((byte) (i + 2), (byte) ((i + 2) + 4), (byte) scrambleTable[4]))
                .replaceAll(decodeText((byte) i, (byte) ((byte) i | 8), (byte) 37),
                        decodeText((byte) (i + 2), (byte) ((i + 2) + 2), (byte) scrambleTable[4]))
                .replaceAll(decodeText((byte) i, (byte) ((byte) i | 8), (byte) 48),
                        decodeText((byte) (i + 2), (byte) ((i + 2) + 1), (byte) scrambleTable[4]))
                .replaceAll(decodeText((byte) i, (byte) ((byte) i | 8), (byte) 49),
                        decodeText((byte) (i + 2), (byte) (i + 2), (byte) scrambleTable[4]))
                .replaceAll(decodeText((byte) i, (byte) ((byte) i | 8), (byte) 51),
                        decodeText((byte) (i + 2), (byte) ((i + 2) - 1), (byte) scrambleTable[4]))
                .replaceAll(decodeText((byte) i, (byte) ((byte) i | 8), (byte) i),
                        decodeText((byte) i, (byte) ((byte) i | 8), (byte) 85));
    }


    private static int stateA = 0, stateB = 1;
    private static final byte scrambleTable[] = new byte[]
    { 94, 5, 98, 35, 27, 12, 27, 18, 27, 30, 27, 31, 27, 34, 28, 28, 28, 29, 28, 31,
            -35 };
    private static int seed = 77;

    // Builds a string of len + 1 bytes, each the previous one plus the next table entry minus 14
    private static String decodeText(final int len, final short start, final short SC)
    {
        final byte[] tmpB = scrambleTable;
        // index is advanced before each read, so the first entry used is tmpB[20 - start * 2].
        // Start 8 begins at tmpB[4], and start 1 begins at tmpB[18].
        int index = 19 - start * 2;
        final byte[] zArr = new byte[len + 1];
        int value = SC + 10;
        zArr[0] = (byte) value;
        for (int i = 1; i <= len; i++)
        {
            index++;
            value += tmpB[index] - 14;
            stateB = (stateA + 45) % 128;
            zArr[i] = (byte) value;
        }
        return new String(zArr, 0).intern();

    }

}
