package com.lorvivel.resources.situation;

import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONObject;

/**
 * The user's situation at a moment: the server's "data" object holds it as a SubSituationData.
 */
public class SituationData extends BaseResponseData {

    private long timestamp;
    private SubSituationData situation;

    public SituationData(Object body) {
        super(body);
    }

    public static SituationData fromJson(Object body) {
        SituationData situationData = new SituationData(body);
        if (body == null) {
            return situationData;
        }
        try {
            JSONObject bodyJson = new JSONObject(body.toString());
            situationData.timestamp = bodyJson.optLong("timestamp");
            situationData.situation = SubSituationData.fromJson(bodyJson.optJSONObject("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return situationData;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public SubSituationData getSituation() {
        return situation;
    }
}
