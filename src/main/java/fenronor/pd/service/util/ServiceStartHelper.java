/*
 * Decides whether a background service should run, using a boolean enabled flag and an older
 * legacy flag with the opposite meaning. decodeKey rebuilds both keys from the encodedKeys byte
 * table on every call. The enabled key is decodeKey(2 - 1, 0, 0) and the legacy key is
 * decodeKey(0, 0, 0), because encodedKeys[10] is 2 and encodedKeys[7] is 0. onUpgradeBefore616
 * copies the legacy flag into the enabled flag and deletes it, so later reads depend on the
 * enabled flag alone.
 */
package fenronor.pd.service.util;

import android.content.SharedPreferences;

public class ServiceStartHelper {
    private final static String placeholderKeyA;
    private final static String placeholderKeyB;
    /**
     * Both keys are stored in this table. decodeKey starts at index offset * 14 + 4, so the legacy
     * key uses indices 4 to 17 and the enabled key uses indices 18 to 31.
     */
    private final static byte[] encodedKeys = new byte[]{
            50, -28, -11, 81, 30, -14, -9, 0, 17, 10, 2, 22, -29, 9, 3, 4, 15, 5,
            30, -14, -9, 0, 17, 10, 2, 36, -37, 17, 3, -6, 11, 5};
    private static int decodeMask = 0xFE;
    private static int flowStateA = 0;
    private static int flowStateB = 1;
    static {
        placeholderKeyB = null;
        placeholderKeyA = null;
    }

    public static boolean shouldStartFromExternalReceiver(SharedPreferences sp) {
        // If there is no preferences object, the service starts by default.
        if (sp == null) {
            return true;
        }
        // A stored enabled flag decides the result, and the legacy flag is not consulted.
        if (sp.contains(ServiceStartHelper.decodeKey((byte) ((int) encodedKeys[10] - 1),
                (byte) encodedKeys[7], (byte) encodedKeys[7]).intern())) {
            int nextFlowA = flowStateA + 113;
            flowStateB = nextFlowA % 128;
            return sp.getBoolean(ServiceStartHelper.decodeKey(
                    (byte) ((int) encodedKeys[10] - 1), (byte) encodedKeys[7], (byte) encodedKeys[7]).intern(), true);
        }
        // If neither flag is stored, the service starts.
        if (!sp.contains(ServiceStartHelper.decodeKey((byte) encodedKeys[7],
                (byte) encodedKeys[7], (byte) encodedKeys[7]).intern())) {
            return true;
        }
        // a false legacy value means the service should start
        if (!sp.getBoolean(ServiceStartHelper.decodeKey((byte) encodedKeys[7],
                (byte) encodedKeys[7], (byte) encodedKeys[7]).intern(), true)) {
            int nextFlowB = flowStateB + 117;
            flowStateA = nextFlowB % 128;
            return true;
        }
        // Only a stored legacy value of true blocks the start; for example, no enabled flag and
        // legacy true returns false.
        return false;
    }

    /**
     * sp is used without a null check, so callers must pass a non-null instance.
     */
    public static boolean onUpgradeBefore616(SharedPreferences sp) {
        if (sp.contains(ServiceStartHelper.decodeKey((byte) ((int) encodedKeys[10] - 1),
                (byte) encodedKeys[7], (byte) encodedKeys[7]).intern())) {
            int nextFlowA = flowStateA + 11;
            flowStateB = nextFlowA % 128;
            // The leftover legacy flag is removed here, so no later call can migrate it again.
            ServiceStartHelper.clearLegacyKey(sp);
            return sp.getBoolean(ServiceStartHelper.decodeKey(
                    (byte) ((int) encodedKeys[10] - 1), (byte) encodedKeys[7], (byte) encodedKeys[7]).intern(), false);
        }

        // The legacy value must be read before clearLegacyKey removes it. Reversing the order
        // would read the default true and store false.
        if (sp.contains(ServiceStartHelper.decodeKey((byte) encodedKeys[7],
                (byte) encodedKeys[7], (byte) encodedKeys[7]).intern())) {
            int nextFlowB = flowStateB + 95;
            flowStateA = nextFlowB % 128;
            // a false legacy value turns the service on
            boolean shouldEnable = !sp.getBoolean(ServiceStartHelper.decodeKey((byte) encodedKeys[7],
                    (byte) encodedKeys[7], (byte) encodedKeys[7]).intern(), true);
            setServiceEnabled(sp, shouldEnable);
            ServiceStartHelper.clearLegacyKey(sp);
            int nextFlowC = flowStateA + 83;
            flowStateB = nextFlowC % 128;
            return sp.getBoolean(ServiceStartHelper.decodeKey(
                    (byte) ((int) encodedKeys[10] - 1), (byte) encodedKeys[7], (byte) encodedKeys[7]).intern(), false);
        }
        // With no flag of either kind, the service is enabled and the method returns true.
        setServiceEnabled(sp, true);
        return sp.getBoolean(ServiceStartHelper.decodeKey(
                (byte) ((int) encodedKeys[10] - 1), (byte) encodedKeys[7], (byte) encodedKeys[7]).intern(), false);
    }

    /**
     * The editor is opened only when the legacy key is present, so nothing is written otherwise.
     */
    private static void clearLegacyKey(SharedPreferences sp) {
        if (sp.contains(ServiceStartHelper.decodeKey((byte) encodedKeys[7],
                (byte) encodedKeys[7], (byte) encodedKeys[7]).intern())) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(ServiceStartHelper.decodeKey((byte) encodedKeys[7],
                    (byte) encodedKeys[7], (byte) encodedKeys[7]).intern());
            editor.commit();
        }
    }

    /**
     * An absent enabled flag counts as enabled.
     */
    public static boolean isServiceEnabled(SharedPreferences sp) {
        return sp.getBoolean(ServiceStartHelper.decodeKey(
                (byte) ((int) encodedKeys[10] - 1), (byte) encodedKeys[7], (byte) encodedKeys[7]).intern(), true);
    }

    public static void setServiceEnabled(SharedPreferences sp, boolean enabled) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(ServiceStartHelper.decodeKey((byte) ((int) encodedKeys[10] - 1),
                (byte) encodedKeys[7], (byte) encodedKeys[7]).intern(), enabled);
        // commit writes the change synchronously on the calling thread.
        editor.commit();
    }

    // Decodes a preference key from encodedKeys.
    private static String decodeKey(short offset, int length, byte tick) {
        // seed becomes the first output byte. size is the output length, 15 when tick is 0, which
        // is what every caller passes.
        int seed = 109 - length * 4;
        int size = 15 - tick * 4;
        // Each key takes 14 table bytes, one fewer than size, because the first output byte comes
        // from seed.
        int pos = offset * 14 + 4;
        byte[] encoded = ServiceStartHelper.encodedKeys;
        byte[] out = new byte[size];
        int decoded;
        int idx;
        if (encoded == null) {
            decoded = pos;
            decoded++;
            seed = -size + pos + 4;
            idx = 0;
        } else {
            decoded = pos;
            idx = 0;
        }
        while (true) {
            int next = idx + 1;
            // Each pass stores the running seed, then subtracts the next table byte and adds 4 to
            // get the following value.
            out[idx] = (byte) seed;
            if (next == size) {
                // This constructor uses a high byte of 0, so each char takes its low eight bits
                // from the stored byte.
                return new String(out, 0);
            }
            byte chunk = encoded[decoded];
            decoded++;
            seed = -chunk + seed + 4;
            idx = next;
        }
    }
}
