package fenronor.pd.service.AppsData;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the device data that UserAppsDataHandler sends: the device model, the Android version and
 * the packages of the installed apps.
 */
public class DeviceDataCollector {

    private final Context context;

    public DeviceDataCollector(Context context) {
        this.context = context;
    }

    public JSONObject collect() {
        JSONObject data = new JSONObject();
        try {
            data.put("manufacturer", Build.MANUFACTURER);
            data.put("model", Build.MODEL);
            data.put("sdk", Build.VERSION.SDK_INT);
            JSONArray apps = new JSONArray();
            List<ApplicationInfo> installed = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo info : installed) {
                apps.put(info.packageName);
            }
            data.put("apps", apps);
        } catch (JSONException e) {
            // the keys are fixed and the values plain, so this does not happen
        }
        return data;
    }
}
