package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.fenberex.dialmyapp.phone.PhoneUtils;
import org.fenberex.dialmyapp.rest.RESTClient;
import org.fenberex.dialmyapp.util.Actor;
import org.fenberex.dialmyapp.util.NetworkManager;

public abstract class ReportingSubsystem extends DiscoverableSubsystem implements Runnable, Receiver {
    private final Actor actor;
    protected final String url;

    public ReportingSubsystem(Context app, String name, String url) {
        super(app, name);

        this.url      = url;
        this.actor    = new Actor(application, "Actor@" + name);
    }

    @Override
    protected void configureReceivers() {
        super.configureReceivers();

        registerReceiver(android.net.ConnectivityManager.CONNECTIVITY_ACTION, this);
        registerReceiver(TelephonyManager.ACTION_PHONE_STATE_CHANGED, this);
    }

    @Override
    public void onReceive(ReceivingManager receivingManager, AppReceiver receiver, Intent intent) {
        tryReport();
    }

    protected final void tryReport() {
        actor.execute(this);
    }

    @Override
    public final void run() {
        final Object dataToSend = wantToSend();
        if(dataToSend != null) {
            final boolean ifNetworkAvailable = networkManager.ifNetworkAvailable();
            if(ifNetworkAvailable && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                boolean sent = false;
                try {
                    i("Trying to send");
                    sent = doSend(dataToSend);
                } catch (Throwable error) {
                    e(error);
                }

                if (sent) {
                    i("Successfully sent");
                    retryCont.set(0);
                } else if (retryCont.get() < MAX_TRIES) {
                    scheduleNextTry();
                }
            } else {
                scheduleUpdateWhenNetworkNotAvailable();
            }
        }
    }

    protected void scheduleUpdateWhenNetworkNotAvailable() {
    }

    protected abstract boolean doSend(final Object data) throws Exception;
    protected abstract Object wantToSend();

    public void scheduleNextUpdate() {
        scheduleNextTry();
    }

    public void scheduleNextTry() {
        final int delay = (int) Math.pow(INITIAL_DELAY, Math.min(retryCont.incrementAndGet(), 7));
        i("Scheduling retry in " + delay + " secs");
        scheduleWakeup(System.currentTimeMillis() + delay * 1000, null);
    }

    @Override
    protected void handleIntent(Intent intent) {
        i(".handleIntent()");
        tryReport();
    }

    @Override
    public void onPackageReplaced() {
        super.onPackageReplaced();
        tryReport();
    }

    protected NetworkManager networkManager;
    protected TelephonyManager telephonyManager;
    protected PhoneUtils phoneUtils;
    protected RESTClient restClient;
    private AtomicInteger retryCont = new AtomicInteger(0);

    private static final int INITIAL_DELAY  = 2;
    private static final int MAX_TRIES      = 5;
}
