package com.lorvivel.resources.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What a sign-in through the SDK's screens gives back: the user's access token, the user's id and the
 * permissions granted (each as JSON).
 */
public class AuthenticateData implements Parcelable {

    private final String accessToken;
    private final String lorvivelUserId;
    private final ArrayList<String> permissions;

    public AuthenticateData(String accessToken, String lorvivelUserId, ArrayList<String> permissions) {
        this.accessToken = accessToken;
        this.lorvivelUserId = lorvivelUserId;
        this.permissions = permissions;
    }

    protected AuthenticateData(Parcel in) {
        accessToken = in.readString();
        lorvivelUserId = in.readString();
        permissions = in.createStringArrayList();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getLorvivelUserId() {
        return lorvivelUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(lorvivelUserId);
        dest.writeStringList(permissions);
    }

    public static final Creator<AuthenticateData> CREATOR = new Creator<AuthenticateData>() {
        @Override
        public AuthenticateData createFromParcel(Parcel in) {
            return new AuthenticateData(in);
        }

        @Override
        public AuthenticateData[] newArray(int size) {
            return new AuthenticateData[size];
        }
    };
}
