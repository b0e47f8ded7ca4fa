/*
 * Serves as the base application object: it wraps a Context, fills fields of other objects by
 * reflection, runs a list of subsystems through a configure-then-start lifecycle, logs to
 * Android's log and an optional file, schedules wakeup alarms, and encrypts JSON with a key
 * derived from the device ID. Injection resolves a field's type through the static services map,
 * through the manager for subsystems, or through a Context-taking constructor. preConfigure must
 * run first, because getPreferences returns null until it does and enableFileLogging reads
 * preferences. postConfigure freezes the subsystem list, so addSubsystem after it fails and only
 * logs an error. startup then runs onStartup at most once. TAG and the file logger are static, so
 * every instance shares them.
 */
package org.fenberex.dialmyapp.app;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.levelupstudio.logutils.FileLogger;
import com.levelupstudio.logutils.LogCollectorEmail;
import com.levelupstudio.logutils.LogCollectorFile;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;
import org.fenberex.dialmyapp.api.DMAController;
import org.fenberex.dialmyapp.api.IConfiguration;
import org.fenberex.dialmyapp.api.RestClientConfiguration;
import org.fenberex.dialmyapp.configuration.ConfigurationDefault;
import org.fenberex.dialmyapp.messages.GCMManager;
import org.fenberex.dialmyapp.messages.MessageManager;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.services.WakeupService;
import org.fenberex.dialmyapp.sync.SyncManager;
import org.fenberex.dialmyapp.userdata.ConfigurationDataManager;
import org.fenberex.dialmyapp.userdata.DeviceIdUtil;
import org.fenberex.dialmyapp.userdata.SIM;
import org.fenberex.dialmyapp.userdata.UserDataManager;
import org.fenberex.dialmyapp.util.AppUtils;
import org.fenberex.dialmyapp.util.Injectable;
import org.fenberex.dialmyapp.util.PermissionUtils;
import org.fenberex.dialmyapp.util.PositionManager;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

/**
 * Also acts as a thread's uncaught-exception handler and as the Injectable that other objects are
 * filled from; concrete subclasses choose their subsystems through createSubsystems.
 */
public abstract class BaseApplication extends ContextWrapperEx implements Thread.UncaughtExceptionHandler, Injectable {
    /**
     * When true, debugBroadcast also sends its events as local broadcasts; otherwise it only logs
     * them.
     */
    public static boolean IS_TEST = false;

    /**
     * Static and reassigned by each constructor that is not in the stopped state, so the most
     * recently built instance sets the tag for all static log calls.
     */
    public static String TAG = "DMA:";
    private final String name;


    /**
     * Builds a service that cannot be fetched with getSystemService by name; it is called again on
     * every lookup, so it yields a fresh object unless the wrapped call caches one.
     */
    static private abstract class Creator {
        abstract Object create(BaseApplication application);
    }

    /**
     * Keyed by exact class name. Each value is either a String name passed to getSystemService or
     * a Creator. inject, lazyCreateSystemService and findInjectableFields all depend on it, so a
     * field typed as a supertype of a listed class is not matched.
     */
    static private final Map<String,Object> services = new HashMap<>();
    static private final long DEFAULT_MAX_LOG_FILE_SIZE = 1000000; // about 1MB

