package org.fenberex.dialmyapp.app;

import android.content.Context;

import java.util.List;

public class ReceivingSubsystem extends Subsystem {
    public ReceivingSubsystem(Context app, String name) {
        super(app, name);
    }

    protected ReceivingManager receivingManager;
    protected void configureReceivers() {
    }

    protected void registerReceiver(final String action, final Receiver receiver) {
        receivingManager.registerReceiver(action, receiver);
    }

    protected void registerReceiver(final List<String> action, final Receiver receiver) {
        receivingManager.registerReceiver(action, receiver);
    }
}
