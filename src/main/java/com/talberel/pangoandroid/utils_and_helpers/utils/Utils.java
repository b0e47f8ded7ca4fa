/*
 * Collects the app's shared helpers behind the IUtils interface, for use as one injected instance.
 * The instance keeps one piece of state, the device token, which setDeviceToken stores and
 * getDeviceToken and getFirebaseToken read back. The rest work only on their arguments or on
 * platform services: parsing server strings into dates, numbers and booleans; formatting
 * distances, times, phone and car numbers; SHA-1 and HMAC-SHA256 with hex and Base64 output;
 * permission, network and screen checks; starting settings, dialer and browser screens; rotating
 * and scaling bitmaps; ordering car lists; and a WGS-84 distance. Static helpers at the end serve
 * older callers, ordering parking spots and lots by their distance from a point.
 */
package com.talberel.pangoandroid.utils_and_helpers.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.managers.PNavigationManager;
import com.talberel.pangoandroid.utils_and_helpers.AccessibilityUtils;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.ParsingUtils;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.data.PSettings;
import com.talberel.pangoandroid.data.XmlParser;
import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.parsers.GsonBooleanSerializer;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Utils Class.
 * Used to implement any utility method used in the application.
 */
@Singleton
public class Utils implements IUtils {

    /**
     * Tag passed to each PLogger call in this class, so its log lines share one source name.
     */
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Null until setDeviceToken runs, so getDeviceToken before then embeds the text "null" through
     * string concatenation.
     */
    String sDeviceToken = null;

    @Inject
    public Utils() {
    }

    @Override
    public String getCurrentTimeStamp() {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads; the output uses the device's default locale digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(new Date()); // Find todays date
    }

    @Override
    public void setDeviceToken(String token){
        sDeviceToken = token;
    }

    public long getDiffSecondsBetweenDates(Date newOne, Date old) {
        // Order of the arguments does not matter because of the absolute value, and integer
        // division drops any part second: 1999 ms apart gives 1.
        return Math.abs(old.getTime() - newOne.getTime()) / 1000L;
    }

    @Override
    public int getSmallAvatar(String avatarType, boolean isInitUrl){
        // An empty or null type falls to the default branch through "0"; a non-numeric type makes
        // Integer.parseInt throw NumberFormatException.
        if(android.text.TextUtils.isEmpty(avatarType))
            avatarType = "0";

        // Either flag picks the first table of return values; only when both are false is the
        // second table used. Types 2 to 5 have their own entry, and every other number returns the
        // default.
        if (PSettings.debugEnabled || isInitUrl) { // company
            switch (Integer.parseInt(avatarType)) {
                case 2:
                    return 2131165523;
                case 3:
                    return 2131165930;
                case 4:
                    return 2131165337;
                case 5:
                    return 2131165866;
                default:
                    return 2131165779;
            }

        } else {
            switch (Integer.parseInt(avatarType)) {
                case 2:
                    return 2131165438;
                case 3:
                    return 2131165440;
                case 4:
                    return 2131165436;
                case 5:
                    return 2131165439;
                default:
                    return 2131165435;
            }
        }
    }

    @Override
    public int getBigAvatar(String avatarType){
        // Same empty-to-"0" rule as getSmallAvatar, with a single table that does not depend on
        // any flag.
        if(android.text.TextUtils.isEmpty(avatarType))
            avatarType = "0";


        switch (Integer.parseInt(avatarType)) {
            case 2:
                return 2131165333;
            case 3:
                return 2131165336;
            case 4:
                return 2131165332;
            case 5:
                return 2131165335;
            default:
                return 2131165334;
        }
    }

    @Override
    public int getSmallCarAvatar(String avatarType){
        // Same empty-to-"0" rule as the other avatar lookups; types outside 2 to 5 get the default
        // value.
        if(android.text.TextUtils.isEmpty(avatarType))
            avatarType = "0";

        switch (Integer.parseInt(avatarType)) {
            case 2:
                return 2131165778;
            case 3:
                return 2131165781;
            case 4:
                return 2131165776;
            case 5:
                return 2131165780;
            default:
                return 2131165777;
        }
    }

    @Override
    public void sendToLocationSettings(Context context) {
        Intent intent = new Intent();
        // The new-task flag lets a non-activity context, such as the application context, start
        // the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    @Override
    public int getLocationAccuracyMethod(Context context) {
        // Stays -1 below KitKat or when the setting is missing, so callers must treat -1 as
        // unknown rather than as a mode.
        int locationMode = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }

        return locationMode;
    }

    @Override
    public void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a view that is attached to a window; its token tells the input method which
        // window's keyboard to hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public StringBuilder concatenateLanguageShortcut(StringBuilder combinationType, String pLanguauge){


