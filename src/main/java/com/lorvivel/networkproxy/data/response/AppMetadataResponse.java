package com.lorvivel.networkproxy.data.response;

import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONObject;

/**
 * What the server tells of an app: its name, icon, Android package, description and type.
 */
public class AppMetadataResponse extends BaseResponseData<JSONObject> {

    public final String name;
    public final String imageUrl;
    public final String type;
    private final String packageName;
    private final String description;

    public AppMetadataResponse(JSONObject json) {
        super(json);
        name = json.optString("name", null);
        imageUrl = json.optString("imageUrl", null);
        type = json.optString("type", null);
        packageName = json.optString("packageName", null);
        description = json.optString("description", null);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }
}
