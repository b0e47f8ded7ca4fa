/*
 * Holds one event subscription of an app, built from a JSON object or an Android Parcel and
 * written back to either. Fields start as empty strings, so the no-arg constructor leaves none of
 * them null. JSON carries all five fields, but the Parcel form carries only identifier, eventName
 * and appId, so usageDescription and lorvivelId are empty after a trip through a Parcel.
 */
package com.lorvivel.sdk.object;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSubscription extends BaseResponseData implements Parcelable {
    public String identifier = "";
    public String eventName = "";
    public String appId = "";
    public String usageDescription = "";
    public String lorvivelId = "";

    public AppSubscription() {
        // Passing null to BaseResponseData skips parsing, so status_code stays 0.
        super(null);
    }

    /**
     * appId comes from the argument, not from the JSON. optString turns missing keys into empty
     * strings, and the same JSON goes to BaseResponseData, which reads status_code from it or
     * falls back to 9001.
     */
    public AppSubscription(String appId, JSONObject json) {
        super(json);
        this.appId = appId;
        if (json != null) {
            this.eventName = json.optString("eventName");
            this.identifier = json.optString("identifier");
            this.usageDescription = json.optString("usageDescription");
            this.lorvivelId = json.optString("lorvivelId");
        }
    }

    public AppSubscription(JSONObject json) {
        super(json);
        if(json == null) return;

        appId = json.optString("appId");
        eventName = json.optString("eventName");
        identifier = json.optString("identifier");
        usageDescription = json.optString("usageDescription");
        lorvivelId = json.optString("lorvivelId");
    }

    /**
     * status_code is not written to the Parcel, so it is 0 after unparcelling.
     */
    public AppSubscription(Parcel p) {
        super(null);
        this.readFromParcel(p);
    }

    /**
     * Must read in the same order writeToParcel writes, which is identifier, eventName, appId;
     * reordering either side silently swaps fields.
     */
    private void readFromParcel(Parcel p) {
        this.identifier = p.readString();
        this.eventName = p.readString();
        this.appId = p.readString();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", this.appId);
            json.put("eventName", this.eventName);
            json.put("identifier", this.identifier);
            json.put("usageDescription", this.usageDescription);
            json.put("lorvivelId", this.lorvivelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.identifier);
        out.writeString(this.eventName);
        out.writeString(this.appId);
    }

    public static final Creator<AppSubscription> CREATOR = new Creator<AppSubscription>() {

        @Override
        public AppSubscription[] newArray(int size) {
            return new AppSubscription[size];
        }

        @Override
        public AppSubscription createFromParcel(Parcel source) {
            return new AppSubscription(source);
        }
    };
}
