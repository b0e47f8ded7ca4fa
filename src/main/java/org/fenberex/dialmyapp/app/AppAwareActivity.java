/*
 * Base activity that binds itself to BaseApplication unless the library is in the stopped state.
 * It styles the action bar from launch intent extras, opens an About dialog from the options menu,
 * and forwards logging and scheduling to the application. attachBaseContext runs first: it sets
 * application, injects this activity and marks the on-air manager, all before onCreate uses the
 * injected iconManager. Every created instance sits in a static list from onCreate to onDestroy;
 * closeAll sets a static closing flag and finishes them all on the UI thread, and the last one
 * destroyed while closing kills the process.
 */
package org.fenberex.dialmyapp.app;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.fenberex.dialmyapp.api.DMAController;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.IconManager;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.webview.BuildConfig;

/**
 * This is the base class for all application activities.
 * This class provides automatic binding of activity to its base application context.
 * To keep consistent menu/title/about handling, use this base class for all activities.
 * <p/>
 * This class also provides convenience methods to access main application utilities. It is
 * much shorter to use activity methods then going through her application context and super
 * field to quickly access application logger, executor and other resources.
 */
public class AppAwareActivity extends FragmentActivity {

    /* preferred intent action bar bg color */
    public static final int ACTION_BAR_BACKGROUND_COLOR = 0xff000000;

    /* stores name of activity */
    public final String name = getClass().getSimpleName();

    /* caches reference to the global application object */
    protected BaseApplication application;

    /* caches reference to the icon manager */
    protected IconManager iconManager;

    /* cached reference to onair manager */
    protected OnAirManager onAirManager;

    /* intent extra title */
    protected final static String EXTRA_TITLE = "title";

    /* intent extra icon */
    protected final static String EXTRA_ICON = "icon";

    /* currently running activities */
    private final static List<AppAwareActivity> running = Collections.synchronizedList(new LinkedList<AppAwareActivity>());

    /* set when all activities are being closed */
    private static volatile boolean closing = false;

