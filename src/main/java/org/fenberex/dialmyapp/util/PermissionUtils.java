package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Run-time permission checks.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean checkPermissionGranted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return the permissions that the application's manifest asks for
     */
    public static List<String> permissionsFromManifest(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null)
                return new ArrayList<String>(Arrays.asList(info.requestedPermissions));
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return new ArrayList<String>();
    }
}
