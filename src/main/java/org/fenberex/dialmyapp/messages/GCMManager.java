/*
 * Handles incoming GCM payloads and keeps the device's GCM registration reported to the server. An
 * incoming intent's URL-encoded "data" extra is parsed as JSON. Recognised types are routed by
 * their "service" field to a named subsystem, and anything else goes to the client layer's push
 * handler. Registration runs through the inherited report cycle: configure, or any handled intent,
 * calls tryReport. wantToSend then obtains a registration id from Google, and doSend posts it to
 * the server and schedules the next update. forgetLastData and forceReportLater clear the stored
 * id before a later attempt.
 */
package org.fenberex.dialmyapp.messages;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.Subsystem;
import org.fenberex.dialmyapp.app.ValueReportingSubsystem;
import org.fenberex.dialmyapp.rest.CommonHttpRequest;
import org.fenberex.dialmyapp.rest.StringResponseParser;

public class GCMManager extends ValueReportingSubsystem {

    private static final String APP_VERSION = "APP_VERSION";
    private static final String REGISTRATION_ID = "REGISTRATION_ID";

    /**
     * The value is 23 hours in milliseconds: 1000 * 60 * 60 * 23 = 82,800,000.
     * getDefaultUpdatePeriod returns it as the spacing between registration reports.
     */
    private static final Long DEFAULT_UPDATE_PERIOD = 1000L * 60L * 60L * 23L; // 23 hours

    /**
     * Appended last to the sender ids used for GCM registration, in both branches of wantToSend.
     */
    public static final String PUSH_SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * JSON key naming the subsystem that receives a message; handleMessage falls back to
     * "MessageManager" when it is absent.
     */
    public static final String DATA_SERVICE = "service";

    public GCMManager(Context app) {
        super(app, "GCMManager", "");
    }

    @Override
    protected Long getDefaultUpdatePeriod() {
        return DEFAULT_UPDATE_PERIOD;
    }

    public void onMessage(final Intent intent) {
        try{
            // Pushes without a "data" string go to the client layer unparsed.
            if(intent.getExtras() == null || intent.getExtras().getString("data") == null){
                transferPushToClientLayer(intent);
                return;
            }
            // The payload arrives URL-encoded, so it is decoded as UTF-8 before JSON parsing. A
            // decoding or parse failure lands in the catch below, where the push is logged and not
            // forwarded.
            final JSONObject notificationInfo = new JSONObject(URLDecoder.decode(intent.getExtras().getString("data"), "UTF-8"));
            String type = notificationInfo.optString(LucyNotification.KEY_TYPE, null);
            // Only types listed in LucyNotification.keyTypes are handled here; a missing or
            // unknown type is forwarded unchanged.
            if(type == null || !LucyNotification.keyTypes.contains(type)){
                transferPushToClientLayer(intent);
                return;
            }
            handleMessage(notificationInfo);
        } catch (final Exception e) {
            e(e);
        }
    }

    private void transferPushToClientLayer(Intent intent){
        // The client-supplied handler comes from the application configuration and may be absent,
        // in which case the push is dropped and an error is logged.
        if (application.getConfiguration().getGCMManager() != null) {
            application.getConfiguration().getGCMManager().processPush(intent);
        } else {
            e("IGCMManager wasn't provided, so push isn't transferred to client layer");
        }
    }

    public void handleMessage(final JSONObject msg) {
        if (msg == null) return;

        final String service = msg.optString(DATA_SERVICE, "MessageManager");
        // Routes by service name through the application's subsystem registry; an unknown name
        // drops the message without any log.
        final Subsystem listener = application.subsystemsByName.get(service);
        if (listener != null) {
            execute(new Runnable() {
                public void run() {
                    listener.onMessage(msg);
                }
            });
        }
    }

    public void handleMessages(final JSONArray messages) {
            if (messages == null) return;
            // optJSONObject yields null for entries that are not objects, and handleMessage
            // returns on null, so such entries are skipped.
            for (int i = 0; i != messages.length(); ++i) {
                final JSONObject msg = messages.optJSONObject(i);
                handleMessage(msg);
            }
    }

