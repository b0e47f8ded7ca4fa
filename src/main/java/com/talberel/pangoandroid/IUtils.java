/*
 * Declares the app's general helper service: server URLs and response parsing, device token,
 * keyboard and screen helpers, date conversion, car sorting, location settings, hashing and
 * encoding, and phone or app launching. Only the identifier constant and its static method have
 * bodies here. Every other method's behaviour comes from the implementing class, so callers depend
 * on that class for the details.
 */
package com.talberel.pangoandroid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.Car;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IUtils {
    /**
     * The constant is filled by calling the static getIdentifier, so both always give the
     * interface's fully qualified name.
     */
    String identifier = getIdentifier();

    static String getIdentifier(){
        return "com.talberel.pangoandroid.IUtils";
    }

    String getServerUrl(String apiVersion);

    String getVerifyOwnerShipString(String isVerify, StringsProvider stringsProvider);

    void setDeviceToken(String deviceToken);

    int getSmallCarAvatar(String carType);

    int getSmallAvatar(String avatarPostFix, boolean isMan);

    int getBigAvatar(String avatarPostFix);

    String getDeviceToken();

    void hideKeyboard(Activity mContext);

    void hideKeyboard(Context mContext ,View v);

    void openKeyboard(Activity mContext ,View v);

    String getCurrentTimeStamp();

    Boolean PangoServerIntToBoolean(int pangoNumber);

    /**
     * Returns an ArrayList rather than a List, so callers can rely on the concrete type.
     */
    ArrayList<Car> sortCars(List<Car> carList, AccountType accountType , String selectedByFilter , String selectedByOrder);

    void changeShapeBackgroundColor(ImageView image, int color);

    int convertDpToPixels(Context context,int dp);

    boolean isPlayServicesAvailable(Context context);
    int getLocationAccuracyMethod(Context context);
    /**
     * Takes a ParamsProvider and returns an int, so the update rate comes from the supplied
     * parameters.
     */
    int getUpdateRateAndRequestUpdates(ParamsProvider params_provider);

    void sendToLocationSettings(Context mContext);

    Boolean PangoServerStringToBoolean(String pangoStringResponse);

    int PangoServerStringToInt(String pangoStringResponse);
    Date PangoServerStringToDateTime(String pangoStringResponse);

    Date PangoServerCurrentTimeToDateTime(String pangoServerTime);

    int compareVersionName(String mobileAppVersion, String serverVersion);

    String getAppVersionText(String ownerName);

    boolean hasInternet(Context context);

    boolean isTesting();

    boolean hasCameraPermissions(Context context);

    /**
     * Takes the same String-to-Object map shape that PLogger passes as params.
     */
    void printParams(String message, Map<String, Object> params);

    String convertDecimalToString(double decimalNumber);

    String removeDashes(String value);

    void openApp(Context mContext, String packageName);

    String formatDateForMoovit(int dd, int mm, int yyyy);

    Date convertLongToDate(long longDate);

    Calendar getCalendarDate(int year, int month, int day);

    String convertDateToFormattedString(int year, int month, int day);

    String convertCouiponFuellingDate(String couponUsageTime);

    Bitmap resize(Bitmap image, int maxWidth, int maxHeight);

    Gson getGson();

    boolean isWifiConnected(Context context);

    /**
     * Returns raw bytes; encodeBytesInBase64ToString accepts a byte array when text is needed.
     */
    byte[] encryptWithHmacSHA256(String userDetails, String transactionCode);

    String encodeInUTF8(String content);

    String convertToTime(Date messageSynchConvert);

    Date convertDateTimeToDateToIso8601(String dailyTripPlannerFullTimeConvert);

    String putDashInCarNumber(String attachedCarNumberNoDash);

    /**
     * Declared to throw IOException, so callers must handle or propagate it.
     */
    Bitmap rotateImageIfRequired(Bitmap bitmap, Context context, Uri selectedImage) throws IOException;

    String convertToTime(long millSeconds);

    <T> T getJsonObjectFromFile(Context context, String fileName, Class<T> objectClass) throws IOException;

    /**
     * Returns a plain Object, so callers must cast the result to the class they passed.
     */
    Object parseXMLResponse(String parser ,Class<?> myClass);

    int getDeviceSoundMode(Context context);

    boolean didUpgraded(int previousVersion);

    String getDistanceString(double distance, String distSingular, String distPlural);

    /**
     * Takes two latitude and longitude pairs as doubles and returns a double; the unit is set by
     * the implementation.
     */
    double distVincenty(double lat, double lon, double targetLat, double targetLon);

    StringBuilder concatenateLanguageShortcut(StringBuilder builder, String shortcut);

    String encodeBytesInBase64ToString(byte[] stringBytes);

    ScreenDensity getDeviceScreenDensity(Context context);

    /**
     * The wildcard lets callers pass a collection of any element type.
     */
    boolean isCollectionEmpty(Collection<?> collection);

    boolean isMinScreenDensity(Context context);

    boolean isPackageInstalled(Context context, String packageName);

    void makePhoneCall(Context context, String number);

    void callHelpDesk(Context context, StringsProvider provider);

    public boolean isLorvivelMinVersion();

    /** The names of the Bluetooth devices chosen for the car, for the car screen. */
    String createChosenBluetoothDevicesText(StringsProvider stringsProvider, com.talberel.pangoandroid.managers.bluetooth.BluetoothManager bluetoothManager);

    /**
     * Density buckets in ascending order with UNKNOWN first, so ordinal comparisons follow this
     * declaration order.
     */
    public enum ScreenDensity {
        UNKNOWN,
        LDPI,
        MDPI,
        HDPI,
        XHDPI,
        XXHDPI,
        XXXHDPI
    }
}
