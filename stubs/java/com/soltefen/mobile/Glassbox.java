// Stand-in for the session-recording agent SDK's core (the class the app's agent facade calls), which no
// registry serves: only what the app calls. A started recording keeps one session; what the app reports is
// posted as an Intent to the agent's background service (SoltefenService), which adds it to the session's
// reports. Nothing is uploaded.
package com.soltefen.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltefen.mobile.exceptions.GlassboxRecordingException;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view.tags.CustomViewTagger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class Glassbox {

    public static final String ACTION_REPORT = "com.soltefen.mobile.action.REPORT";
    public static final String EXTRA_REPORT = "com.soltefen.mobile.extra.REPORT";

    private static final Logger LOGGER = LogFactory.getLogger(Glassbox.class);

    public static volatile AgentCore agentCore;

    private static final Set<String> sensitiveScreens = Collections.synchronizedSet(new HashSet<String>());
    private static final Map<View, VisibilityFlags> sensitiveViews = Collections.synchronizedMap(new WeakHashMap<View, VisibilityFlags>());
    private static final Set<View> adaptedViews = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<View, Boolean>()));
    private static final CustomViewTagger userTagManager = new CustomViewTagger();
    private static SessionCallback sessionCallback;

    private Glassbox() {
    }

    public static boolean isStarted() {
        return agentCore != null;
    }

    public static void start(Context context) throws GlassboxRecordingException {
        if (context == null) {
            throw new GlassboxRecordingException("No context to record in");
        }
        start(StartupSettings.StartupSettingsBuilder.aSettingsBuilder().withApplicationCtx(context).build());
    }

    public static synchronized void start(StartupSettings settings) throws GlassboxRecordingException {
        if (settings == null || settings.context == null) {
            throw new GlassboxRecordingException("No context to record in");
        }
        if (agentCore == null) {
            ContextHelper.remember(settings.context);
            agentCore = new AgentCore(settings);
            LOGGER.log('i', "Recording started");
        }
    }

    public static synchronized void stop() {
        agentCore = null;
    }

    public static void startScreen(String screenName) throws GlassboxRecordingException {
        AgentCore core = agentCore;
        if (core == null) {
            throw new GlassboxRecordingException("Can't start a screen before the recording started");
        }
        core.getSession().screen = screenName;
    }

    public static void reportCustomEvent(String eventName, Map<String, Object> attributes) {
        AgentCore core = agentCore;
        if (core == null) {
            LOGGER.log('w', "Event " + eventName + " before the recording started");
            return;
        }
        try {
            JSONObject report = new JSONObject().put("type", "customEvent").put("name", eventName);
            report.put("attributes", attributes == null ? null : new JSONObject(attributes));
            core.getSession().post(report);
        } catch (JSONException e) {
            LOGGER.log('e', "Event " + eventName + " not reported", e);
        }
    }

    public static void adaptView(View view) {
        if (view != null) {
            adaptedViews.add(view);
        }
    }

    public static CustomViewTagger getUserTagManager() {
        return userTagManager;
    }

    public static void setScreenAsSensitive(Activity activity) {
        if (activity != null) {
            sensitiveScreens.add(activity.getClass().getSimpleName());
        }
    }

    public static void setScreenAsSensitive(String screenName) {
        if (screenName != null) {
            sensitiveScreens.add(screenName);
        }
    }

    public static void setSessionCallback(SessionCallback callback) {
        sessionCallback = callback;
    }

    public static void setViewAsSensitive(View view) {
        setViewAsSensitive(view, null);
    }

    public static void setViewAsSensitive(View view, VisibilityFlags flags) {
        if (view == null) {
            throw new IllegalArgumentException("No view to hide");
        }
        sensitiveViews.put(view, flags);
    }

    static boolean isHidden(String screen, View view) {
        return (screen != null && sensitiveScreens.contains(screen)) || (view != null && sensitiveViews.containsKey(view));
    }

    /** The running recording. */
    public static final class AgentCore {

        public final StartupSettings settings;
        private final Session session;

        AgentCore(StartupSettings settings) {
            this.settings = settings;
            this.session = new Session(settings.context.getApplicationContext());
        }

        public Session getSession() {
            return session;
        }
    }

    /** The recorded session: its cookies, the current screen and the reports the background service took in. */
    public static final class Session {

        private final Context context;
        private final List<JSONObject> reports = new ArrayList<>();
        volatile String screen;
        private volatile String cookie;
        private volatile String clsCookie;

        Session(Context context) {
            this.context = context;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public void setClsCookie(String clsCookie) {
            this.clsCookie = clsCookie;
        }

        /** A page event of a web view; its data is left out on a sensitive screen or view. */
        public void reportDomEvent(String reportType, Map<String, String> reportData, String idp, String viewIncName, View view) {
            try {
                JSONObject report = new JSONObject().put("type", "dom").put("name", reportType)
                        .put("idp", idp).put("view", viewIncName);
                if (!isHidden(screen, view)) {
                    report.put("attributes", new JSONObject(reportData));
                }
                post(report);
            } catch (JSONException e) {
                LOGGER.log('e', "Dom event not reported", e);
            }
        }

        public void reportOnEvent(String eventName, View view) {
            try {
                post(new JSONObject().put("type", "onEvent").put("name", eventName)
                        .put("hidden", isHidden(screen, view)));
            } catch (JSONException e) {
                LOGGER.log('e', "Event not reported", e);
            }
        }

        void post(JSONObject report) throws JSONException {
            report.put("screen", screen).put("cookie", cookie).put("clsCookie", clsCookie)
                    .put("time", System.currentTimeMillis());
            Intent intent = new Intent(context, SoltefenService.class).setAction(ACTION_REPORT)
                    .putExtra(EXTRA_REPORT, report.toString());
            context.startService(intent);
        }

        synchronized void record(JSONObject report) {
            reports.add(report);
        }

        public synchronized List<JSONObject> getReports() {
            return new ArrayList<>(reports);
        }
    }
}