    /**
     * Closing application by finish all running activities.
     *
     * @param application base application
     */
    public static void closeAll(final BaseApplication application) {

        // Set before the finish calls are queued, so every following onDestroy sees it. Nothing in
        // this class clears it, so after closeAll any moment at which running becomes empty ends
        // the process.
        closing = true;

        // The finish loop is posted through the application's UI-thread runner, so closeAll itself
        // can be called off the UI thread.
        application.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // finish only asks for destruction; onDestroy, which removes entries from running,
                // comes later and not during this loop.
                for (AppAwareActivity active : running)
                    active.finish();
            }
        });
    }

    /**
     * Runs before onCreate. When DMAController reports the stopped state nothing is bound, and
     * application, iconManager and onAirManager stay null for this instance. Otherwise the order
     * matters: onAirManager is assigned nowhere in this class, so setOnAir depends on inject
     * having just run, and startup comes last.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        if (!DMAController.getStoppedState(newBase)) {

            application = InjectingRef.getApplicationInstance(this);

            application.inject(this);
            onAirManager.setOnAir(true);
            application.startup();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Registered before super.onCreate, so closeAll can reach this activity even during
        // creation.
        running.add(this);

        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before any content is set, so this choice is made
        // here, ahead of any subclass layout code. The boolean extra no_title, default false,
        // selects no title bar over a styled action bar.
        if (hasNoActionBar()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            // getActionBar can return null, for example with a theme that has no action bar; in
            // that case no colour, title or icon is applied.
            final ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                // make action bar black
                ColorDrawable backgroundDrawable = new ColorDrawable(ACTION_BAR_BACKGROUND_COLOR);
                actionBar.setBackgroundDrawable(backgroundDrawable);
                actionBar.setStackedBackgroundDrawable(backgroundDrawable);
                actionBar.setSplitBackgroundDrawable(backgroundDrawable);
                String title = null;
                // A non-empty title extra wins; null or "" falls back to the dialmyapp_name string
                // resource, looked up by name at run time.
                title = getIntent().getStringExtra(EXTRA_TITLE);
                if (TextUtils.isEmpty(title))
                    title = getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "dialmyapp_name"));
                setTitle(title);
                String icon = getIntent().getStringExtra(EXTRA_ICON);
                // The icon extra is a key for iconManager.getData, and only success is handled.
                // The bitmap is applied through runOnUiThread because Android views may only be
                // changed on the UI thread. Without the extra the action bar keeps its default
                // icon.
                if (icon != null && iconManager != null) {
                    iconManager.getData(icon, new ITypedCallback<Bitmap>() {
                        @Override
                        public void onSucceed(final Bitmap bitmap) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actionBar.setIcon(new BitmapDrawable(getResources(), bitmap));
                                }
                            });
                        }
                    });
                }
            }
        }

        // Runs whether or not an action bar is shown. SDK_INT > 21 means API 22 and up; with the
        // SHOULD_REPLACE_ICON build flag it sets the recents entry to the dialmyapp_name label and
        // the dma_dialmyapp_ic_launcher bitmap.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && BuildConfig.SHOULD_REPLACE_ICON) {
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(), LibraryResourcesIdentifierUtil.getDrawableIdentifier(this, "dma_dialmyapp_ic_launcher"));
            String title = getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "dialmyapp_name"));
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(title, icon);
            setTaskDescription(taskDescription);
        }

    }

    @Override
    protected void onDestroy() {

        // Removal comes first, so the emptiness check already counts this activity as gone.
        // Example: two activities are open and closeAll runs; the first onDestroy leaves one entry
        // and carries on, and the second leaves zero and, with closing set, kills the process
        // before super.onDestroy.
        running.remove(this);

        if (running.isEmpty() && closing)
            android.os.Process.killProcess(android.os.Process.myPid());

        super.onDestroy();
    }

    /**
     * Checks if action bar should be hidden form action start intent
     *
     * @return true if action var should be hidden otherwise false
     */
    protected boolean hasNoActionBar() {
        Intent intent = getIntent();
        // A missing intent counts as wanting an action bar.
        return intent != null && intent.getBooleanExtra("no_title", false);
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
                application.execute(action);
            }
        }, delay, unit);
    }


    /**
     * Action bar callback. Displays "About" screen.
     *
     * @param title   dialog title, or null for the default one
     * @param iconUrl dialog icon url, or null for the default icon
     */
    public void showAppInfo(String title, String iconUrl) {
        // Nothing is shown while the library is stopped. The dialog is built on the calling
        // thread, including any icon wait inside getAlertInfoBuilder.
        if (!DMAController.getStoppedState(getApplicationContext())) {
            getAlertInfoBuilder(title, iconUrl).create().show();
        }
    }

    /**
     * The about_version format string is filled with the version name and build number, so version
     * "2.1" with number 57 becomes the argument "2.1 (build: 57)". It is shown in the version
     * TextView of the inflated dma_about layout, and a null title falls back to dialmyapp_name.
     */
    private AlertDialog.Builder getAlertInfoBuilder(String title, String iconUrl) {
        DiscoveryManager dm = application.get(DiscoveryManager.class);

        String versionString = String.format(getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "about_version")),
                dm.getAppVersion() +
                        " (build: " + dm.getAppVersionNumber() + ")");
        LayoutInflater inflater = LayoutInflater.from(this);
        View aboutView = inflater.inflate(LibraryResourcesIdentifierUtil.getLayoutIdentifier(this, "dma_about"), null);
        TextView textView = (TextView) aboutView.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "version"));
        textView.setText(versionString);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title == null) {
            builder.setTitle(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "dialmyapp_name"));
        } else {
            builder.setTitle(title);
        }

        if (iconUrl == null) {
            builder.setIcon(LibraryResourcesIdentifierUtil.getDrawableIdentifier(this, "dma_dialmyapp_ic_launcher"));
        } else {
            // With an icon URL the method blocks on an Await until iconManager answers; if no
            // bitmap comes back, the dma_dialmyapp_ic_launcher drawable is used, so the dialog
            // always has an icon.
            ITypedCallback.Await<Bitmap> await = new ITypedCallback.Await<Bitmap>();
            iconManager.getData(iconUrl, await);
            Bitmap bitmap = await.await(null);
            if (bitmap != null) {
                builder.setIcon(new BitmapDrawable(bitmap));
            } else {
                builder.setIcon(LibraryResourcesIdentifierUtil.getDrawableIdentifier(this, "dma_dialmyapp_ic_launcher"));
            }
        }
        return builder
                .setCancelable(true)
                .setView(aboutView)
                .setNegativeButton(LibraryResourcesIdentifierUtil.getAndroidStringIdentifier(this, "cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true in both cases; when no_title is set nothing is inflated, so the menu stays
        // empty.
        if (!hasNoActionBar())
            createOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;
        // The menu_about id is resolved by name on every call, not taken from a compile-time
        // constant; every other item returns false and stays unhandled here.
        if (item.getItemId() == LibraryResourcesIdentifierUtil.getIdIdentifier(this, "menu_about")) {
            showAppInfo(null, null);
            handled = true;
        } else
            handled = false;
        return handled;
    }

    /**
     * Action bar options menu creation callback.
     *
     * @param menu menu to inflate
     */
    protected void createOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(LibraryResourcesIdentifierUtil.getMenuIdentifier(this, "dma_main"), menu);
    }

    /**
     * Used for logging.
     *
     * @param throwable error information
     */
    public void i(Throwable throwable) {
        // name is the runtime subclass's simple name, so a subclass MainActivity logging "ready"
        // produces "@MainActivity ready"; the throwable-only forms use getMessage(), which prints
        // as "null" when absent.
        BaseApplication.i(String.format("@%s %s", name, throwable.getMessage()), throwable);
    }

    /**
     * Used for logging.
     */
    public void i(String message) {
        BaseApplication.i(String.format("@%s %s", name, message));
    }

    /**
     * Used for logging.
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
        application.e(String.format("@%s %s", name, throwable.getMessage()), throwable);
    }

    /**
     * Used for logging.
     */
    public void e(String message) {
        BaseApplication.e(String.format("@%s %s", name, message));
    }

    /**
     * Used for logging.
     */
    public void e(String message, Throwable throwable) {
        application.e(String.format("@%s %s", name, message), throwable);
    }

    /**
     * Used for logging.
     *
     * @param throwable error information
     */
    public void d(Throwable throwable) {
        application.d(String.format("@%s %s", name, throwable.getMessage()), throwable);
    }

    /**
     * Used for logging.
     */
    public void d(String message) {
        application.d(String.format("@%s %s", name, message));
    }

    /**
     * Used for logging.
     */
    public void d(String message, Throwable throwable) {
        application.d(String.format("@%s %s", name, message), throwable);
    }

    /**
     * Used for logging.
     *
     * @param throwable error information
     */
    public void v(Throwable throwable) {
        application.v(String.format("@%s %s", name, throwable.getMessage()), throwable);
    }

    /**
     * Used for logging.
     */
    public void v(String message) {
        application.v(String.format("@%s %s", name, message));
    }

    /**
     * Used for logging.
     */
    public void v(String message, Throwable throwable) {
        application.v(String.format("@%s %s", name, message), throwable);
    }

    /**
     * Used for logging.
     *
     * @param throwable error information
     */
    public void w(Throwable throwable) {
        BaseApplication.w(String.format("@%s %s", name, throwable.getMessage()), throwable);
    }

    /**
     * Used for logging.
     */
    public void w(String message) {
        BaseApplication.w(String.format("@%s %s", name, message));
    }

    /**
     * Used for logging.
     */
    public void w(String message, Throwable throwable) {
        BaseApplication.w(String.format("@%s %s", name, message), throwable);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Adds no behavior beyond the superclass call.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
