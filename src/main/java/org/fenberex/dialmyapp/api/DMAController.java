package org.fenberex.dialmyapp.api;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.app.LucyApplication;
import org.fenberex.dialmyapp.phone.AbstractCallReceiver;

/**
 * The library's public switch board. The library runs unless it is stopped, and intercepts calls
 * unless interception is turned off; both states are kept in the shared preferences
 * "DMAController". Every entry point asks for the stopped state first, so the application class is
 * defined here on the first question of a running library.
 */
public final class DMAController {
    private static final String PREFS = "DMAController";
    private static final String STOPPED = "stopped";
    private static final String INTERCEPTING = "intercepting";

    private static InjectingRef.Manager definedFor;

    private DMAController() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getStoppedState(Context context) {
        boolean stopped = prefs(context).getBoolean(STOPPED, false);
        if (!stopped)
            define(context);
        return stopped;
    }

    private static void define(Context context) {
        final Context applicationContext = context.getApplicationContext();
        synchronized (DMAController.class) {
            final InjectingRef.Manager manager = InjectingRef.getManager(applicationContext);
            if (definedFor == manager)
                return;
            definedFor = manager;
        }
        InjectingRef.defineApplication(applicationContext, LucyApplication.class);
    }

    public static boolean getInterceptingState(Context context) {
        return prefs(context).getBoolean(INTERCEPTING, true);
    }

    public static void setInterceptingState(Context context, boolean intercepting) {
        prefs(context).edit().putBoolean(INTERCEPTING, intercepting).commit();
    }

    /**
     * Starts the library: it runs from now on, also after restarts.
     */
    public static BaseApplication start(Context context) {
        prefs(context).edit().putBoolean(STOPPED, false).commit();
        BaseApplication application = InjectingRef.getApplicationInstance(context);
        if (application != null)
            application.startup();
        return application;
    }

    /**
     * Stops the library: nothing of it runs until it is started again.
     */
    public static void stop(Context context) {
        prefs(context).edit().putBoolean(STOPPED, true).commit();
    }

    /**
     * Sends calls to the number to the interceptor's Intent instead of the company menu.
     */
    public static void addInterceptor(Context context, String number, Interceptor interceptor) {
        editInterceptors(context, number, interceptor);
    }

    public static void removeInterceptor(Context context, String number) {
        editInterceptors(context, number, null);
    }

    private static synchronized void editInterceptors(Context context, String number, Interceptor interceptor) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(AbstractCallReceiver.SHARED_PREFERECES_CALL_RECEIVER, Context.MODE_PRIVATE);
        try {
            JSONObject map = new JSONObject(sp.getString(AbstractCallReceiver.SHARED_PREFERECES_CUSTOM_INTERCEPTORS, "{}"));
            if (interceptor == null)
                map.remove(number);
            else
                map.put(number, interceptor.toString());
            sp.edit().putString(AbstractCallReceiver.SHARED_PREFERECES_CUSTOM_INTERCEPTORS, map.toString()).commit();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
