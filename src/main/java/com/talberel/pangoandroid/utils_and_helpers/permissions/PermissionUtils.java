package com.talberel.pangoandroid.utils_and_helpers.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talberel.pangoandroid.ApplicationRouter;

/**
 * Permission Utility class
 */
public class PermissionUtils {
    /**
     * Interface for processing system permissions and results
     */
    public interface IPermission {
        /**
         * Request permissions using a system fragment and system permission prompt
         */
        void requestPermissions(String[] permissionsToRequest, int permissionsRequestCode);

        /**
         * Display a message alert dialog
         */
        void showPermissionDialog(String title, String message, String buttonText,
                                  int permissionDeniedMessageType, int requestCode);

        /**
         * Mark a permission as requested
         */
        void markPermissionRequested(String permission, String isCalendarPermissionRequestedPreference);
    }

    /**
     * Request permissions
     *
     * @param permissionsToRequest                permissions to request
     * @param systemFragment                      callback used to request the permissions and show dialogs
     * @param currentActivity                     current activity associated to system fragment, if any
     * @param currentFragment                     current fragment associated to system fragment, if any
     * @param showOpenSettingsDialog              true to open the app settings instead of showing a permission dialog
     * @param shouldShowRequestPermissionRational true to first check whether a request rationale should be shown
     * @param deniedPermission                    true if the permission was already denied by the user
     */
    public static void requestPermissionsWithRationale(String[] permissionsToRequest, String intentActionKey,
                                                       int permissionsRequestCode, String packageUriSchemaValue,
                                                       String buttonText, String resultKey,
                                                       int permissionResultFailureMessageType, boolean showOpenSettingsDialog,
                                                       Activity currentActivity, Fragment currentFragment,
                                                       boolean shouldShowRequestPermissionRational,
                                                       boolean deniedPermission, IPermission systemFragment) {
        if (!hasAnyPermission(permissionsToRequest, currentActivity)) {
            if (shouldShowRequestPermissionRational) {
                if (shouldShowAnyRationale(permissionsToRequest, currentActivity)) {
                    // Should show request permission rationale
                    systemFragment.requestPermissions(permissionsToRequest,
                            permissionsRequestCode);
                } else if (showOpenSettingsDialog) {
                    ApplicationRouter.openAppSettings(currentActivity, currentFragment, permissionsRequestCode);
                } else {
                    // Permission denied by user (ie. clicking: "Don't ask again" checkbox, etc.)
                    systemFragment.showPermissionDialog(intentActionKey, packageUriSchemaValue,
                            buttonText, permissionResultFailureMessageType, permissionsRequestCode);
                }
            } else if (deniedPermission) {
                if (showOpenSettingsDialog) {
                    ApplicationRouter.openAppSettings(currentActivity, currentFragment, permissionsRequestCode);
                } else {
                    // Permission denied by user
                    systemFragment.showPermissionDialog(intentActionKey, packageUriSchemaValue,
                            buttonText, permissionResultFailureMessageType, permissionsRequestCode);
                }
            } else {
                // First time requesting permission
                systemFragment.requestPermissions(permissionsToRequest,
                        permissionsRequestCode);
                systemFragment.markPermissionRequested(permissionsToRequest[0], resultKey);
            }
        }
    }

    /**
     * True if any of the permissions in the permissions array is granted, else false
     *
     * @param permissions permissions array
     * @param context     context
     */
    public static boolean hasAnyPermission(String[] permissions, Context context) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if should show a request rationale for any of the permissions in the permission array,
     * else false only if should not show for any of the permissions
     *
     * @param permissions permissions array
     * @param activity    current activity associated to system fragment
     */
    private static boolean shouldShowAnyRationale(String[] permissions, Activity activity) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    // The Bluetooth permissions the car screen needs (Android 12 and later).
    public static java.util.Set<String> getBluetoothPermissions() {
        java.util.Set<String> permissions = new java.util.HashSet<>();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            permissions.add(android.Manifest.permission.BLUETOOTH_CONNECT);
            permissions.add(android.Manifest.permission.BLUETOOTH_SCAN);
        }
        return permissions;
    }

    /** True when all the Bluetooth permissions are granted. */
    public static boolean hasPermissions(Context context) {
        for (String permission : getBluetoothPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when all the permissions are granted. */
    public static boolean checkPermissions(String[] permissions, Context context) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // The Compose lot payment screen's camera.

    /** The camera request of the lot payment screen's QR page. */
    public static final int CAMERA_REQUEST_CODE = 251;

    /** The lot payment screen's QR page reads tickets with the camera: it is asked for when not allowed yet. */
    public static void requestPermissions(com.talberel.pangoandroid.vm.ParkingPaymentLotsVM viewModel, Fragment fragment) {
        if (!viewModel.isCameraPermissionGranted()) {
            fragment.requestPermissions(new String[]{android.Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        }
    }
}
