package com.lorvivel.sdk.object;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to add (ACTION_REGISTER_EVENT) or remove (ACTION_UNREGISTER_EVENT) an app's subscription to an event.
 */
public class SubscriptionRequest implements Parcelable {

    public String identifier;
    public String eventName;
    public String action;
    public String usageDescription;
    public SubscriptionMethod method;
    public String webhookId;
    public String appId;

    private SubscriptionRequest(Builder builder) {
        identifier = builder.identifier;
        eventName = builder.eventName;
        action = builder.action;
        usageDescription = builder.usageDescription;
        method = builder.method;
        webhookId = builder.webhookId;
        appId = builder.appId;
    }

    public SubscriptionRequest(Parcel in) {
        identifier = in.readString();
        eventName = in.readString();
        action = in.readString();
        usageDescription = in.readString();
        String methodName = in.readString();
        method = methodName == null ? null : SubscriptionMethod.valueOf(methodName);
        webhookId = in.readString();
        appId = in.readString();
    }

    public boolean isSubscribe() {
        return "com.lorvivel.android.ACTION_REGISTER_EVENT".equals(action);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("identifier", identifier);
        json.put("eventName", eventName);
        json.put("usageDescription", usageDescription);
        json.put("method", method == null ? null : method.name());
        json.put("webhookId", webhookId);
        json.put("appId", appId);
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(eventName);
        dest.writeString(action);
        dest.writeString(usageDescription);
        dest.writeString(method == null ? null : method.name());
        dest.writeString(webhookId);
        dest.writeString(appId);
    }

    public static final Creator<SubscriptionRequest> CREATOR = new Creator<SubscriptionRequest>() {
        @Override
        public SubscriptionRequest createFromParcel(Parcel in) {
            return new SubscriptionRequest(in);
        }

        @Override
        public SubscriptionRequest[] newArray(int size) {
            return new SubscriptionRequest[size];
        }
    };

    public static class Builder {
        private final String identifier, eventName, action, usageDescription, webhookId, appId;
        private final SubscriptionMethod method;

        public Builder(String identifier, String eventName, String action, String usageDescription,
                       SubscriptionMethod method, String webhookId, String appId) {
            this.identifier = identifier;
            this.eventName = eventName;
            this.action = action;
            this.usageDescription = usageDescription;
            this.method = method;
            this.webhookId = webhookId;
            this.appId = appId;
        }

        public SubscriptionRequest build() {
            return new SubscriptionRequest(this);
        }
    }
}
