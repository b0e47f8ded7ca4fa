package fenronor.pd.internal;

/**
 * The helper that the string table of UserStateItem calls. It is not part of this tree and is not
 * rebuilt: it is here only so that its caller compiles, and it deciphers nothing.
 */
public final class CharCipher {

    private CharCipher() {
    }

    public static void decipher(char[] block, int[] key) {
        throw new UnsupportedOperationException("string decoder not available");
    }
}
