package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.fenberex.dialmyapp.webview.BuildConfig;

/**
 * The library may be built into several applications on one device. Each copy declares its
 * AppReceiver with the meta-data VERSION_META (the library's version code); the copy with the
 * highest version handles the broadcasts, and of equal versions the one with the smallest package
 * name, so that exactly one copy is elected.
 */
public class DiscoveryManager extends Subsystem {
    public static final String VERSION_META = "org.fenberex.dialmyapp.version";

    public DiscoveryManager(Context app) {
        super(app, "DiscoveryManager");
    }

    public String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public int getAppVersionNumber() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * @return the package of the elected copy of the library
     */
    public String getAppPackage() {
        String best = application.getPackageName();
        int bestVersion = getAppVersionNumber();

        List<ResolveInfo> copies = application.getPackageManager().queryBroadcastReceivers(
                new Intent(Intent.ACTION_NEW_OUTGOING_CALL), PackageManager.GET_META_DATA);
        if (copies != null) {
            for (ResolveInfo copy : copies) {
                if (copy.activityInfo == null || !AppReceiver.class.getName().equals(copy.activityInfo.name))
                    continue;
                String packageName = copy.activityInfo.packageName;
                if (packageName == null || packageName.equals(application.getPackageName()))
                    continue;
                int version = copy.activityInfo.metaData == null ? 0 : copy.activityInfo.metaData.getInt(VERSION_META, 0);
                if (version > bestVersion || (version == bestVersion && packageName.compareTo(best) < 0)) {
                    best = packageName;
                    bestVersion = version;
                }
            }
        }
        return best;
    }

    public boolean isVersionLatest() {
        return application.getPackageName().equals(getAppPackage());
    }
}
