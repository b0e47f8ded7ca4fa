package com.lorvivel.networkproxy.data.response;

import com.lorvivel.sdk.object.BaseResponseData;
import com.lorvivel.sdk.object.Permission;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The authorized app data
 */
public class AuthorizedAppData extends BaseResponseData implements Serializable {

    /**
     * App name
     */
    public String mName;
    /**
     * App image url
     */
    public String mImageUrl;
    /**
     * Android platform data
     */
    public String mPackageName, mBroadcastReceiverName;
    /**
     * Cloud app id
     */
    public String mAppId;
    /**
     * Permission that was granted for this application
     */
    public ArrayList<Permission> mPermissions = new ArrayList<Permission>();

    /**
     * User approved hash keys for the application
     */
    public ArrayList<String> mApprovedHashKeys = new ArrayList<String>();

    /**
     * The app's description and type, as its details tell
     */
    public String mDescription, mType;

    /**
     * Undefined AuthorizedAppData
     */
    public AuthorizedAppData() {
        super(null);
    }

    /**
     * Construct an AuthorizedAppData with all params
     *
     * @param pName           the application name
     * @param pCloudId        the app uid
     * @param pImageUrl       the image url
     * @param pPackageName    the package name
     * @param pReceiverName   the broadcast receiver name
     * @param pGrantedPermitts the granted permission
     */
    public AuthorizedAppData(String pName, String pCloudId, String pImageUrl, String pPackageName, String pReceiverName,
                             ArrayList<Permission> pGrantedPermitts) {
        super(null);
        mName = pName;
        mAppId = pCloudId;
        mImageUrl = pImageUrl;
        mPackageName = pPackageName;
        mBroadcastReceiverName = pReceiverName;
        mPermissions = pGrantedPermitts;
    }

    /**
     * Construct an AuthorizedAppData from the app's details, with no permission granted yet
     *
     * @param pName        the application name
     * @param pCloudId     the app uid
     * @param pImageUrl    the image url
     * @param pPackageName the package name
     * @param pDescription the description
     * @param pType        the app's type
     */
    public AuthorizedAppData(String pName, String pCloudId, String pImageUrl, String pPackageName, String pDescription,
                             String pType) {
        this(pName, pCloudId, pImageUrl, pPackageName, null, new ArrayList<Permission>());
        mDescription = pDescription;
        mType = pType;
    }

    public AuthorizedAppData(JSONObject pJsonObject) {
        super(pJsonObject);
        mImageUrl      = pJsonObject.optString("imageUrl");
        JSONArray platforms = pJsonObject.optJSONArray("platforms");
        String packageName = null;
        String broadcastReceiver = null;
        if (platforms != null) {
            for (int i = 0; i < platforms.length(); i++) {
                try {
                    JSONObject jsonObject = platforms.getJSONObject(i);
                    if (jsonObject.getString("name").equalsIgnoreCase("android")) {
                        packageName = jsonObject.optString("packageName", null);
                        broadcastReceiver = jsonObject.optString("componentName", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        mAppId = pJsonObject.optString("uid");
        mBroadcastReceiverName = broadcastReceiver;
        mPackageName = packageName;
        setName(pJsonObject.optString("name"));

        JSONArray packagePermisions = pJsonObject.optJSONArray("permissions");
        if (packagePermisions != null) {
            ArrayList<Permission> permissions = new ArrayList<Permission>();
            for (int i = 0; i < packagePermisions.length(); i++) {
                Permission p = Permission.fromJson(packagePermisions.optJSONObject(i));
                p.mGrantedByUser = true;
                permissions.add(p);
            }
            mPermissions = permissions;
        }
    }

    /**
     * Set the application name
     *
     * @param pName the application name
     */
    public void setName(String pName) {
        mName = pName;
    }

    /**
     * See if the app provided both its package name and broadcast receiver name
     *
     * @return True, if both the package name and the broadcast receiver name are set,
     * False, otherwise
     */
    public boolean isLaunchable() {
        return mPackageName != null && mBroadcastReceiverName != null;
    }

    /**
     * Get the application name
     *
     * @return The application name
     */
    public String getName() {
        return mName;
    }
}
