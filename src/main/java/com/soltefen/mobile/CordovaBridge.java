/*
 * Receives named commands from a Cordova web layer, each with a JSONArray of arguments, and turns
 * them into calls on the Glassbox recording API and its current session. onCordovaCommand looks
 * each name up in COMMAND_IDS and sends it to one handler per command, wrapping JSON errors in
 * GlassboxRecordingException. Static state is shared across calls: activityRef holds the last
 * registered Activity that startAction needs, sessionCookies keeps a cookie that
 * applyAuthentication merges into each DOM report, and serviceProvider supplies the report URL to
 * startLightWeightMode. Some handlers return or throw before recording has started.
 */
package com.soltefen.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.webkit.URLUtil;

import com.soltefen.mobile.exceptions.GlassboxRecordingException;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.service.DefaultServiceProvider;
import com.soltefen.mobile.service.ServiceProvider;
import com.soltefen.mobile.utils.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CordovaBridge {

    public static final Logger LOGGER = LogFactory.getLogger(CordovaBridge.class);
    public static final String COOKIE_KEY = "Cookie";

    /**
     * Held weakly so the bridge does not keep a finished Activity alive; each register call
     * replaces it, and startAction needs it set.
     */
    public static WeakReference<Activity> activityRef;
    /**
     * Only the "Cookie" key is used: onSetSessionCookie writes it, applyAuthentication reads it,
     * and startLightWeightMode empties the map.
     */
    public static final Map<String, String> sessionCookies = new HashMap<>();

    public static final int START_COMMAND                  = 0;
    public static final int STOP_COMMAND                   = 1;
    public static final int REPORT_EVENT_COMMAND           = 2;
    public static final int SET_SCREEN_SENSITIVE_COMMAND   = 3;
    public static final int ON_EVENT_COMMAND               = 4;
    public static final int DOM_REPORT_COMMAND             = 5;
    public static final int SET_SESSION_COOKIE_COMMAND     = 6;
    public static final int ON_BRIDGE_READY_COMMAND        = 7;
    public static final int START_SCREEN_COMMAND           = 8;




    public static ServiceProvider serviceProvider;
    /**
     * Maps the command names sent from the web layer to the ids switched on in onCordovaCommand;
     * every id here has its own case there.
     */
    public static final Map<String, Integer> COMMAND_IDS;
    static {
        COMMAND_IDS = new HashMap<String, Integer>();
        COMMAND_IDS.put("start", START_COMMAND);
        COMMAND_IDS.put("stop", STOP_COMMAND);
        COMMAND_IDS.put("reportEvent", REPORT_EVENT_COMMAND);
        COMMAND_IDS.put("setScreenAsSensitive", SET_SCREEN_SENSITIVE_COMMAND);
        COMMAND_IDS.put("onEvent", ON_EVENT_COMMAND);
        COMMAND_IDS.put("domReport", DOM_REPORT_COMMAND);
        COMMAND_IDS.put("setSessionCookie", SET_SESSION_COOKIE_COMMAND);
        COMMAND_IDS.put("onBridgeReady", ON_BRIDGE_READY_COMMAND);
        COMMAND_IDS.put("startScreen", START_SCREEN_COMMAND);
    }

    // Merges the report's cookie with the stored session cookie and hands the result to the session.
    public static void applyAuthentication(Map<String, String> reportData) {
        String cookie = reportData.get(COOKIE_KEY);
        String sessionCookie = sessionCookies.get(COOKIE_KEY);
        // Example: a report cookie "a=1" and a stored cookie "b=2" give "a=1;b=2"; with only one
        // present that one is used unchanged, and with neither the report and session are left
        // untouched.
        if (cookie == null) {
            cookie = sessionCookie;
        } else if (sessionCookie != null) {
            cookie = String.format("%s;%s", cookie, sessionCookie);
        }
        if (cookie != null) {
            reportData.put(COOKIE_KEY, cookie);
            // The merged value also goes to the current session; the only caller, onDomEvent,
            // checks isStarted before reaching here.
            Glassbox.agentCore.getSession().setCookie(cookie);
        }
    }

    public static boolean isStarted() {
        return Glassbox.isStarted();
    }

    public static void onBridgeReady(JSONArray params) throws JSONException {
        // Ignored until recording has started and when no argument is given; the first argument
        // becomes the session's cls cookie.
        if (!isStarted()) {
            return;
        }
        if (params.length() < 1) {
            return;
        }
        String clsCookie = params.getString(0);
        if (clsCookie != null) {
            LOGGER.log('i', "Setting cls cookie");
            Glassbox.agentCore.getSession().setClsCookie(clsCookie);
        }
    }

    public static void onCordovaCommand(String commandString,JSONArray params, View view) throws GlassboxRecordingException {

        Integer commandId = COMMAND_IDS.get(commandString);
        // An unknown name throws before any handler runs.
        if (commandId == null) {
            throw new GlassboxRecordingException(String.format("Unrecognized command %s", commandString));
        }
        try {
            switch (commandId) {
                case DOM_REPORT_COMMAND:
                    onDomEvent(params, view);
                    break;
                case START_COMMAND:
                    startAction(params, view);
                    break;
                case STOP_COMMAND:
                    Glassbox.stop();
                    break;
                case REPORT_EVENT_COMMAND:
                    reportEventAction(params);
                    break;
                case SET_SESSION_COOKIE_COMMAND:
                    onSetSessionCookie(params);
                    break;
                case ON_BRIDGE_READY_COMMAND:
                    onBridgeReady(params);
                    break;
                case ON_EVENT_COMMAND:
                    onEventAction(params, view);
                    break;
                case START_SCREEN_COMMAND:
                    onStartScreen(params);
                    break;
                case SET_SCREEN_SENSITIVE_COMMAND:
                    // A missing first argument raises a JSONException here, which is rethrown
                    // below as a GlassboxRecordingException.
                    Glassbox.setScreenAsSensitive(params.getString(0));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Only JSON errors are wrapped; a GlassboxRecordingException thrown by a handler
            // passes through unchanged.
            throw new GlassboxRecordingException("Failed performing command : "+commandString+"error : "+e.getMessage());
        }
    }

    public static void onDomEvent(final JSONArray params, View view) throws JSONException {

        // Unlike onEventAction, this returns without error when recording has not started.
        if (!isStarted()) {
            return;
        }
        // Expected arguments: report type, an object of string values, the view name and the idp;
        // index 3 is passed before index 2 to reportDomEvent.
        String reportType = params.getString(0);
        Map<String, String> reportData;
        reportData = JsonUtils.toStringMap(params.getJSONObject(1));
        // Merging here makes each DOM report carry the stored session cookie along with its own.
        applyAuthentication(reportData);
        String viewIncName = params.getString(2);
        String idp = params.getString(3);
        Glassbox.agentCore.getSession().reportDomEvent(reportType, reportData, idp, viewIncName, view);
    }

    public static void onEventAction(final JSONArray params , final View eventView) throws JSONException, GlassboxRecordingException {

        // The argument count is checked before the started state, so a bad call fails with the
        // count message even before start.
        if (params.length() != 1) {
            throw new GlassboxRecordingException("Wrong number of arguments for onEvent action: " + params.length());
        }

        if (!isStarted()) {
            throw new GlassboxRecordingException("Can't report event before soltefen agent was initialized");
        }

        String eventName = params.getString(0);
        Glassbox.agentCore.getSession().reportOnEvent(eventName,eventView);
    }

    public static void onSetSessionCookie(final JSONArray params) throws JSONException {
        // No started check: a cookie set before start is kept for later DOM reports until
        // startLightWeightMode clears it, and a new value replaces the old one.
        if (params.length() < 1) {
            return;
        }
        String clsCookie = params.getString(0);
        if (clsCookie != null) {
            LOGGER.log('i', "Setting session cookies");
            sessionCookies.put(COOKIE_KEY, clsCookie);
        }
    }

    public static void onStartScreen(final JSONArray params) throws JSONException, GlassboxRecordingException {

        // A null params array also reaches this message, where it prints as null.
        if (params == null || params.length() != 1)
            throw new GlassboxRecordingException("Wrong number of arguments for onStartScreen action: " + params);

        String screenName = params.getString(0);
        Glassbox.startScreen(screenName);

    }



    public static void register(Activity activity) {

        // Replaces any earlier registration, so the previous Activity is no longer referenced.
        activityRef = new WeakReference<>(activity);
    }

    public static void reportEventAction(final JSONArray params) throws JSONException, GlassboxRecordingException {

        // Needs exactly two arguments: the event name and an object whose values become the custom
        // event's attributes.
        if (params.length() == 2) {
            JSONObject json = params.getJSONObject(1);
            Glassbox.reportCustomEvent(params.getString(0), JsonUtils.toObjectMap(json));
        } else {
            throw new GlassboxRecordingException("Wrong number of arguments for reportEvent action: " + params.length());
        }
    }

    public static void setServiceProvider(ServiceProvider sp) {
        // A provider set here makes startLightWeightMode use it instead of locating one.
        serviceProvider = sp;
    }

    public static void startLightWeightMode(Context context) throws GlassboxRecordingException {
        // A provider is built only once; if no Application object is available it stays null and
        // no URL is read.
        if (serviceProvider == null) {
            Application app = ContextHelper.getApplicationObject();
            if (app != null) {
                Collection states = ServiceClassLocator.locate(context, false);
                ServiceClassLocator locator = new ServiceClassLocator(app, states);
                Class serviceProviderClass = locator.resolve();
                serviceProvider = new DefaultServiceProvider(app, serviceProviderClass, new HashMap<>());
            }
        }
        // Cookies from an earlier run are dropped on every call, even when recording does not
        // start.
        sessionCookies.clear();

        String reportUrl = serviceProvider != null ? (String) serviceProvider.getValue("url") : null;
        // Recording starts only when the provider's "url" value passes URLUtil.isValidUrl;
        // otherwise the method still goes on to register an Activity context.
        if (URLUtil.isValidUrl(reportUrl)) {
            StartupSettings.StartupSettingsBuilder startupSettingsBuilder = StartupSettings.StartupSettingsBuilder.aSettingsBuilder()
                    .setInternalConfigurationPolicy()
                    .withApplicationCtx(context)
                    .disableAndroidXSupport()
                    .disableNativeDetection();
            Glassbox.start(startupSettingsBuilder.build());
        }
        if (context instanceof Activity) {
            register((Activity) context);
        }
    }

    public static void startAction(final JSONArray params, View view) throws GlassboxRecordingException, JSONException {

        // A View whose context is an Activity registers it; otherwise an Activity registered
        // earlier is used.
        if (view.getContext() instanceof Activity) {
            register((Activity) view.getContext());
        }

        if (activityRef == null) {
            throw new GlassboxRecordingException("Activity was not registered");
        }

        int paramsLength = params.length();

        StartupSettings.StartupSettingsBuilder startupSettingsBuilder;

        // Two arguments give the report URL and the app id; with none, both are left unset on the
        // builder; any other count throws.
        if (paramsLength == 2) {
            startupSettingsBuilder = StartupSettings.StartupSettingsBuilder.aSettingsBuilder()
                    .setInternalConfigurationPolicy()
                    .withReportUrl(params.getString(0))
                    .withAppId(params.getString(1))
                    .disableAndroidXSupport()
                    .disableNativeDetection();
        } else if (paramsLength == 0) {
            startupSettingsBuilder = StartupSettings.StartupSettingsBuilder.aSettingsBuilder()
                    .disableAndroidXSupport()
                    .disableNativeDetection()
                    .setInternalConfigurationPolicy();
        } else {
            throw new GlassboxRecordingException("Wrong number of arguments for start action: " + params.length());
        }

        // The Activity is read from the weak reference at start time.
        Glassbox.start(startupSettingsBuilder.withActivityCtx(activityRef.get()).build());
    }




}
