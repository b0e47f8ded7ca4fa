package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnAirManager extends DiscoverableSubsystem{
    public OnAirManager(Context app) {
        super(app, "OnAirManager");
    }

    synchronized public boolean isOnAir() {
        return onAir;
    }

    synchronized public void setOnAir(boolean onAir) {
        if(this.onAir != onAir) {
            this.onAir = onAir;
            onAirChanged(onAir);
        }
    }

    protected void onAirChanged(boolean onAir) {
        preferences.putBoolean("onAir", onAir);
        for(Runnable r : pendingRunnable) {
            r.run();
        }
        pendingRunnable.clear();
    }

    protected void configure() {
        super.configure();

        onAir = preferences.getBoolean("onAir", false);
    }

    public void whenOnAir(final Runnable r) {
        if(isOnAir()) {
            r.run();
        } else {
            pendingRunnable.add(r);
        }
    }

    @Override
    protected void fillCapabilities(Bundle bundle) {
        bundle.putBoolean("onAir", onAir);
    }

    private boolean onAir;
    private final List<Runnable> pendingRunnable = Collections.synchronizedList(new ArrayList<Runnable>());
}
