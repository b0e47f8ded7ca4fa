package fenronor.pd.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a Wi-Fi scan into a fingerprint: the identifiers of its strongest access points, strongest
 * first. It counts how often each fingerprint was seen since the fingerprints were last cleared (the
 * receiver clears them when the user moves to another network).
 */
public class ScanFingerprinter {

    /** Number of access points a fingerprint is made of. */
    private static final int FINGERPRINT_SIZE = 3;

    private static ScanFingerprinter instance;

    /** How many times each fingerprint value was created. */
    public HashMap<String, Integer> fingerprints = new HashMap<>();

    public static synchronized ScanFingerprinter getInstance() {
        if (instance == null) {
            instance = new ScanFingerprinter();
        }
        return instance;
    }

    public Fingerprint createFingerprint(List<ScanEntry> entries) {
        List<ScanEntry> sorted = new ArrayList<>(entries);
        Collections.sort(sorted, new Comparator<ScanEntry>() {
            @Override
            public int compare(ScanEntry a, ScanEntry b) {
                return Integer.compare(b.level, a.level);
            }
        });
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < sorted.size() && i < FINGERPRINT_SIZE; i++) {
            if (i > 0) {
                value.append('|');
            }
            value.append(sorted.get(i).id);
        }
        Fingerprint fingerprint = new Fingerprint(value.toString());
        Integer seen = fingerprints.get(fingerprint.value);
        fingerprints.put(fingerprint.value, seen == null ? 1 : seen + 1);
        return fingerprint;
    }

    /** A fingerprint of one scan. */
    public static class Fingerprint {
        public final String value;

        Fingerprint(String value) {
            this.value = value;
        }
    }
}
