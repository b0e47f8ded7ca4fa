// Stand-in for the session-recording agent SDK, which no registry serves: only what the app calls.
// The settings are the given values, else the <meta-data> of the agent's service in the app's manifest.
package com.soltefen.mobile.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import java.util.Map;

public class DefaultServiceProvider implements ServiceProvider {

    private final Application application;
    private final Class<?> serviceClass;
    private final Map<String, Object> values;

    public DefaultServiceProvider(Application application, Class<?> serviceClass, Map<String, Object> values) {
        this.application = application;
        this.serviceClass = serviceClass;
        this.values = values;
    }

    @Override
    public Object getValue(String key) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        if (serviceClass == null) {
            return null;
        }
        try {
            ServiceInfo info = application.getPackageManager().getServiceInfo(
                    new ComponentName(application, serviceClass), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
