package fenronor.pd.internal;

/**
 * The helper that the string tables of Week and GeoAddress call. It is not part of this tree and is
 * not rebuilt: it is here only so that its callers compile, and it decodes nothing.
 */
public final class StringDecryptor {

    private StringDecryptor() {
    }

    public static char[] decrypt(long key, char[] encoded) {
        throw new UnsupportedOperationException("string decoder not available");
    }
}