    @Override
    public void configure() {
        // The check runs 10 seconds after configure. Without Play services no registration is
        // attempted and only an error is logged.
        application.executeDelayed(new Runnable() {
            @Override
            public void run() {
                int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(application);
                if (resultCode == ConnectionResult.SUCCESS) {
                   if(updatePeriodPassed()) tryReport();
                } else {
                    application.e("Google play services not available. Result code: " + resultCode);
                }
            }
        }, 10, TimeUnit.SECONDS);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Any intent routed to this subsystem triggers a report attempt, whatever its content.
        tryReport();
    }

    @Override
    protected Object wantToSend() {
        Object result = null;
        // Returns null when the configuration forbids push registration or when updatePeriodPassed
        // is false.
        if(application.getConfiguration().canRegisterPush()) {
            i("wantToSend");
            if (updatePeriodPassed()) {
                // the stored id is not reused, so a fresh registration is always requested
                String registrationId = "";
                if (TextUtils.isEmpty(registrationId)) {
                    String[] senderIds = null;
                    try {
                        if (application.getConfiguration().getGCMManager() != null) {
                            senderIds = application.getConfiguration().getGCMManager().getSenderIds();
                        }

                        String[] finalSenderIds;
                        // Example: client ids {A, B} are grown by copyOf to length 3 and become
                        // {A, B, PUSH_SENDER_ID}. A null or empty array yields just
                        // {PUSH_SENDER_ID}.
                        if(senderIds == null || senderIds.length == 0){
                            finalSenderIds = new String[]{PUSH_SENDER_ID};
                        } else {
                            int oldArraySize = senderIds.length;
                            finalSenderIds = Arrays.copyOf(senderIds, oldArraySize + 1);
                            finalSenderIds[oldArraySize] = PUSH_SENDER_ID ;
                        }
                        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(application);
                        // register is a blocking network call. An IOException is logged and
                        // registrationId stays empty, and that empty value is still passed on
                        // below.
                        registrationId = gcm.register(finalSenderIds);
                        i("received registrationId from google Services=" + registrationId);
                        // Stored in preferences; forgetLastData blanks this entry again.
                        preferences.putString(REGISTRATION_ID, registrationId);
                    } catch (IOException e) {
                        application.e(e.getMessage());
                    }
                }
                result = wantToSend(registrationId);
            }
        }
        return result;
    }

    private String getRegistrationId() {
        String registrationId = preferences.getString(REGISTRATION_ID, null);
        if (TextUtils.isEmpty(registrationId)) {
            return null;
        }
        return registrationId;
    }

    private int getAppVersion() {
        try {
            PackageInfo packageInfo = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            application.e("getAppVersion error: " + e.getMessage());
            return Integer.MIN_VALUE;
        }
    }

    @Override
    public void scheduleNextTry() {
        scheduleNextUpdate();
    }

    @Override
    protected boolean doSend(Object wantData) {
        // wantData is turned into the registration id string sent below.
        String currentData = wantData.toString();

        boolean result = false;

        // Captured before the blocking request, so the next update is timed from when this attempt
        // started.
        long now = System.currentTimeMillis();

        i("Trying send registration update KEY_DEVICE_ID=" + application.getDeviceId_2());

        final StringResponseParser parser = new StringResponseParser();
        final CommonHttpRequest<String> request = restClient.createRequestWithoutHandler(
                CommonHttpRequest.Method.POST, "/phone.client", parser, true);

        request.setParameter("action", "register");
        request.setParameter("registrationId", currentData);

        request.setParameter("deviceId", application.getDeviceId_2());

        // runSyncTask blocks for the response. A null body counts as failure: a debug broadcast is
        // sent and false is returned without scheduling the next update.
        final String body = request.runSyncTask();

        if (body == null) {
            application.debugBroadcast("errorSendGCMRegId", "message", "");
        } else {
            scheduleNextUpdate(currentData, now);
            result = true;
        }

        return result;
    }

    @Override
    protected void forgetLastData() {
        super.forgetLastData();
        // Also blanks the stored registration id, in addition to the data cleared by the base
        // class.
        preferences.putString(REGISTRATION_ID, "");
    }

    /**
     * Clears the saved state now, then calls tryReport after delaySeconds through executeDelayed.
     */
    public final void forceReportLater(int delaySeconds) {
        i("forceReportLater");
        forgetLastData();
        i("forgetLastData executed");
        executeDelayed(new Runnable() {
            public void run() {
                tryReport();
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }
}