    static {
        // String values mean the lookup becomes getSystemService with that constant.
        services.put(WindowManager.class.getName(), Context.WINDOW_SERVICE);
        services.put(LayoutInflater.class.getName(), Context.LAYOUT_INFLATER_SERVICE);
        services.put(ActivityManager.class.getName(), Context.ACTIVITY_SERVICE);
        services.put(PowerManager.class.getName(), Context.POWER_SERVICE);
        services.put(AlarmManager.class.getName(), Context.ALARM_SERVICE);
        services.put(NotificationManager.class.getName(), Context.NOTIFICATION_SERVICE);
        services.put(KeyguardManager.class.getName(), Context.KEYGUARD_SERVICE);
        services.put(LocationManager.class.getName(), Context.LOCATION_SERVICE);
        services.put(SearchManager.class.getName(), Context.SEARCH_SERVICE);
        services.put(SensorManager.class.getName(), Context.SENSOR_SERVICE);
        services.put(StorageManager.class.getName(), Context.STORAGE_SERVICE);
        services.put(Vibrator.class.getName(), Context.VIBRATOR_SERVICE);
        services.put(ConnectivityManager.class.getName(), Context.CONNECTIVITY_SERVICE);
        services.put(WifiManager.class.getName(), Context.WIFI_SERVICE);
        services.put(AudioManager.class.getName(), Context.AUDIO_SERVICE);
        services.put(TelephonyManager.class.getName(), Context.TELEPHONY_SERVICE);
        services.put(InputMethodManager.class.getName(), Context.INPUT_METHOD_SERVICE);
        services.put(UiModeManager.class.getName(), Context.UI_MODE_SERVICE);

        // Injecting a field of this type gives the application itself.
        services.put(BaseApplication.class.getName(), new Creator() {
            @Override
            Object create(BaseApplication application) {
                return application;
            }
        });

        services.put(ContentResolver.class.getName(), new Creator() {
            @Override
            Object create(BaseApplication application) {
                return application.getContentResolver();
            }
        });
        services.put(PackageManager.class.getName(), new Creator() {
            @Override
            Object create(BaseApplication application) {
                return application.getPackageManager();
            }
        });

        services.put(AccountManager.class.getName(), new Creator() {
            @Override
            Object create(BaseApplication application) {
                return AccountManager.get(application);
            }
        });
        services.put(LocalBroadcastManager.class.getName(), new Creator() {
            @Override
            Object create(BaseApplication application) {
                return LocalBroadcastManager.getInstance(application);
            }
        });
        // Returns whatever getPreferences holds, which is null before preConfigure has run.
        services.put(PreferencesHolder.class.getName(), new Creator() {
            @Override
            Object create(BaseApplication application) {
                return application.getPreferences();
            }
        });

        services.put(Geocoder.class.getName(), new Creator() {
            @Override
            Object create(BaseApplication application) {
                return new Geocoder(application);
            }
        });
    }

    /**
     * Action of the broadcast debug events used in tests
     */
    final static public String LUCY_ME_DEBUG = "lucy.me.debug.events";
    private Context testContext;
    /**
     * Null means file logging is off; every i, e and w overload checks it before writing to the
     * file.
     */
    private static FileLogger logger = null;

    /**
     * Last device ID seen, compared on each getDeviceId_2 call to decide whether the AES key must
     * be rebuilt.
     */
    private String deviceId = null;
    /**
     * 16 bytes gives a 128-bit AES key.
     */
    private static final int AES_KEY_LENGTH = 16;
    /**
     * Rebuilt whenever the device ID changes. encode needs it set, which the constructor ensures
     * unless the app is in the stopped state.
     */
    private SecretKeySpec secretKeySpec;

    /**
     * Reads the current ID on every call and re-derives the key only when the cached ID is empty
     * or different. For example, a cached "abc" and a current "abd" replace the cache and rebuild
     * the key; an unchanged ID returns at once.
     */
    public String getDeviceId_2() {
        String deviceId = DeviceIdUtil.getDeviceId(this);

        if(TextUtils.isEmpty(this.deviceId)
           || !this.deviceId.equals(deviceId)){
            this.deviceId = deviceId;
            calculateSecretKeySpec();
        }

        return this.deviceId;
    }

    /**
     * In the stopped state, manager and sharedExecutor stay null, so get, subsystem injection and
     * the execute methods need an instance built outside that state.
     */
    public BaseApplication(Context base, final String tag) {
        super(base);

        // name, manager and sharedExecutor are final, so each must be assigned on this
        // early-return path as well.
        if(DMAController.getStoppedState(base)){
            name = tag;
            manager = null;
            deviceId = null;
            sharedExecutor = null;
            return;
        }

        // The manager comes from InjectingRef for this base context and is given this instance
        // before any lookup through get.
        manager = InjectingRef.getManager(base);
        manager.checkApplicationInstance(this);

        // Computing the ID here also derives secretKeySpec as a side effect.
        deviceId = getDeviceId_2();

        name = tag;
        TAG = "DMA:" + tag;
        // Fetched through the manager, so the executor is whatever instance the manager holds for
        // SharedExecutor.
        sharedExecutor = manager.get(SharedExecutor.class);
    }

    public Context getTestContext() {
        return testContext;
    }

    public void setTestContext(Context testContext) {
        this.testContext = testContext;
    }

