/*
 * IntentService that upgrades the stored credential token. It calls TokenManager.upgradeToken and,
 * when data comes back, saves it with storeUpgradedToken. When the upgrade yields nothing or fails
 * with a VolleyError, it restarts the data service held by DataServiceHolder. The static
 * isUpgrading flag is true for as long as an upgrade is being handled.
 */
package com.lorvivel.core.credential.executors.is;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.wtf.DataServiceHolder;
import com.lorvivel.wtf.TokenData;
import com.lorvivel.wtf.TokenManager;

public class UpgradeTokenIS extends IntentService {
    /**
     * Static, so it is visible to any code in the process without a reference to the service.
     */
    public static boolean isUpgrading;

    public UpgradeTokenIS() {
        super("UpgradeTokenIS");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // Set before the network call so the flag covers the whole upgrade.
        isUpgrading = true;

        boolean success = false;
        TokenManager tokenManager = new TokenManager();

        try {
            TokenData tokenData = tokenManager.upgradeToken(getApplicationContext());
            if (tokenData != null) {
                tokenManager.storeUpgradedToken(this.getApplicationContext(), tokenData);
                success = true;
                // The flag has to be cleared here because the return skips the clear at the end of
                // the method.
                isUpgrading = false;
                return;
            }
        } catch (VolleyError volleyError) {
            Logger.logWithContext(getApplicationContext(), Logger.Level.ERROR, Logger.Category.CREDENTIALS, Logger.Type.DEFAULT, "UpgradeTokenIS", "onHandleIntent", volleyError.getMessage());
        }

        if (!success) {
            // A null result and a VolleyError both lead here and restart the service.
            DataServiceHolder.getInstance(this.getApplicationContext()).dataService.restart();
        }

        isUpgrading = false;
    }
}
