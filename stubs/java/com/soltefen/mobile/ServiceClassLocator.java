// Stand-in for the session-recording agent SDK, which no registry serves: only what the app calls.
// Finds the agent's background service among the services the app's manifest declares.
package com.soltefen.mobile;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ServiceClassLocator {

    private final Application application;
    private final Collection<ServiceInfo> services;

    public ServiceClassLocator(Application application, Collection<ServiceInfo> services) {
        this.application = application;
        this.services = services;
    }

    /** The services the manifest declares; only the enabled ones unless includeDisabled. */
    public static Collection<ServiceInfo> locate(Context context, boolean includeDisabled) {
        List<ServiceInfo> found = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    if (includeDisabled || service.enabled) {
                        found.add(service);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package: no services
        }
        return found;
    }

    /** The first declared service that is the agent's background service, or null. */
    public Class<?> resolve() {
        for (ServiceInfo service : services) {
            try {
                Class<?> type = Class.forName(service.name, false, application.getClassLoader());
                if (BackgroundIntentService.class.isAssignableFrom(type)) {
                    return type;
                }
            } catch (ClassNotFoundException e) {
                // declared but not in the app: skip it
            }
        }
        return null;
    }
}