    /**
     * A FileLogger constructor failure leaves the previous logger in place. Old log content is
     * cleared only when the persisted flag was off, so a restart with logging already active keeps
     * earlier entries. Setting the flag makes preConfigure turn logging back on at the next start.
     */
    public static void enableFileLogging(BaseApplication context, long maxFileSize) {
        try {
            logger = new FileLogger(context.getFilesDir());
            logger.setMaxFileSize(maxFileSize);

            if(!context.getPreferences().getBoolean("debug_log_activated", false))
                logger.clear();

            context.getPreferences().putBoolean("debug_log_activated", true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the flag stops preConfigure from re-enabling logging. When no logger exists, the
     * flag is left untouched.
     */
    public static void disableFileLogging(BaseApplication context) {
        if(logger != null) {
            context.getPreferences().putBoolean("debug_log_activated", false);
            logger = null;
        }
    }

    /**
     * The upload URL carries the package name and device ID as query parameters. The attachment
     * lives in the app's private files directory.
     */
    public static void sendLogsThroughHttp(BaseApplication context) {
        String urlToSend = "http://" + RestClientConfiguration.getAPIServerHost(context)
                + "/logs.upload"
                + "?android=" + context.getPackageName()
                + "&pid="    + DeviceIdUtil.getDeviceId(context);
        LogCollectorFile logFile = new LogCollectorFile (urlToSend);
        File root = context.getFilesDir();
        String pathToMyAttachedFile = "dma_attachement.xml";
        File file = new File(root, pathToMyAttachedFile);

        // Deleting and recreating the file means each send starts from an empty attachment.
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            else{
                file.delete();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (file.exists() && file.canRead()) {
            // With logging off, a temporary logger over the same files directory is made just for
            // the send and then dropped, so logging stays disabled afterwards.
            if(logger == null){
                try {
                    logger = new FileLogger(context.getFilesDir());
                    logFile.sendFile(logger, file);
                    logger = null;
                } catch (IOException ignore) {}
            }
            else
                logFile.sendFile(logger, file);
        }
    }

    /**
     * Follows the same steps as the HTTP variant, but the attachment goes in the public Downloads
     * directory and is handed to an email collector.
     */
    public static void sendLogsThroughEmail(BaseApplication context) {
        LogCollectorEmail logEmail = new LogCollectorEmail(context, new String[]{"logs@support.example"}, "logs from DMA", null, null);
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String pathToMyAttachedFile = "dma_attachement.xml";
        File file = new File(root, pathToMyAttachedFile);

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            else{
                file.delete();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (file.exists() && file.canRead()) {
            if(logger == null) {
                try {
                    logger = new FileLogger(context.getFilesDir());
                    logEmail.sendMail(logger, file);
                    logger = null;
                } catch (IOException ignore) {}
            }
            else
                logEmail.sendMail(logger, file);
        }
    }

    /**
     * Delegates to the manager, so the instance returned and its lifetime follow the manager's
     * rules.
     */
    public <C> C get(Class<C> clazz) {
        return manager.get(clazz);
    }

    /**
     * scrambling device ID and making a key
     */
    private void calculateSecretKeySpec(){
        if(deviceId != null){
            try {
                byte[] byteSeedKey = deviceId.getBytes("UTF-8");
                int i = 0, j = byteSeedKey.length - 1;

                // Swaps from both ends until the indices meet; the middle byte of an odd-length ID
                // stays put.
                for (; i < j; i++, j--) {
                    byte tep = byteSeedKey[i];

                    byteSeedKey[i] = byteSeedKey[j];
                    byteSeedKey[j] = tep;
                }

                secretKeySpec = new SecretKeySpec(Arrays.copyOf(byteSeedKey, AES_KEY_LENGTH),"AES");
            } catch (UnsupportedEncodingException ignore) {}
        }
    }

    public void get(Class<?>... classesToInstiantiate) {
        manager.get(classesToInstiantiate);
    }

    public PreferencesHolder getPreferences() {
        return preferences;
    }

    /**
     * Assigned in preConfigure through createPreferences; subclasses can change its source by
     * overriding that method.
     */
    protected PreferencesHolder preferences;

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The message is logged first, so even a crash that ends in System.exit leaves a record.
        e("uncaughtException: " + ex.getMessage(), ex);
        // Exit status 2 ends the process unless the hook reports the exception as handled.
        if (!onUncaughtException(thread, ex)) {
            System.exit(2);
        }
    }

    /**
     * Returns true only for ActivityNotFoundException, so only that type lets the process
     * continue; subclasses may widen this.
     */
    protected boolean onUncaughtException(Thread thread, Throwable ex) {
        debugBroadcast("onUncaughtException", "message", ex.getMessage());
        return ex instanceof ActivityNotFoundException;
    }


    public IConfiguration getConfiguration() {
        return configuration;
    }

    public void startup() {
        // compareAndSet lets only the first caller through, even with concurrent callers, so
        // onStartup never runs twice.
        if (startupFlag.compareAndSet(false, true)) {
            onStartup();
        }
    }

    protected void onStartup() {
        // A stopped app starts no subsystems, although startupFlag is already set, so a later
        // startup call will not retry.
        if(DMAController.getStoppedState(getApplicationContext()))
            return;

        // Subsystems start in the order they were added.
        for (Subsystem subsystem : subsystems) {
            subsystem.onStartup();
        }
    }

    /**
     * After postConfigure the list is unmodifiable and add throws, so the map is not updated
     * either. A duplicate name keeps both entries in the list but only the later one in the map.
     */
    protected void addSubsystem(Subsystem subsystem) {
        try {
            subsystems.add(subsystem);
            subsystemsByName.put(subsystem.name, subsystem);
        } catch (UnsupportedOperationException e) {
            e(subsystem.name + " created after startup()", e);
        }
    }

    public void localBroadcast(Intent intent) {
        // Goes through the local broadcast manager, so only receivers in this process see the
        // intent.
        getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Logs a debug event and, in tests, sends it as a local broadcast.
     * @param event - event name followed by pairs of extra names and string values
     */
    public void debugBroadcast(String... event) {
        // Expects an event name followed by name/value pairs, so the argument count must be odd;
        // an even count makes event[j + 1] run past the end. For example, ("sync", "status", "ok")
        // logs "ev: sync, status: ok" and puts extras event=sync and status=ok.
        StringBuilder sb = new StringBuilder("ev: ").append(event[0]);
        Intent intent = new Intent(LUCY_ME_DEBUG)
                .putExtra("event", event[0]);
        for (int j = 1; j < event.length; j += 2) {
            intent.putExtra(event[j], event[j + 1]);
            sb.append(", ").append(event[j]).append(": ").append(event[j + 1]);
        }
        // The event is always logged at info level, which only reaches the file logger; the
        // broadcast happens only in tests.
        i(sb.toString());
        if(IS_TEST)
            localBroadcast(intent);
    }


    protected void preConfigure() {
        i("preConfigure: app " + getClass().getSimpleName());

        // Preferences must exist before the check below, because enableFileLogging reads and
        // writes them.
        preferences = createPreferences();

        if(getPreferences().getBoolean("debug_log_activated", false))
            enableFileLogging(this, DEFAULT_MAX_LOG_FILE_SIZE);
    }

    protected void postConfigure() {
        // The list is frozen before the subsystem hooks run, so any addSubsystem from this point
        // on is rejected and logged.
        subsystems = Collections.unmodifiableList(subsystems);

        for (Subsystem subsystem : subsystems) {
            subsystem.postConfigure();
        }
    }

    protected void configure() {
        i("configure: app " + getClass().getSimpleName());

        for (Subsystem subsystem : subsystems) {
            subsystem.configure();
        }
    }

    /**
     * Uses the default shared preferences of the application context; override this to back
     * preferences with another store.
     */
    protected PreferencesHolder createPreferences() {
        return new PreferencesHolder(
                PreferenceManager.getDefaultSharedPreferences(
                        getApplicationContext()));
    }

    /**
     * Asks the manager to create each listed class in one call. Empty overrides this to create
     * nothing.
     */
    protected void createSubsystems() {
        get(
                MessageManager.class,
                GCMManager.class,
                SIM.class,
                UserDataManager.class,
                SyncManager.class,
                PhoneManager.class,
                PositionManager.class,
                GAManager.class,
                ConfigurationDataManager.class
        );
    }

    @Override
    public void destroy() {  }

    //
    // Execution
    //

    public final void execute(Runnable run) {
        // Both execute variants hand the work to the shared executor, which is null for an
        // instance built in the stopped state.
        sharedExecutor.doExecute(run);
    }

    public final void executeDelayed(final Runnable runnable, long time, TimeUnit unit) {
        // The delayed wrapper only passes the runnable to doExecute once the delay has passed, so
        // the work itself takes the same path as execute.
        sharedExecutor.doExecuteDelayed(new Runnable(){
            @Override
            public void run() {
                sharedExecutor.doExecute(runnable);
            }
        }, time, unit);
    }

    public void runOnUiThread(Runnable run) {
        sharedExecutor.runOnUiThread(run);
    }

    public void runOnUiThreadDelayed(Runnable run, long delay, TimeUnit units) {
        sharedExecutor.runOnUiThreadDelayed(run, delay, units);
    }

    public SharedExecutor getSharedExecutor() {
        return sharedExecutor;
    }

    public final SharedExecutor sharedExecutor;

    public void createShortcut(final String name, final int icon, final Intent shortcutIntent) {
        // Without the launcher's install-shortcut permission the call returns silently and nothing
        // is posted.
        if(!(PermissionUtils.checkPermissionGranted(getApplicationContext(), "com.android.launcher.permission.INSTALL_SHORTCUT")))
            return;

        checkIfCreateShortcutSupported();

        // The broadcast is built and sent on the UI thread. The duplicate extra set to false asks
        // the launcher not to add a second copy.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent addIntent = new Intent();

                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(BaseApplication.this, icon));

                addIntent.putExtra("duplicate", false);

                addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

                sendBroadcast(addIntent);
            }
        });

            
    }

    /**
     * Same as the resource-icon variant, except the icon is passed as a Bitmap through
     * EXTRA_SHORTCUT_ICON.
     */
    public void createShortcut(final String name, final Bitmap logo, final Intent shortcutIntent) {
        if(!(PermissionUtils.checkPermissionGranted(getApplicationContext(), "com.android.launcher.permission.INSTALL_SHORTCUT")))
            return;

        checkIfCreateShortcutSupported();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent addIntent = new Intent();

                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, logo);

                addIntent.putExtra("duplicate", false);

                addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

                sendBroadcast(addIntent);
            }
        });
    }

    /**
     * The launcher matches the shortcut to remove by the name and intent given here, so both
     * should equal those used when it was created. Without the uninstall permission the call does
     * nothing.
     */
    public void removeShortcut(final String name, final Intent shortcutIntent) {
        if(!(PermissionUtils.checkPermissionGranted(getApplicationContext(), "com.android.launcher.permission.UNINSTALL_SHORTCUT")))
            return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent addIntent = new Intent();

                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

                addIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");

                sendBroadcast(addIntent);
            }
        });
    }

    /**
     * No permission check is done here; the createShortcut overload called inside does it, after a
     * second hop to the UI thread.
     */
    public void createShortcut(final String name, final int icon, final Class<? extends Activity> activityClass) {
        checkIfCreateShortcutSupported();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent shortcutIntent = new Intent();

                shortcutIntent.setClassName(BaseApplication.this, activityClass.getName());
                // NEW_TASK is needed because the launcher starts the intent outside an existing
                // task; CLEAR_TOP reuses an open instance of the activity.
                shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                createShortcut(name, icon, shortcutIntent);
            }
        });
    }

    private void checkIfCreateShortcutSupported() {
        if(!getConfiguration().shouldCreateShortcut()) {
        }
    }


    /**
     * Null when the app was built in the stopped state.
     */
    final private InjectingRef.Manager manager;

    private IConfiguration configuration = new ConfigurationDefault();



    //
    // BEGIN: Injection
    // BEGIN: Injection
    //

    @Override
    public void inject(Object instance) {
        // Covers inherited fields too. A mapped type gets a system service or a Creator product, a
        // Subsystem type comes from the manager, and any other Injectable type is built through a
        // constructor that takes exactly one Context. Any failure stops the loop with a
        // RuntimeException.
        final Class<?> instanceClass = instance.getClass();

        for(Field field : findInjectableFields(instanceClass)) {
            // Needed because injectable fields are usually private.
            field.setAccessible(true);
            try {
                Class<?> type = field.getType();
                Object creator = services.get(type.getName());
                if(creator != null) {
                    if(creator instanceof String) {
                        field.set(instance, getSystemService((String) creator));
                    } else {
                        field.set(instance, ((Creator) creator).create(this));
                    }
                } else if(Subsystem.class.isAssignableFrom(type)) {
                    field.set(instance, get(type));
                } else {
                    // A NoSuchMethodException here means the type has no single-Context
                    // constructor; it is wrapped and rethrown below.
                    java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor(Context.class);
                    field.set(instance, ctor.newInstance(BaseApplication.this));
                }
            } catch(Exception e) {
                // Runtime exceptions pass through unchanged, and checked reflection exceptions are
                // wrapped so inject's signature stays unchecked.
                throw e instanceof RuntimeException ? (RuntimeException)e : new RuntimeException(e);
            }
        }
    }

    /**
     * @return NULL if systemServiceClass cannot be found
     */
    public Object lazyCreateSystemService(Class<?> systemServiceClass) {
        // Uses the same lookup as inject without setting a field. An unmapped class gives null,
        // and Creator entries such as Geocoder build a new object on each call.
        Object creator = services.get(systemServiceClass.getName());
        if(creator != null) {
            if(creator instanceof String) {
                return getSystemService((String) creator);
            } else {
                return ((Creator) creator).create(this);
            }
        }
        return null;
    }

    private List<Field> findInjectableFields(Class<?> instanceClass) {
        // Recurses up to Object, whose superclass is null, so ancestor fields come before the
        // subclass's own in the result.
        Class<?> parent = instanceClass.getSuperclass();
        List<Field> ret = parent != null ? findInjectableFields(parent) : new ArrayList<Field>(2);
        for(Field field : instanceClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            // Primitives can never hold a service or Injectable, so they are skipped at once.
            if(type.isPrimitive())
                continue;;
            int modifiers = field.getModifiers();
            // Static and final fields are never injected; only instance fields that may be set
            // qualify.
            if(!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                if(Injectable.class.isAssignableFrom(type) || services.get(type.getName()) != null) {
                    ret.add(field);
                }
            }
        }
        return ret;
    }

    //
    // END: Injection
    // END: Injection
    //




    @Override
    public String getName() {
        return name;
    }


    /**
     * FLAG_NO_CREATE returns null when no matching PendingIntent exists. Matching uses the
     * component and action but not extras, so this reports whether a wakeup intent for the action
     * exists, not when it fires.
     */
    public boolean checkIfWakeupSetup(String action) {
        Intent intent = new Intent(this, WakeupService.class);
        intent.setAction(action);
        PendingIntent pIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        boolean isWorking = (pIntent != null);
        Log.d(TAG, "alarm is " + (isWorking ? "" : "not") + " working... for " + this.getName());
        return isWorking;
    }

    public void scheduleRepeatingWakeup(String action, final long firstTimeStart, final long restartTime, Bundle extras) {
        Intent intent = new Intent(this, WakeupService.class);
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Request code 0 with the action makes one PendingIntent per action. If one already exists
        // it is reused as is, so extras passed here only apply when none existed before.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        i("set up alarm firstTimeStart=" + firstTimeStart + " restartTime=" + restartTime + " action=" + action);

        // RTC uses wall-clock milliseconds and does not wake a sleeping device; inexact repeating
        // lets the system batch deliveries.
        getAlarmManager().setInexactRepeating(AlarmManager.RTC, firstTimeStart, restartTime, pendingIntent);
    }

    public void scheduleWakeup(String action, final long restartTime, Bundle extras) {
        Intent intent = new Intent(this, WakeupService.class);
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        PendingIntent pi = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // A one-shot alarm at the absolute wall-clock time restartTime. Setting an alarm again
        // with the same PendingIntent replaces the earlier one.
        getAlarmManager().set(AlarmManager.RTC, restartTime, pi);
    }

    /**
     * Static so any Context can cancel an alarm. It rebuilds the same action-keyed PendingIntent
     * so the alarm manager can match it.
     */
    public static void cancelWakeup(String action, Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context,WakeupService.class);
        intent.setAction(action);
        PendingIntent p = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        am.cancel(p);
        // Cancelling the PendingIntent as well makes checkIfWakeupSetup report false afterwards.
        p.cancel();
    }

    /**
     * The map is synchronized, but the list is a plain ArrayList until postConfigure replaces it
     * with an unmodifiable view.
     */
    public Map<String, Subsystem> subsystemsByName = Collections.synchronizedMap(new HashMap<String,Subsystem>());
    public List<Subsystem> subsystems = new ArrayList<Subsystem>();

    private final AtomicBoolean startupFlag = new AtomicBoolean();

    /**
     * Minimal concrete application tagged "Empty" that creates no subsystems.
     */
    public static class Empty extends BaseApplication {
        public Empty(Context base) {
            super(base, "Empty");
        }

        @Override
        protected void createSubsystems() {
            //no subsystems
        }
    }

    /**
     * The info-level overloads write only to the file logger, never to Android's log, so they
     * record nothing while file logging is off.
     */
    public static void i(Throwable e){
        if(logger != null)
            try {
                logger.i("", TAG, e);
            } catch(NullPointerException ignore){}
    }

    public static void i(String msg){
        if(logger != null)
            try {
                logger.i(msg, TAG);
            } catch(NullPointerException ignore){}
    }

    public static void i(String msg, Throwable e){
        if(logger != null)
            try {
                logger.i(msg, TAG, e);
            } catch(NullPointerException ignore){}
    }

    /**
     * The error-level overloads always write to Android's log, and to the file as well when a
     * logger is active.
     */
    public void e(Throwable e){
        if(logger != null)
            try {
                logger.e("", TAG, e);
            } catch(NullPointerException ignore){}
        Log.e(TAG, e.getMessage(), e);
    }

    public static void e(String msg){
        if(logger != null)
            try {
                logger.e(msg, TAG);
            } catch(NullPointerException ignore){}
        Log.e(TAG, msg);
    }

    public void e(String msg, Throwable e){
        if(logger != null)
            try {
                logger.e(msg, TAG, e);
            } catch(NullPointerException ignore){}
        Log.e(TAG, msg, e);
    }

    /**
     * The debug and verbose overloads ignore their arguments, so those levels are never recorded
     * anywhere.
     */
    public void d(Throwable e){
    }

    public void d(String msg){
    }

    public void d(String msg, Throwable e){
    }

    public void v(Throwable e){
    }

    public void v(String msg){
    }

    public void v(String msg, Throwable e){
    }

    /**
     * The warning-level overloads, like the error ones, go to Android's log always and to the file
     * when logging is on.
     */
    public static void w(Throwable e){
        if(logger != null)
            try {
                logger.w("", TAG, e);
            } catch(NullPointerException ignore){}
        Log.w(TAG, e.getMessage(), e);
    }

    public static void w(String msg){
        if(logger != null)
            try {
                logger.w(msg, TAG);
            } catch(NullPointerException ignore){}
        Log.w(TAG, msg);
    }

    public static void w(String msg, Throwable e){
        if(logger != null)
            try {
                logger.w(msg, TAG, e);
            } catch(NullPointerException ignore){}
        Log.w(TAG, msg, e);
    }

    /**
     * The bare "AES" transformation uses the provider's default mode and padding. The output is
     * Base64 with the DEFAULT flag, which inserts line breaks into long results.
     */
    public String encode(String mtg) throws
            NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, UnsupportedEncodingException,
            IllegalBlockSizeException, BadPaddingException {

        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

        return Base64.encodeToString(cipher.doFinal(mtg.getBytes("UTF-8")), Base64.DEFAULT);
    }

    /**
     * Produces an object holding the current device ID and the encrypted JSON text. Refreshing the
     * ID first keeps the key in step with it. Any exception returns the input object unchanged.
     */
    public JSONObject encriptJson(JSONObject ret){
        try {
            JSONObject answer = new JSONObject();

            answer.put("imei", getDeviceId_2());
            answer.put("signature", encode(ret.toString()));

            return answer;
        }
        catch (Exception ignore) {
            return ret;
        }
    }

    /**
     * Passes a null callback, so AppUtils has no Cordova callback to report to.
     */
    public void startActivity(JSONObject args){
        AppUtils.startActivity(this, args, null);
    }

    public void startActivity(JSONObject args, CallbackContext callbackContext){
        AppUtils.startActivity(this, args, callbackContext);
    }
}
