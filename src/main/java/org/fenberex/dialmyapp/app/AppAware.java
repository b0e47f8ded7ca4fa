/*
 * Gives non-UI objects a shared base that binds them to the single BaseApplication instance when
 * they are built, then forwards work, UI and activity requests to it. The constructor fetches the
 * application from the given context, stores it as the generic type T and immediately calls inject
 * on this, so injected state is in place once construction ends. Logging methods tag every message
 * as "@name message" and pass it to BaseApplication, some through its static methods and some
 * through the instance. Scheduling methods never run work themselves; they hand it to the
 * application's executor or UI thread.
 */
package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.fenberex.dialmyapp.util.Injectable;

/**
 * Parent class for all application objects. Provides access to all global resources and utilities.
 */
public class AppAware<T extends BaseApplication> implements Injectable {
    /**
     * Holds internal logger name
     */
    public final String name;

    /**
     * Holds reference to the global application instance.
     */
    public final T application;


    /**
     * Creates application aware object using supplied application context.
     *
     * @param context application context
     * @param name    logger name
     */
    public AppAware( Context context, String name) {
        this.name = name;
        // The cast to T is unchecked because of erasure, so a context whose application is another
        // BaseApplication subclass is not rejected here; any ClassCastException only appears
        // later, where code uses application as the concrete type.
        this.application = (T) InjectingRef.getApplicationInstance(context);
        // Runs inside the superclass constructor, before any subclass field initializers and
        // constructor body; if injection writes into subclass fields that also have initializers,
        // those initializers run afterwards and replace the injected values.
        application.inject(this);
    }


    /**
     * Base class override. No extra functionality.
     */
    @Override
    public void destroy() {
    }

    /**
     * Base class override. Returns log tag.
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Schedules task execution on the thread pool.
     *
     * @param action task to execute
     */
    public void execute(Runnable action) {
        application.execute(action);
    }

    /**
     * Schedules task execution on the thread pool with the given delay.
     *
     * @param action task to execute
     * @param delay  delay in time units
     * @param unit   time units
     */
    public void executeDelayed(final Runnable action, long delay, TimeUnit unit) {
        // The delayed runnable is only a hop: when the delay elapses it resubmits action through
        // application.execute, so action runs wherever execute sends work. Example:
        // executeDelayed(r, 5, TimeUnit.SECONDS) schedules the wrapper for five seconds, after
        // which r joins the normal execute queue.
        application.executeDelayed(new Runnable() {
            @Override
            public void run() {
                application.execute(action);
            }
        }, delay, unit);
    }

    /**
     * Schedules action execution on the UI thread.
     *
     * @param action task to execute
     */
    public void runOnUiThread(Runnable action) {
        application.runOnUiThread(action);
    }

    /**
     * Schedules action execution on the UI thread after delty with the given units.
     *
     * @param action task to execute
     * @param delay  delay in time units
     * @param unit   time units
     */
    public void runOnUiThreadDelayed(Runnable action, long delay, TimeUnit unit) {
        application.runOnUiThreadDelayed(action, delay, unit);
    }


    /**
     * Starts new activity.
     *
     * @param intent activity intent
     */
    public void startActivity(Intent intent) {
        application.startActivity(intent);
    }

    /**
     * Used for logging.
     *
     * @param throwable error information
     */
    public void i(Throwable throwable) {
        // The text comes from getMessage(), which String.format prints as "null" when the
        // throwable has no message, so name "Sync" with a bare NullPointerException gives "@Sync
        // null"; throwable must not be null, or this line throws.
        BaseApplication.i(String.format("@%s %s", name, throwable.getMessage()), throwable);
    }

    /**
     * Used for logging.
     *
     * @param message informational message
     */
    public void i(String message) {
        BaseApplication.i(String.format("@%s %s", name, message));
    }

    /**
     * Used for logging.
     *
     * @param message   informational message
     * @param throwable error information
     */
    public void i(String message, Throwable throwable) {
        BaseApplication.i(String.format("@%s %s", name, message), throwable);
    }

    /**
     * Used for logging.
     *
     * @param throwable error information
     */
    public void e(Throwable throwable) {
        // The error and throwable variants go through the application instance, while the
        // message-only e(String) calls the static BaseApplication.e; both receive the same "@name
        // message" text.
        application.e(String.format("@%s %s", name, throwable.getMessage()), throwable);
    }

    /**
     * Used for logging.
     *
     * @param message error information
     */
    public void e(String message) {
        BaseApplication.e(String.format("@%s %s", name, message));
    }

    /**
     * Used for logging.
     *
     * @param message   error information
     * @param throwable error information
     */
    public void e(String message, Throwable throwable) {
        application.e(String.format("@%s %s", name, message), throwable);
    }

    /**
     * Used for logging.
     *
     * @param throwable debug information
     */
    public void d(Throwable throwable) {
        application.d(String.format("@%s %s", name, throwable.getMessage()), throwable);
    }

    /**
     * Used for logging.
     *
     * @param message debug information
     */
    public void d(String message) {
        application.d(String.format("@%s %s", name, message));
    }

    /**
     * Used for logging.
     *
     * @param message   debug information
     * @param throwable debug information
     */
    public void d(String message, Throwable throwable) {
        application.d(String.format("@%s %s", name, message), throwable);
    }

    /**
     * Used for logging.
     *
     * @param throwable verbose information
     */
    public void v(Throwable throwable) {
        application.v(String.format("@%s %s", name, throwable.getMessage()), throwable);
    }

    /**
     * Used for logging.
     *
     * @param message verbose information
     */
    public void v(String message) {
        application.v(String.format("@%s %s", name, message));
    }

    /**
     * Used for logging.
     *
     * @param message   verbose information
     * @param throwable verbose information
     */
    public void v(String message, Throwable throwable) {
        application.v(String.format("@%s %s", name, message), throwable);
    }

    /**
     * Used for logging.
     *
     * @param throwable warning
     */
    public void w(Throwable throwable) {
        BaseApplication.w(String.format("@%s %s", name, throwable.getMessage()), throwable);
    }

    /**
     * Used for logging.
     *
     * @param message warning
     */
    public void w(String message) {
        BaseApplication.w(String.format("@%s %s", name, message));
    }

    /**
     * Used for logging.
     *
     * @param message   warning
     * @param throwable warning
     */
    public void w(String message, Throwable throwable) {
        BaseApplication.w(String.format("@%s %s", name, message), throwable);
    }

    /**
     * Starts activity of the application stored on server.
     */
    public void startActivity(JSONObject appPackage) {
        // Passes appPackage unchanged to the application's JSONObject overload; nothing is checked
        // here.
        application.startActivity(appPackage);
    }
}
