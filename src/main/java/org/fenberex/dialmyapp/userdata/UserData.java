package org.fenberex.dialmyapp.userdata;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.phone.AccountData;
import org.fenberex.dialmyapp.phone.PhoneManager;

/**
 * What the library tells the server about its user: the device id, the own phones and accounts,
 * the SIM and the build.
 */
public class UserData {
    private final BaseApplication application;

    public UserData(Context context) {
        this.application = InjectingRef.getApplicationInstance(context);
    }

    public SIM getSim() {
        return application.get(SIM.class);
    }

    /**
     * @param full with the account name and emails
     */
    public JSONObject getMe(boolean full) {
        return new AccountData(application.get(PhoneManager.class)).toJson(full);
    }

    public JSONObject toJson(boolean withSim, boolean withBuild) {
        JSONObject json = new JSONObject();
        try {
            json.put("pid", DeviceIdUtil.getDeviceId(application));
            json.put("package", application.getPackageName());
            json.put("me", getMe(true));
            if (withSim)
                json.put("sim", getSim().toJson());
            if (withBuild)
                json.put("build", BuildInfo.instance.toJson());
        } catch (JSONException ignore) {
        }
        return json;
    }
}
