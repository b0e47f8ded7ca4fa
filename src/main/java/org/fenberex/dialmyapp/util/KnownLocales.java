package org.fenberex.dialmyapp.util;

import java.util.Arrays;
import java.util.List;

/**
 * Language codes that the library's screens know something about.
 */
public final class KnownLocales {
    private KnownLocales() {
    }

    /** The languages written from right to left (Hebrew also under its old code "iw"). */
    public static final List<String> listRtlLocales = Arrays.asList("ar", "fa", "he", "iw", "ur", "yi");
}
