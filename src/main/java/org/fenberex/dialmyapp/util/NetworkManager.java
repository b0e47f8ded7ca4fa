package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.fenberex.dialmyapp.api.DMAController;

/**
 * Network state as the subsystems need it.
 */
public class NetworkManager implements Injectable {
    private final Context context;

    public NetworkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean ifNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Interception shows a menu that is loaded from the network, so it is on while the network is
     * there and interception is not turned off.
     */
    public boolean ifCallInterceptionIsEnabled() {
        return DMAController.getInterceptingState(context) && ifNetworkAvailable();
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getName() {
        return "NetworkManager";
    }
}
