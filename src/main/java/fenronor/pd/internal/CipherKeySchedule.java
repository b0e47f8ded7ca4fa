package fenronor.pd.internal;

/**
 * The key schedule that the string tables of WifiConnectionReceiver, DispatchingLocationListener and
 * UserSleepDetection call. It is not part of this tree and is not rebuilt: it is here only so that
 * its callers compile, and it computes nothing.
 */
public final class CipherKeySchedule {

    private CipherKeySchedule() {
    }

    public static void step(char[] key, char[] counter, int index) {
        throw new UnsupportedOperationException("string decoder not available");
    }

    public static void mix(char[] key, char[] counter, int index) {
        throw new UnsupportedOperationException("string decoder not available");
    }

    public static void advance(char[] key, char[] counter, int index) {
        throw new UnsupportedOperationException("string decoder not available");
    }
}
