/*
 * A visit record with optional arrival and departure times, coordinates and timestamp, plus a
 * required accuracy and two flags. Nullable values use boxed types, and the JSON form leaves them
 * out when they are null, so a round trip keeps them null.
 */
package com.lorvivel.ratatouille.channels;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitChannelData implements IRatatouilleChannelData {
    /**
     * These boxed fields may be null; accuracy and the two flags are primitives and always have a
     * value.
     */
    private Long arrivalDate;
    private Long departureDate;
    private Double latitude;
    private Double longitude;
    private double horizontalAccuracy;
    private Long timestamp;
    private boolean inPlace;
    private boolean isEmpty;

    public VisitChannelData(Long arrivalDate, Long departureDate, Double latitude, Double longitude,
                            double horizontalAccuracy, Long timestamp, boolean inPlace, boolean isEmpty) {
        this.arrivalDate = arrivalDate;
        this.departureDate = departureDate;
        this.latitude = latitude;
        this.longitude = longitude;
        this.horizontalAccuracy = horizontalAccuracy;
        this.timestamp = timestamp;
        this.inPlace = inPlace;
        this.isEmpty = isEmpty;
    }

    /**
     * Optional keys are read only when present and are left null otherwise. "horizontalAccuracy",
     * "inPlace" and "isEmpty" are required and throw JSONException when missing.
     */
    public VisitChannelData(JSONObject data) throws JSONException {
        if(data.has("arrivalDate"))
            arrivalDate = data.getLong("arrivalDate");
        if(data.has("departureDate"))
            departureDate = data.getLong("departureDate");
        if(data.has("latitude"))
            latitude = data.getDouble("latitude");
        if(data.has("longitude"))
            longitude = data.getDouble("longitude");
        horizontalAccuracy = data.getDouble("horizontalAccuracy");
        if(data.has("timestamp"))
            timestamp = data.getLong("timestamp");
        inPlace = data.getBoolean("inPlace");
        isEmpty = data.getBoolean("isEmpty");
    }

    @Override
    public JSONObject toJson() {
        JSONObject retval = new JSONObject();
        try {
            // org.json removes a key whose value is null, so null fields are absent from the
            // output. This matches the has() checks in the JSON constructor.
            retval.put("arrivalDate", arrivalDate);
            retval.put("departureDate", departureDate);
            retval.put("latitude", latitude);
            retval.put("longitude", longitude);
            // A NaN or infinite accuracy, or a NaN latitude or longitude, throws JSONException.
            // The catch then returns an object holding only the keys put before the failing one.
            retval.put("horizontalAccuracy", horizontalAccuracy);
            retval.put("timestamp", timestamp);
            retval.put("inPlace", inPlace);
            retval.put("isEmpty", isEmpty);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retval;
    }
}
