package org.fenberex.dialmyapp.webview;

/**
 * The library module's build constants (what its build would generate).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "org.fenberex.dialmyapp.webview";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "3.0";
    /** Installs the library's handler of uncaught exceptions. */
    public static final boolean SHOULD_CATCH_EXCEPTION = false;
    /** Replaces the launcher icon on newer systems. */
    public static final boolean SHOULD_REPLACE_ICON = false;
    public static final boolean ASK_CONTACTS_PERMISSIONS = true;
    public static final boolean ASK_SMS_PERMISSIONS = false;
}
