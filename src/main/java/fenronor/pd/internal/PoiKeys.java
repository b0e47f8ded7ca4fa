package fenronor.pd.internal;

import fenronor.pd.service.api.poi.POI;

/**
 * The short key under which the profile statistics of a POI are kept.
 */
public final class PoiKeys {

    private PoiKeys() {
    }

    public static String compress(POI poi) {
        return Long.toString(poi.getId(), Character.MAX_RADIX);
    }
}
