package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceivingManager extends Subsystem {
    public ReceivingManager(Context app) {
        super(app, "ReceivingManager");
    }

    public void onReceive(AppReceiver appReceiver, Intent intent) {
        final String action = intent.getAction();
        final List<Receiver> receivers = actionMap.get(action);
        if (receivers != null)
            for (Receiver receiver : receivers)
                receiver.onReceive(this, appReceiver, intent);
    }

    @Override
    protected void configure() {
        super.configure();

        for (Subsystem subsystem : application.subsystems) {
            if (subsystem instanceof ReceivingSubsystem)
                ((ReceivingSubsystem)subsystem).configureReceivers();
        }
    }

    @Override
    protected void postConfigure() {
        actionMap = Collections.unmodifiableMap(actionMap);
    }

    public void registerReceiver(final String action, final Receiver receiver) {
        List<Receiver> receivers = actionMap.get(action);
        if(receivers == null) {
            receivers = new ArrayList<Receiver>();
            actionMap.put(action, receivers);
        }

        receivers.add(receiver);
    }

    public void registerReceiver(final List<String> actions, final Receiver receiver) {
        for(String action : actions)
            registerReceiver(action, receiver);
    }

    private Map<String, List<Receiver>> actionMap = new HashMap<String, List<Receiver>>();
}
