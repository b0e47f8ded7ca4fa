package com.lorvivel.wtf;

/**
 * What a situation query asks: the moment (in seconds) and whether to include the place.
 */
public class SituationParams {

    public final long timestamp;
    public final boolean withPlace;

    public SituationParams(long timestamp, boolean withPlace) {
        this.timestamp = timestamp;
        this.withPlace = withPlace;
    }
}
