package com.lorvivel.sdk.object;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A permission an app asks of the user (a data type it reads), with whether it was granted.
 */
public class Permission implements Parcelable {

    public String mName = "";
    public String mDescription = "";
    public boolean mGrantedByUser;

    public Permission() {
    }

    public Permission(Parcel in) {
        mName = in.readString();
        mDescription = in.readString();
        mGrantedByUser = in.readInt() == 1;
    }

    public static Permission fromJson(JSONObject json) {
        Permission permission = new Permission();
        if (json != null) {
            permission.mName = json.optString("name");
            permission.mDescription = json.optString("description");
            permission.mGrantedByUser = json.optBoolean("granted");
        }
        return permission;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", mName);
            json.put("description", mDescription);
            json.put("granted", mGrantedByUser);
        } catch (org.json.JSONException e) {
            // plain values
        }
        return json;
    }

    /**
     * The names of the permissions, as the authentication request sends them.
     */
    public static JSONArray getPermissionArrayForAuthentication(List<Permission> permissions) {
        JSONArray names = new JSONArray();
        if (permissions != null) {
            for (Permission permission : permissions) {
                names.put(permission.mName);
            }
        }
        return names;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeInt(mGrantedByUser ? 1 : 0);
    }

    public static final Creator<Permission> CREATOR = new Creator<Permission>() {
        @Override
        public Permission createFromParcel(Parcel in) {
            return new Permission(in);
        }

        @Override
        public Permission[] newArray(int size) {
            return new Permission[size];
        }
    };
}