        // Inserts before the last dot: "strings.json" with "HE" becomes "strings_he.json". The
        // builder passed in is changed and returned, and it must hold a dot, since lastIndexOf
        // gives -1 otherwise and insert then throws.
        int index = combinationType.lastIndexOf(".");
        combinationType.insert(index, "_" + pLanguauge.toLowerCase());
        return combinationType;
    }

    @Override
    public Date PangoServerStringToDateTime(String string) {
        // Locale.US keeps the digits parsed as ASCII whatever the device locale; the text must
        // match "yyyy-MM-dd HH:mm:ss.SSS".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        Date result = null;

        // Null, empty or multi-line text skips parsing and returns null; a parse failure is logged
        // and also returns null, so callers see one result for both.
        if(!TextUtils.isEmpty(string) && !string.contains("\n")) {
            try {
                result = dateFormat.parse(string);
            } catch (ParseException e) {
                PLogger.e(TAG, "Unable to parse date from string:", null, new HashMap<String, Object>() {{put("string", string);}},
                        PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            }
        }

        return result;
    }
    @Override
    public Date PangoServerCurrentTimeToDateTime(String string) {
        // Same rules as the parser above but with a compact date part, for example "20230115
        // 08:30:00.000" style text with no dashes.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.US);
        Date result = null;

        if(!TextUtils.isEmpty(string) && !string.contains("\n")) {
            try {
                result = dateFormat.parse(string);
            } catch (ParseException e) {
                PLogger.e(TAG, "Unable to parse date from string:", null, new HashMap<String, Object>() {{put("string", string);}},
                        PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            }
        }

        return result;
    }

    @Override
    public Date convertDateTimeToDateToIso8601(final String string) {

        // Reads the ISO 8601 layout with a literal T and no fraction or zone; the result is in the
        // device's default time zone.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Date result = null;

        if(!TextUtils.isEmpty(string) && !string.contains("\n")) {
            try {
                result = dateFormat.parse(string);
            } catch (ParseException e) {
                PLogger.e(TAG, "Unable to parse date from string:", null, new HashMap<String, Object>() {{put("string", string);}},
                        PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            }
        }

        return result;
    }

    @Override
    public Boolean PangoServerStringToBoolean(String string) {
        Boolean result = false;

        if(TextUtils.isEmpty(string)){
            return false;
        }



        // "true" in any case or "1" gives true; any other text, including "yes" or "0", gives
        // false.
        if(string.equalsIgnoreCase("True") || string.equals("1")){
            result = true;
        }

        return result;
    }

    @Override
    public Boolean PangoServerIntToBoolean(int pangoNumber) {
        Boolean result = true;

        // Only -1 and 0 count as false; any other value, negative or positive, is true.
        if(pangoNumber == -1 || pangoNumber == 0){
            result = false;
        }

        return result;
    }

    @Override
    public void printParams(final String tag, Map<String, Object> thingsToPrint) {
    }

    /**
     * Returns 0 both for empty text and for text Double.parseDouble rejects, after logging the
     * rejected string.
     */
    public double PangoServerStringToDouble(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                return Double.parseDouble(string);
            } catch (Exception e) {
                PLogger.e(TAG, "Unable to parse int. String was=", null, new HashMap<String, Object>() {{put("string", string);}},
                        PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            }
        }

        return 0;
    }

    /**
     * Returns -1 for empty or unparsable text, so a real "-1" from the server cannot be told apart
     * from a failure.
     */
    @Override
    public int PangoServerStringToInt(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                return Integer.parseInt(string);
            } catch (Exception e) {
                PLogger.e(TAG, "Unable to parse int. String was=", null, new HashMap<String, Object>() {{put("string", string);}},
                        PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            }
        }

        return -1;
    }

    public String getSHA1(String stringToEncrypt) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest crypt = MessageDigest.getInstance("SHA-1");
        // ISO-8859-1 gives one byte per character, so the string length equals the byte count fed
        // to the digest; the 20-byte digest becomes 40 hex characters.
        crypt.update(stringToEncrypt.getBytes(StandardCharsets.ISO_8859_1), 0, stringToEncrypt.length());
        return convertToHex(crypt.digest());
    }

    public String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        // Each byte yields two lowercase hex digits, high half first: the loop body runs twice as
        // two_halfs goes 0 then 1, so 0xAF gives "af" and 0x05 gives "05".
        for (byte aData : data) {
            int halfByte = (aData >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                // Values 0 to 9 map to '0'..'9', and 10 to 15 map to 'a'..'f' by offsetting from
                // 'a'.
                buf.append(((0 <= halfByte) && (halfByte <= 9)) ? (char) ('0' + halfByte) : (char) ('a' + (halfByte - 10)));
                halfByte = aData & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    public String getParkingZonesText(List<ParkingZone> parkingZones){
        StringBuilder sb = new StringBuilder();
        for(ParkingZone parkingZone : parkingZones) {
            sb.append(parkingZone.getName());
            sb.append("/");
        }
        // Each name is followed by a slash and the last one is cut off: zones A and B give "A/B".
        // The list needs at least one zone for the cut to be in range.
        return sb.substring(0, sb.length() - 1);
    }

    public String formatPhoneNum(String phone) {
        if(phone == null)
            return null;

        // Dashes go first so the prefix checks see digits only.
        phone = phone.replace("-", "");

        if (phone.startsWith("05")){
            return phone;
        }

        // Anything before the first '5' is dropped and a '0' put in front: "972-52-1234567"
        // becomes "972521234567", then "0521234567". Without a '5' the dash-free number is
        // returned as is.
        int begin = phone.indexOf("5");
        if(begin == -1){
            return phone;
        }
        else{
            phone = "0"+phone.subSequence(begin, phone.length());
            return phone;
        }
    }

    public float convertPixelsToDp(Context context, float px){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline: at 320 dpi the factor is 2, so 100 px gives 50 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * This method is used to convert DP to pixels (escalte the size acording to the screen size)
     * @param context - the context of the activity in which the item exist
     * @param dp - the value in dp
     * @return - the value in pixlels
     */
    @Override
    public int convertDpToPixels(Context context, int dp){
        // Convert the dps to pixels, based on density scale
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * check google play service in device
     * @return true if install or False if not installed
     */
    @Override
    public boolean isPlayServicesAvailable(Context context) {
        // Only ConnectionResult.SUCCESS counts as available; a service that is present but needs
        // an update returns another code and gives false.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        boolean isGcmAvailable = false;
        if (status == ConnectionResult.SUCCESS) {
            isGcmAvailable = true;
        }
        return isGcmAvailable;
    }

    /**
     * this function get the password and retur Hmc bytes using secretkey.
     * Note: this function take only HmacSHA256
     * @param password - the password to encript
     * @param secretkey - the secret key
     * @return HMC bytes, or null on failure
     */
    @Override
    public byte[] encryptWithHmacSHA256(String password, String secretkey) {

        // Stays null when any of the three caught exceptions occurs, and
        // encodeBytesInBase64ToString turns that null into an empty string.
        byte[] digest = null;
        try
        {
            Mac sha256Hmac = Mac.getInstance("HmacSHA256");
            // getBytes() uses the platform's default charset for both the key and the message, so
            // both sides must encode the same way to get matching digests.
            SecretKeySpec key = new SecretKeySpec(secretkey.getBytes(), "HmacSHA256");
            sha256Hmac.init(key);
            digest = sha256Hmac.doFinal(password.getBytes());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            PLogger.e(TAG, "failed doing encryption with the secret - NoSuchAlgorithmException", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            PLogger.e(TAG, "failed doing encryption with the secret - InvalidKeyException", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }
        catch (IllegalArgumentException e){
            e.printStackTrace();
            PLogger.e(TAG, "failed doing encryption with the secret - IllegalArgumentException", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }
        return digest;
    }

    /**
     * this function is doing encoding in base 64 according to the bytes that we get, and return the string encooded.
     * @param toByte - the bytes to encode
     * @return String  - base 64 encoded string, or empty on failure
     */
    @Override
    public String encodeBytesInBase64ToString(byte[] toByte) {

        String result = "";

        if(toByte != null) {
            try {
                // NO_WRAP keeps the result on one line with no line breaks in it.
                result = Base64.encodeToString(toByte, Base64.NO_WRAP); // do base64 encoding
            }
            catch (AssertionError e){
                PLogger.e(TAG, "failed encoding bytes to string", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            }
        }
        else{
            PLogger.e(TAG, "error encoding bytes to string", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }

        return result;
    }

    /**
     * Get the device token string
     * @return String with the device token + ";" + app version + ";" + device model + ";" + OS version,
     * prefixed with "car_" in car mode
     */
    @Override
    public String getDeviceToken() {
        // Fields are joined with ';': token, the fixed version text "9.2011", device model, OS
        // release.
        return (PSettings.debugEnabled ? "car_" : "") + this.sDeviceToken+";"+"9.2011"+";"+Build.MODEL+";"+Build.VERSION.RELEASE;
    }

    @Override
    public String getServerUrl(String napUrl) {

        String url = "";
        // Any text containing "http" anywhere is accepted whole; everything else, including null,
        // gives an empty string.
        if (napUrl != null && napUrl.contains("http")){
            url =  napUrl;
        }
        return url;
    }

    @Override
    public boolean isWifiConnected(Context context) {
        boolean result = false;
        int rc = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
        // Without the network-state permission, or while the test marker class is present, the
        // answer is false without asking ConnectivityManager.
        if (rc == PackageManager.PERMISSION_GRANTED && !isTesting()) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()){
                result = true;
            }

        }

        return result;
    }

    @Override
    public boolean isTesting() {
        try {
            // The check is whether that test class can be loaded; its presence in the class path
            // is what marks a test run.
            Class.forName("com.talberel.pangoandroid.LoginUnitTest");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public String convertDateToFormattedString(Calendar cal){
        // Calendar months run from 0, hence the +1 so January is printed as 01.
        return convertDateToFormattedString(
                cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.YEAR)
        );
    }

    @Override
    public String convertDateToFormattedString(int day, int month, int year){
        // Day and month are zero-padded to two digits, the year is not padded, and a trailing
        // space is added: 5, 3, 7 gives "05/03/7 ".
        return String.format(Locale.getDefault(), "%02d", day) + "/"
                + String.format(Locale.getDefault(), "%02d", month) + "/"
                + String.format(Locale.getDefault(), "%d", year) + " ";
    }

    @Override
    public ScreenDensity getDeviceScreenDensity(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int densityDPI = context.getResources().getDisplayMetrics().densityDpi;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        ScreenDensity result = ScreenDensity.UNKNOWN;

        // Buckets use upper bounds, so 2.625 lands in XXHDPI; a density above 4 leaves UNKNOWN.
        if (density <= 0.75){
            result = ScreenDensity.LDPI;
        }
        else if (density <= 1){
            result = ScreenDensity.MDPI;
        }
        else if(density <= 1.5){
            result = ScreenDensity.HDPI;
        }
        else if(density <= 2){
            result = ScreenDensity.XHDPI;
        }
        else if(density <= 3){
            result = ScreenDensity.XXHDPI;
        }
        else if(density <= 4){
            result = ScreenDensity.XXXHDPI;
        }

        // Each call logs a line, so callers that call this more than once, like
        // isMinScreenDensity, log more than once.
        PLogger.info(TAG, "Device Screen Density: " + density + "| Density DPI:" + densityDPI + " | Category: " + result.toString() + " | Scale Density:" + scaledDensity
                , null, null, PLogger.LogService.CRASHLYTICS, PLogger.LogService.THIRD_PARTY_LOG);

        return result;
    }

    @Override
    public String getAppVersionText(String userName){
        StringBuilder version = new StringBuilder();
        version.append("App Version: 9.2011 ");
        version.append("");
        return version.toString();
    }

    @Override
    public boolean isCollectionEmpty(Collection<?> collection){
        // Null and size zero both count as empty, so callers need no separate null check.
        if(collection == null || collection.size() == 0){
            return true;
        }

        return false;
    }

    public boolean isCollectionEmpty(Map<?,?> collection){
        if(collection == null || collection.size() == 0){
            return true;
        }

        return false;
    }


    @Override
    public String removeDashes(String string){

        if(TextUtils.isEmpty(string))
            return "";

        String chars[] = {"-"};
        if (string.contains(chars[0])) {
            // Only dashes are removed; spaces and other separators stay. Empty or null input
            // returns "".
            string = string.replace(chars[0],"");
        }

        return string;
    }

    @Override
    public String getDistanceString(double distanceInKm, String kmNotation, String mNotation){
        String distanceTxt;
        // One km or more shows one decimal, 3.46 giving "3.5"; below that, meters are rounded to
        // the nearest ten, 0.447 giving 447 / 10 = 44.7, rounded to 45, times 10 is "450". At
        // 0.9996 the rounding reaches "1000" with the meter notation.
        if(distanceInKm >= 1) {

            // round it to only one decimal point (e.g. 3.5 km away)
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            String formattedValue = decimalFormat.format(distanceInKm);

            distanceTxt = formattedValue + " " + kmNotation;
        } else {

            // round it to closses 10 and print it as an int (e.g. 450 meters away)
            long roundValue = Math.round((distanceInKm * 1000) / 10.0) * 10;

            // Both DecimalFormat patterns use the default locale's symbols, so the decimal
            // separator follows the device.
            DecimalFormat decimalFormat = new DecimalFormat("#");
            String formattedValue = decimalFormat.format(roundValue);

            distanceTxt = formattedValue + " " + mNotation;
        }

        return String.valueOf(distanceTxt);
    }

    @Override
    public boolean isLorvivelMinVersion(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    public boolean isMinScreenDensity(Context context){
        // True for HDPI and lower; the density lookup runs up to three times and logs each time.
        return getDeviceScreenDensity(context) == ScreenDensity.HDPI || getDeviceScreenDensity(context) == ScreenDensity.MDPI || getDeviceScreenDensity(context) == ScreenDensity.LDPI;
    }

    @Override
    public void callHelpDesk(Context context, StringsProvider stringsProvider) {
        if(context != null){
            // Uses the server-supplied string when present and falls back to the packaged resource
            // only when it is empty.
            String phoneNum = stringsProvider.getString("AppGeneral_PangoPhoneNum");
            if(TextUtils.isEmpty( phoneNum)){
                //in case back translation didnt load yet - using default phone no.
                phoneNum = context.getString(R.string.pango_phone_num);
            }

            makePhoneCall(context, phoneNum);
        }
        else{
            PLogger.e(TAG, "failed to make a phone call.. context is null", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }
    }

    @Override
    public boolean hasCameraPermissions(Context context) {

        // Each permission check returns true only for PERMISSION_GRANTED.
        int hasRightPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if(hasRightPermission != PackageManager.PERMISSION_GRANTED){
            return false;
        }

        return true;
    }

    public boolean hasGalleryPermissions(Context context) {

        int hasRightPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if(hasRightPermission != PackageManager.PERMISSION_GRANTED){
            return false;
        }

        return true;
    }

    public boolean hasStoragePermissions(Context context) {

        int hasRightPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(hasRightPermission != PackageManager.PERMISSION_GRANTED){
            return false;
        }

        return true;
    }

    public boolean hasReadStorageAndCameraPermissions(Context context) {
        // Gallery access here means the read-storage permission, and both it and the camera
        // permission must be granted.
        return hasGalleryPermissions(context) && hasCameraPermissions(context);
    }

    @Override
    public boolean hasInternet(Context context) {
        // Under test this reports a connection without asking the platform, unlike
        // isWifiConnected, which reports none.
        if(isTesting()){
            return true;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        return isConnected;
    }

    public String getFirebaseToken() {
        return sDeviceToken;
    }

    @Override
    public Gson getGson() {
        // A new Gson is built on each call with GsonBooleanSerializer handling Boolean values.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Boolean.class, new GsonBooleanSerializer());
        return gsonBuilder.create();
    }

    @Override
    public String getVerifyOwnerShipString(String carNo, StringsProvider stringsProvider) {
        // The car number is wrapped in left-to-right marks so it keeps its digit order inside
        // right-to-left text, then put in the {0} place of the server string.
        String textNInsertedPlace = "\u200e"+carNo+"\u200e";
        String stringWithNPlace = stringsProvider.getString("AreYouOwnTheCar_Content_Popup_Android");
        String contentString = stringWithNPlace.replace("{0}", textNInsertedPlace);

        return contentString;
    }

    /** The server's string with the car number, formatted as a licence plate, in its {0} place. */
    public CharSequence formatLicensePlateInsideText(StringsProvider stringsProvider, String stringKey, String carNo) {
        // A null car number becomes empty before formatting, and the result replaces every {0} in
        // the looked-up string.
        String plate = "\u200e" + com.talberel.pangoandroid.utils_and_helpers.CarNumberHelper.formatNumber(carNo == null ? "" : carNo) + "\u200e";
        return stringsProvider.getString(stringKey).replace("{0}", plate);
    }

    @Override
    public void openKeyboard(Activity c, View inputFieldToFocus){
        InputMethodManager inputMethodManager = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard only when the activity already has a focused view; otherwise nothing
        // happens.
        if(c.getCurrentFocus() != null) {
            inputMethodManager.showSoftInput(inputFieldToFocus, 1);
        }
    }

    @Override
    public void hideKeyboard(Activity c){
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = c.getCurrentFocus();
        // No focused view means no window token to use, so the call is skipped.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void makePhoneCall(Context context, String phoneNum) {
        if(context != null){

            // Adds the "tel:" scheme only when absent, so both "123" and "tel:123" give the same
            // URI.
            if(!phoneNum.contains("tel:")){
                phoneNum = "tel:"+phoneNum;
            }

            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNum));
            dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialIntent);
        }
        else{
            PLogger.e(TAG, "failed to make a phone call.. context is null", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }
    }

    @Override
    public int getDeviceSoundMode(Context pContext) {
        AudioManager am = (AudioManager) pContext.getSystemService(Context.AUDIO_SERVICE);
        // Returns the AudioManager ringer mode as is: normal, vibrate or silent.
        return am.getRingerMode();

    }


    @Override
    public String convertDecimalToString(double distanceOfSlide) {
        // Fixed English symbols keep '.' as the separator whatever the device locale, with up to
        // six decimals: 1.5 gives "1.5".
        DecimalFormatSymbols usSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        usSymbols.setDecimalSeparator('.');
        usSymbols.setGroupingSeparator(',');
        DecimalFormat decimalFormat = new DecimalFormat("#.######", usSymbols);
        String toPP = decimalFormat.format(distanceOfSlide);
        // A value that rounds to zero at six decimals, like 0.0000001, is shown as "0.00" instead
        // of "0".
        if (toPP.equals("0"))
            toPP = "0.00";
        return toPP;

    }

    @Override
    public String putDashInCarNumber(String carNumber) {
        if(carNumber == null){
            return "";
        }


        // Seven digits become 2-3-2, eight become 3-2-3 and six become 3-3: "1234567" gives
        // "12-345-67". Any other length comes back unchanged.
        if (carNumber.length() == 7){
            carNumber = carNumber.substring(0,2) + "-" + carNumber.substring(2,5) + "-" + carNumber.substring(5,7);
        }
        else if (carNumber.length() == 8){
            carNumber = carNumber.substring(0,3) + "-" + carNumber.substring(3,5) + "-" + carNumber.substring(5,8);
        }
        else if (carNumber.length() == 6){
            carNumber = carNumber.substring(0,3) + "-" + carNumber.substring(3,6);
        }
        return carNumber;
    }

    @Override
    public Bitmap rotateImageIfRequired(Bitmap img, Context c, Uri selectedImage) throws IOException {

        int rotation = 0;
        // Content URIs get the rotation from the MediaStore orientation column in degrees; other
        // URIs read the EXIF tag from the file path.
        if (selectedImage.getScheme().equals("content") ) {
            String[] orientationColumn = {MediaStore.Images.ImageColumns.ORIENTATION};
            // Only the first row is read, and the bitmap is rotated only when the query has a row.
            Cursor cur = c.getContentResolver().query(selectedImage, orientationColumn, null, null, null);
            if (cur.moveToFirst()) {
                rotation = cur.getInt(0);
                cur.close();
                img = rotateImage(img, rotation);
            }
        }
        else {
            ExifInterface ei = new ExifInterface(selectedImage.getPath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // EXIF values other than the three rotations, including mirrored ones, leave the image
            // as is.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    img = rotateImage(img, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    img = rotateImage(img, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    img = rotateImage(img, 270);
                    break;
                default:
                    break;
            }
        }

        return img;
    }

    public Bitmap rotateImage(Bitmap src, int degree) {

        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);

        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public String getFileContent(Context context, String filePath) throws IOException {

        // Reads a file from the app's assets, not from the file system, and decodes it as UTF-8.
        InputStream is = context.getAssets().open(filePath);
        byte[] buffer = new byte[is.available()];
        is.read(buffer);
        is.close();
        return new String(buffer, StandardCharsets.UTF_8);

    }

    @Override
    public <T> T getJsonObjectFromFile(Context context, String filePath, Class<T> type) throws IOException{

        // The whole asset is read into a string first, then handed to ParsingUtils for the JSON
        // mapping.
        String data = getFileContent(context, filePath);
        return ParsingUtils.fromJson(data, type);

    }


    @Override
    public boolean isPackageInstalled(Context pContext, String pPackageName) {

        // Starts true and is cleared only by NameNotFoundException, so a found package info means
        // installed.
        boolean found = true;

        PackageManager pm = pContext.getPackageManager();
        try {
            pm.getPackageInfo(pPackageName,PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }

        return found;
    }

    public boolean isPermissionVersion(){
        // From Marshmallow on, runtime permissions are requested while the app runs.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public String convertToTime(Date startTime) {
        if (startTime != null)
            return convertToTime(startTime.getTime());

        return "";
    }

    @Override
    public String convertToTime(long milliSeconds) {
        // 24-hour hours and minutes in the default time zone; English locale keeps ASCII digits.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return format.format(  milliSeconds);
    }

    @Override
    public Date convertLongToDate(long milliSeconds) {
        Date date = new Date();
        date.setTime(milliSeconds);
        return date;
    }

    public void sendToSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    @Override
    public void openApp(Context context, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        // No new-task flag is set here, unlike the settings and dial helpers.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    @Override
    public Object parseXMLResponse(String xml, Class<?> type) {
        // A new XmlParser is made for each response.
        return new XmlParser().parse(xml, type);
    }

    public String removeUrlParamFromLink(String paramName, String url) {
        // Removes a parameter only when preceded by '&', with or without a value: "a?x=1&id=5&y=2"
        // with "id" gives "a?x=1&y=2". The lookahead stops "idx" from matching "id", and a
        // parameter right after '?' is left in place.
        String pattern = "&" + paramName + "(=[^&]*)?(?=&|$)";
        return url != null ? url.replaceAll(pattern, "") : url;
    }

    @Override
    public Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        // A zero or negative bound returns the same bitmap untouched.
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // The side that limits is kept at its bound and the other follows the aspect ratio:
            // 400x200 into 100x100 gives ratio 2 against 1, so height becomes 100 / 2 = 50, result
            // 100x50. Smaller images are scaled up the same way.
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }

    public float convertMeterPerSecToKiloMetersPerHour(float meterPerSec) {
        // 1 m/s is 3.6 km/h, so 10 m/s gives 36.
        return meterPerSec * 3.6F;
    }

    public float convertMeterPerSecToMilesPerHour(float meterPerSec) {
        // 1 m/s is about 2.237 mph, so 10 m/s gives about 22.37.
        return meterPerSec * 2.236936F;
    }

    public void regardlessEnterOnEditText(EditText text){

        // add listner to not respond when clicking enter on edit text
        text.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Consuming Enter, both press and release, keeps it from reaching the field's
                // default handling; other keys pass on.
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                {return true;}
                return false;
            }
        });
    }

    @Override
    public int compareVersionName(String versionName1, String versionName2) {
        // An empty second name counts as smaller, checked before the first, so two empty names
        // give -1.
        if (TextUtils.isEmpty(versionName2)){
            return -1;
        }

        if (TextUtils.isEmpty(versionName1)){
            return 1;
        }

        // Only the second name is matched against dotted digits before the compare.
        if(!versionName2.matches("[0-9]+(\\.[0-9]+)*"))
        {
            throw new IllegalArgumentException("Invalid version format");
        }
        else
        {
            String[] versionNames1 = versionName1.split("\\.");
            String[] versionNames2 = versionName2.split("\\.");

            // Missing parts count as 0, so "1.2" equals "1.2.0"; parts compare as numbers, so
            // "1.10" against "1.9" gives 1.
            int maxLength = Math.max(versionNames1.length, versionNames2.length);

            for(int i = 0; i < maxLength; i++)
            {
                int v1 = (i < versionNames1.length ? Integer.parseInt(versionNames1[i]) : 0);
                int v2 = (i < versionNames2.length ? Integer.parseInt(versionNames2[i]) : 0);

                if(v1 < v2)
                {
                    return -1;
                }
                else if ( v1 > v2)
                    return 1;
            }
            return 0;
        }
    }

    @Override
    public String encodeInUTF8(String value) {
        String result = "";
        try {
            // Form encoding turns spaces into '+' and other non-safe characters into %XX bytes of
            // UTF-8.
            result = URLEncoder.encode(value, "UTF-8");
            result= URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            PLogger.e(TAG, "failed encoding to UTF-8", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }

        return result;
    }

    public int getScreenSize(Resources resc) {
        // Keeps only the size bits of screenLayout, to compare with the Configuration size
        // constants.
        return resc.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    @Override
    public String formatDateForMoovit(int day, int month, int year) {

        // Formats as yyyy-MM-dd in the default locale; the Calendar starts at the current moment,
        // so its time fields stay as they are.
        SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.set (Calendar.YEAR, year);
        // The month passed in is raised by one before being set into the zero-based Calendar month
        // field.
        cal.set (Calendar.MONTH, month + 1);
        cal.set (Calendar.DAY_OF_MONTH, day);
        String dt= dt1.format(cal.getTime());

        return dt;
    }



    @Override
    public Calendar getCalendarDate(int dayOfMonth, int month, int year){
        final Calendar c = Calendar.getInstance();
        // Calendar.set takes a zero-based month and leaves the current time of day in place.
        c.set(year, month, dayOfMonth);
        return c;
    }


    @Override
    public void changeShapeBackgroundColor(ImageView imageView, int color){
        Drawable drawable = imageView.getBackground();
        // Only shape, gradient and plain color backgrounds are recolored; any other drawable type
        // is left as is.
        if(drawable instanceof ShapeDrawable){
            ((ShapeDrawable)drawable).getPaint().setColor(color);
        }
        else if(drawable instanceof GradientDrawable){

            ((GradientDrawable) drawable).setColor(color);
        }
        else if(drawable instanceof ColorDrawable){

            ((ColorDrawable) drawable).setColor(color);
        }
    }

    @Override
    public String convertCouiponFuellingDate(String expirationTime) {
        SimpleDateFormat dt1 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Turns an ISO 8601 date-time into day/month/year; the input must parse, since the
        // formatter is given the parsed Date.
        return dt1.format(convertDateTimeToDateToIso8601(expirationTime)) ;
    }

    /**
     * Vincenty inverse formula on the WGS-84 ellipsoid.
     * @return the distance in meters, 0 for coincident points, NaN if the iteration does not converge
     */
    @Override
    public double distVincenty(double lat1, double lon1, double lat2, double lon2) {
        // 0.9966471893352525 = 1 - f, 0.0033528106647474805 = f (WGS-84 flattening)
        double lonDiff = Math.toRadians(lon2 - lon1);
        // Reduced latitudes on the auxiliary sphere: tan U = (1 - f) tan(latitude).
        double reducedLat1 = Math.atan(Math.tan(Math.toRadians(lat1)) * 0.9966471893352525);
        double reducedLat2 = Math.atan(0.9966471893352525 * Math.tan(Math.toRadians(lat2)));
        double sinU1 = Math.sin(reducedLat1);
        double cosU1 = Math.cos(reducedLat1);
        double sinU2 = Math.sin(reducedLat2);
        double cosU2 = Math.cos(reducedLat2);
        // Caps the lambda iteration at 100 passes.
        double iterLimit = 100.0;
        double lambda = lonDiff;
        double sinSigma;
        double cosSigma;
        double sigma;
        double cosSqAlpha;
        double cos2SigmaM;
        double cos2SigmaMTerm;
        while (true) {
            double sinLambda = Math.sin(lambda);
            double cosLambda = Math.cos(lambda);
            double sinSigmaPart1 = cosU2 * sinLambda;
            double sinSigmaPart2 = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
            // sinSigma is zero when both points coincide, which would otherwise divide by zero
            // just below.
            sinSigma = Math.sqrt(sinSigmaPart1 * sinSigmaPart1 + sinSigmaPart2 * sinSigmaPart2);
            if (sinSigma == 0.0) {
                // coincident points
                return 0.0;
            }
            double cosU1CosU2 = cosU1 * cosU2;
            cosSigma = sinU1 * sinU2 + cosLambda * cosU1CosU2;
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha = cosU1CosU2 * sinLambda / sinSigma;
            cosSqAlpha = 1.0 - sinAlpha * sinAlpha;
            // For a line along the equator cosSqAlpha is 0 and the division gives NaN, which is
            // then replaced by 0.
            cos2SigmaM = cosSigma - sinU1 * 2.0 * sinU2 / cosSqAlpha;
            if (Double.isNaN(cos2SigmaM)) {
                // equatorial line
                cos2SigmaM = 0.0;
            }
            // The leading constant is f / 16, giving C = f/16 * cos²α * (4 + f * (4 - 3 cos²α)).
            double c = 0.00020955066654671753 * cosSqAlpha * ((4.0 - 3.0 * cosSqAlpha) * 0.0033528106647474805 + 4.0);
            cos2SigmaMTerm = 2.0 * cos2SigmaM * cos2SigmaM + -1.0;
            double lambdaNext = lonDiff
                    + (1.0 - c) * 0.0033528106647474805 * sinAlpha * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * cos2SigmaMTerm));
            double change = Math.abs(lambdaNext - lambda);
            // Stops once lambda moves by no more than 1e-12 radians between passes.
            if (!(change > 1e-12)) {
                break;
            }
            iterLimit -= 1.0;
            // Each pass that does not converge lowers the cap; reaching 0 ends the loop with
            // iterLimit exactly 0.
            if (!(iterLimit > 0.0)) {
                break;
            }
            lambda = lambdaNext;
        }
        // iterLimit is only 0 after 100 passes without convergence, since a converging pass breaks
        // before the decrement.
        if (iterLimit == 0.0) {
            // formula failed to converge
            return Double.NaN;
        }
        // The constants are a² - b² and b² for WGS-84, so uSq = cos²α * (a² - b²) / b².
        double uSq = cosSqAlpha * 2.7233160610984375E11 / 4.040829998465916E13;
        double bigB = uSq / 1024.0 * (uSq * ((74.0 - 47.0 * uSq) * uSq + -128.0) + 256.0);
        // Distance = b * A * (sigma - deltaSigma), with b = 6356752.314245 m, the WGS-84 polar
        // radius, so the result is in meters.
        return 6.356752314245E06 * (uSq / 16384.0 * (((320.0 - 175.0 * uSq) * uSq + -768.0) * uSq + 4096.0) + 1.0)
                * (sigma - bigB * sinSigma
                * (cos2SigmaM + bigB / 4.0 * (cosSigma * cos2SigmaMTerm - bigB / 6.0 * cos2SigmaM * (sinSigma * 4.0 * sinSigma + -3.0) * (4.0 * cos2SigmaM * cos2SigmaM + -3.0))));
    }

    public int getUpdateIntervalFromServer(ParamsProvider paramsProvider) {
        // The parameter is in seconds, defaulting to 300, and is returned in milliseconds: 300
        // gives 300000.
        return paramsProvider.getIntParam("Location_Updates_Interval_In_Seconds_v7_Android", 300) * 1000;
    }

    @Override
    public int getUpdateRateAndRequestUpdates(ParamsProvider paramsProvider) {
        int updateInterval = getUpdateIntervalFromServer(paramsProvider);
        // Only a negative result falls back to 30000 ms; a parameter of 0 returns 0.
        if (updateInterval > -1) {
            return updateInterval;
        }
        return 30000;
    }

    public ArrayList<Car> sortCarsByParkingState(ArrayList<Car> carsDetails) {
        // Sorts the list passed in and returns it; Collections.sort is stable, so cars in the same
        // parking state keep their order.
        Collections.sort(carsDetails, new Comparator<Car>() {
            @Override
            public int compare(Car car1, Car car2) {
                int result = 0;
                if (car1 == null || car2 == null)
                    return result;
                try{
                    // A parking car sorts before a non-parking one; two cars in the same state, or
                    // a null car, compare as equal.
                    result = car1.isParking() && !car2.isParking() ? -1 : 0;
                    if (!car1.isParking() && car2.isParking()) {
                        result = 1;
                    }

                } catch (Exception ex){
                    PLogger.e("PANGO_GENERL_LOG", this.getClass().getName(), ex, null, PLogger.LogService.DEFAULT);
                }
                return result;
            }

        });
        return carsDetails;
    }

    @Override
    public ArrayList<Car> sortCars(List<Car> carsDetails, AccountType businessAccountType, String lastUseNumber, String jobCarNumber) {
        // A new list is built, so the input list is not changed.
        ArrayList<Car> cars = new ArrayList<>();
        int lastLoginFinish = 0;
        int lastUsedFinish = 0;


        // the last used car goes first and the job car right after it; the rest keep their order
        for (int i = 0; i < carsDetails.size(); i++) {
            Car currentCar = carsDetails.get(i);
            // The first car matching the last-used number goes to index 0; the flag makes later
            // matches fall through to the other branches.
            if (currentCar.getNumber() != null && TextUtils.equals(currentCar.getNumber(),  lastUseNumber) && lastLoginFinish == 0){
                cars.remove(currentCar);
                cars.add(0, currentCar);
                lastLoginFinish = 1;
            }
            else if (currentCar.getNumber() != null && TextUtils.equals(currentCar.getNumber(),  jobCarNumber) && lastUsedFinish == 0){
                cars.remove(currentCar);
                // The job car goes to index 0 or 1, depending on whether the last-used car is
                // already placed. If it comes first in the input it goes to 0 and the last-used
                // car, inserted at 0 later, pushes it to 1.
                cars.add(lastLoginFinish, currentCar);
                lastUsedFinish = 1;
            }
            else{
                cars.add(currentCar);
            }
        }
        return cars;
    }

    /**
     * @return true if the given version code is older than this build's version code (92011)
     */
    @Override
    public boolean didUpgraded(int previousVersionCode) {
        // True for any stored version code below 92011, including 0 for a first install.
        return 92011 > previousVersionCode;
    }

    @Override
    public String createChosenBluetoothDevicesText(StringsProvider stringsProvider,
                                                   com.talberel.pangoandroid.managers.bluetooth.BluetoothManager bluetoothManager) {
        // Reads the current value of the chosen-devices holder; null or empty gives "".
        java.util.Set<com.talberel.pangoandroid.zazti.bluetooth.PBluetoothDevice> devices = bluetoothManager.getChosenDevices().getValue();
        if (devices == null || devices.isEmpty()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (com.talberel.pangoandroid.zazti.bluetooth.PBluetoothDevice device : devices) {
            // Names are joined with ", " in the set's iteration order, with no separator before
            // the first.
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(device.getName());
        }
        return text.toString();
    }

    // The older screens' static helpers
    /** Whether the user reads the screen by touch exploration (the older screens say so more plainly then). */
    public static boolean isAccessibilityEnabled() {
        // Reads the state through the application context, so no caller context is needed.
        return AccessibilityUtils.INSTANCE.isTouchExplorationEnabled2(App.getContext());
    }

    /** A route to the point, walking or driving, under the title as its label; null when no app takes it. */
    public static Intent getNavigationIntent(Context context, double longitude, double latitude, String title, boolean walking) {
        Intent intent = new Intent(Intent.ACTION_VIEW, PNavigationManager.buildUri(latitude, longitude, walking, title, false));
        // Returns null when no installed app can handle the route URI, so startActivity is never
        // given an intent nobody takes.
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }

    // What the older parking finder asks of the older static Utils

    /** The first address line the platform's geocoder gives for the place; null when it gives none. */
    public static String getAddressFromLocation(android.content.Context context, double latitude, double longitude) throws IOException {
        // Asks the platform Geocoder for at most one result; the geocoder can throw IOException
        // when its service is unreachable.
        List<android.location.Address> addresses = new android.location.Geocoder(context).getFromLocation(latitude, longitude, 1);
        return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getAddressLine(0);
    }

    /** The geocoder's first place for the address; null when it finds none. */
    public static android.location.Address getLocationFromAddress(android.content.Context context, String address) throws IOException {
        // Also limited to one result; the returned Address holds the coordinates for the given
        // text.
        List<android.location.Address> addresses = new android.location.Geocoder(context).getFromLocationName(address, 1);
        return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
    }

    private static float distanceFrom(double latitude, double longitude, com.talberel.pangoandroid.entities.ParkingSpot spot) {
        float[] distance = new float[1];
        // distanceBetween writes the distance in meters into the first element of the array.
        android.location.Location.distanceBetween(latitude, longitude, spot.getLatitude(), spot.getLongitude(), distance);
        return distance[0];
    }

    /** Puts the spot in the list, which is ordered by distance from the point, at its place. */
    public static void addParkingSpotByDistance(ArrayList<com.talberel.pangoandroid.entities.ParkingSpot> spots,
                                                com.talberel.pangoandroid.entities.ParkingSpot spot, double latitude, double longitude) {
        float spotDistance = distanceFrom(latitude, longitude, spot);
        int place = 0;
        // Walks past every spot at equal or smaller distance, so a new spot goes after ties and a
        // list sorted by distance stays sorted. Each step recomputes the stored spot's distance.
        while (place < spots.size() && distanceFrom(latitude, longitude, spots.get(place)) <= spotDistance) {
            place++;
        }
        spots.add(place, spot);
    }

    /** A lot goes in by its distance too; one already in the list is moved to its place, not listed twice. */
    public static void addParkingSpotByDistance(ArrayList<com.talberel.pangoandroid.entities.ParkingSpot> spots,
                                                com.talberel.pangoandroid.entities.ParkingLot lot, double latitude, double longitude,
                                                boolean alreadyInList) {
        if (alreadyInList) {
            // Removal uses equals on the lot, so the lot is re-placed at its new distance rather
            // than appearing twice.
            spots.remove(lot);
        }
        addParkingSpotByDistance(spots, lot, latitude, longitude);
    }

    /** The lot of this id in the list; null when there is none. */
    public static com.talberel.pangoandroid.entities.ParkingSpot getParkingSpotById(
            ArrayList<com.talberel.pangoandroid.entities.ParkingLot> lots, int id) {
        // Returns the first lot with the id, typed as a ParkingSpot.
        for (com.talberel.pangoandroid.entities.ParkingLot lot : lots) {
            if (lot.getId() == id) {
                return lot;
            }
        }
        return null;
    }

    /** The lots ordered by their distance from the point, nearest first. */
    public static List<com.talberel.pangoandroid.entities.ParkingLot> getSortedParkingLots(final double latitude, final double longitude,
                                                                                       ArrayList<com.talberel.pangoandroid.entities.ParkingLot> lots) {
        // Sorting a copy leaves the caller's list unchanged; distances are recomputed on every
        // comparison.
        ArrayList<com.talberel.pangoandroid.entities.ParkingLot> sorted = new ArrayList<>(lots);
        Collections.sort(sorted, new Comparator<com.talberel.pangoandroid.entities.ParkingLot>() {
            @Override
            public int compare(com.talberel.pangoandroid.entities.ParkingLot a, com.talberel.pangoandroid.entities.ParkingLot b) {
                return Float.compare(distanceFrom(latitude, longitude, a), distanceFrom(latitude, longitude, b));
            }
        });
        return sorted;
    }
}
