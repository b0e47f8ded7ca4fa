package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A subsystem that tells the other copies of the library what it can do (fillCapabilities) and
 * starts again when its application is replaced by a new version.
 */
public class DiscoverableSubsystem extends ReceivingSubsystem {
    public DiscoverableSubsystem(Context app, String name) {
        super(app, name);
    }

    @Override
    protected void configureReceivers() {
        super.configureReceivers();

        registerReceiver(Intent.ACTION_MY_PACKAGE_REPLACED, new Receiver() {
            @Override
            public void onReceive(ReceivingManager receivingManager, AppReceiver receiver, Intent intent) {
                onPackageReplaced();
            }
        });
    }

    /**
     * Called when the application was updated.
     */
    public void onPackageReplaced() {
        i("onPackageReplaced");
    }

    /**
     * Puts what this subsystem offers into the bundle of capabilities.
     */
    protected void fillCapabilities(Bundle bundle) {
    }
}
