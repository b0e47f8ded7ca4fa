/*
 * Base service that binds to BaseApplication in attachBaseContext, which precedes onCreate: it
 * fetches the application, injects this service and calls startup. onCreate and onDestroy send
 * debug broadcasts carrying the concrete class's simple name under the key "service". The
 * remaining methods forward scheduling, UI work and "@name"-tagged logging to the application.
 * Binding here does not check DMAController's stopped state, unlike AppAwareActivity.
 */
package org.fenberex.dialmyapp.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

/**
 * Parent class for all application services. Provides access to all global resources and utilities.
 */
public class AppAwareService extends Service {

    /*Broadcast intent action: Debug service is created*/
    public static final String ON_SERVICE_CREATE = "OnServiceCreate";
    /*Broadcast intent action: Debug service is destroyed*/
    public static final String ON_SERVICE_DESTROY = "OnServiceDestroy";

    /*Service name. Used for logging*/
    public final String name;

    /*Reference on a BaseApplication*/
    protected BaseApplication application;

    /**
     * Android creates services through a public no-argument constructor, so each concrete subclass
     * needs one that passes its log name here.
     */
    public AppAwareService(String name) {
        this.name = name;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent after super.onDestroy; a subclass SyncService, for example, sends
        // ON_SERVICE_DESTROY with "service" set to "SyncService".
        application.debugBroadcast(ON_SERVICE_DESTROY, "service", getClass().getSimpleName());
    }

    @Override
    public void onCreate() {
        // Sent before super.onCreate; attachBaseContext always comes before onCreate, so
        // application is already set.
        application.debugBroadcast(ON_SERVICE_CREATE, "service", getClass().getSimpleName());
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        // inject runs before startup, so injected members are in place for startup and for the
        // later onCreate.
        application = InjectingRef.getApplicationInstance(newBase);
        application.inject(this);
        application.startup();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients of bindService get no binder.
        return null;
    }

    /**
     * Delegate method.
     *
     * @param action action to execute
     */
    public void execute(Runnable action) {
        application.execute(action);
    }

    /**
     * Delegate method.
     *
     * @param action action to execute
     * @param delay  action delay
     * @param unit   delay units
     */
    public final void executeDelayed(final Runnable action, long delay, TimeUnit unit) {
        application.executeDelayed(new Runnable() {
            @Override
            public void run() {
                // After the delay the wrapper only resubmits action to application.execute, as in
                // the other executeDelayed methods.
                application.execute(action);
            }
        }, delay, unit);
    }

    /**
     * Delegate method.
     *
     * @param action action to execute
     */
    public void runOnUiThread(Runnable action) {
        application.runOnUiThread(action);
    }

    /**
     * Delegate method.
     *
     * @param action action to execute
     * @param delay  action delay
     * @param unit   delay units
     */
    public void runOnUiThreadDelayed(Runnable action, long delay, TimeUnit unit) {
        application.runOnUiThreadDelayed(action, delay, unit);
    }

    /**
     * @param throwable error information
     */
    public void i(Throwable throwable) {
        // Here name is the constructor argument, not the class name, so two services given the
        // same name share a log tag.
        BaseApplication.i(String.format("@%s %s", name, throwable.getMessage()), throwable);
    }

    public void i(String message) {
        BaseApplication.i(String.format("@%s %s", name, message));
    }

    public void i(String message, Throwable throwable) {
        BaseApplication.i(String.format("@%s %s", name, message), throwable);
    }

    /**
     * @param throwable error information
     */
    public void e(Throwable throwable) {
        application.e(String.format("@%s %s", name, throwable.getMessage()), throwable);
    }

    public void e(String message) {
        BaseApplication.e(String.format("@%s %s", name, message));
    }

    public void e(String message, Throwable throwable) {
        application.e(String.format("@%s %s", name, message), throwable);
    }

    /**
     * @param throwable error information
     */
    public void d(Throwable throwable) {
        application.d(String.format("@%s %s", name, throwable.getMessage()), throwable);
    }

    public void d(String message) {
        application.d(String.format("@%s %s", name, message));
    }

    public void d(String message, Throwable throwable) {
        application.d(String.format("@%s %s", name, message), throwable);
    }

    /**
     * @param throwable error information
     */
    public void v(Throwable throwable) {
        application.v(String.format("@%s %s", name, throwable.getMessage()), throwable);
    }

    public void v(String message) {
        application.v(String.format("@%s %s", name, message));
    }

    public void v(String message, Throwable throwable) {
        application.v(String.format("@%s %s", name, message), throwable);
    }

    /**
     * @param throwable error information
     */
    public void w(Throwable throwable) {
        BaseApplication.w(String.format("@%s %s", name, throwable.getMessage()), throwable);
    }

    public void w(String message) {
        BaseApplication.w(String.format("@%s %s", name, message));
    }

    public void w(String message, Throwable throwable) {
        BaseApplication.w(String.format("@%s %s", name, message), throwable);
    }
}
