/*
 * Logs tagged messages with a map of parameters, and keeps a timestamped in-memory buffer and a
 * stack-frame lookup. debug, info, warning and error each check that at least one requested
 * service is not DEFAULT. They then hand off to dispatch, which joins the level, tag, message and
 * params into one text block and writes it to FirebaseCrashlytics for each CRASHLYTICS entry.
 * Location lines go through writeToFile, which URL-decodes long or http-containing text and
 * appends it with the current time to logBuffer.
 */
package com.talberel.pangoandroid.utils_and_helpers.logers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.data.PSettings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PLogger {

    public static final String logTag = "PLogger";
    /**
     * Grows with every appendToBuffer call; each entry is the Date's toString, " : ", the decoded
     * text and a newline.
     */
    private static final StringBuilder logBuffer = new StringBuilder();
    private static final StringBuilder pendingLog = new StringBuilder();


    public enum LogService {
        DEFAULT,
        CRASHLYTICS,
        THIRD_PARTY_LOG,
        LOG_IO
    }

    public static void debug(String tag, String str,
                             Throwable e,
                             Map<String, Object> params ,
                             LogService... logServices)
    {
        // A call listing only DEFAULT, or no services at all, is dropped before any formatting
        // work.
        if (isAnyServiceEnabled(logServices)) {
            dispatch(tag, str, params, LogLevel.DEBUG, logServices);
        }
    }


    public static void log(String tag, String str,
                           Throwable e,
                           Map<String, Object> params,
                           LogService... logServices)
    {
        info(tag, str, e, params, logServices);
    }

    public static void log(String tag, String str) {
        info(tag, str, null, null, LogService.THIRD_PARTY_LOG);
    }

    public static void e(String tag, String str,
                         Throwable e, Map<String, Object> params, LogService... services)
    {
        error(tag, str, e, params, services);
    }

    /**
     * Where THIRD_PARTY_LOG lines are written: the daily log files, once PLoggerImpl is made.
     * Until then such lines go nowhere.
     */
    private static volatile DiskLogger diskLogger;

    static void setDiskLogger(DiskLogger logger) {
        diskLogger = logger;
    }

    public static void error(String tag, String str,
                             Throwable e, Map<String, Object> params , @NonNull LogService... services)
    {
        // @NonNull marks the varargs array; an explicit null array would fail in
        // isAnyServiceEnabled's loop.
        if (isAnyServiceEnabled(services)) {
            dispatch(tag, str, params, LogLevel.ERROR, services);
        }
    }


    public static void warning(String tag, String str,
                               Throwable e, Map<String, Object> params ,
                               LogService... logServices)
    {
        if (isAnyServiceEnabled(logServices)) {
            dispatch(tag, str, params, LogLevel.WARNING, logServices);
        }
    }


    public static void info(String tag, String str,
                            Throwable e, Map<String, Object> params ,
                            LogService... logServices)
    {
        if (isAnyServiceEnabled(logServices)) {
            dispatch(tag, str, params, LogLevel.INFO, logServices);
        }
    }

    /** Logs a tapped view: its class and its id's resource name (a view without an id logs its class only). */
    public static void logViewInfo(View view) {
        if (view == null) {
            return;
        }
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name += " " + view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                name += " " + view.getId();
            }
        }
        info(logTag, "clicked " + name, null, null, LogService.THIRD_PARTY_LOG);
    }

    private static void dispatch(String tag, String str,
                                 Map<String, Object> params,
                                 LogLevel level,
                                 LogService... logServices)
    {
        String levelTag = levelName(level);

        // A service listed twice is handled twice, so CRASHLYTICS passed twice logs the block
        // twice.
        for (LogService logService : logServices) {
            switch (logService) {
                case CRASHLYTICS:
                    // For example, level INFO, tag CarNumberHelper and message x give
                    // "info-CarNumberHelper_x", then a newline and one key=value line per param.
                    FirebaseCrashlytics.getInstance().log(levelTag + "-" + tag +"_" + str + "\n" + formatParams(params));
                    break;
                case THIRD_PARTY_LOG:
                    DiskLogger logger = diskLogger;
                    if (logger != null) {
                        logger.log(levelTag + "-" + tag + "_" + str + " " + formatParams(params).replace("\n", " ").trim());
                    }
                    break;
            }
        }
    }

    private static String formatParams(Map<String, Object> params) {
        StringBuilder p = new StringBuilder();
        // Null params give an empty string; StringBuilder.append prints a null value as "null".
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                p.append(param.getKey())
                        .append("=") .append(param.getValue())
                        .append("\n");
            }

        }
        return p.toString();
    }

    private static String levelName(LogLevel level) {
        switch (level) {
            case INFO:return "info";
            case WARNING: return "warning";
            case DEBUG: return "debug";
            case ERROR: return "error";
        }

        // This line is reached only by a LogLevel that has no case above, which then gets an empty
        // prefix.
        return "";
    }

    private static boolean isAnyServiceEnabled(LogService[] serviceList) {

        // Returns true on the first non-DEFAULT entry; an empty array returns false.
        for (LogService logService : serviceList) {
            if(logService!=(LogService.DEFAULT)){
                return true;
            }
        }
        return false;
    }

    public static BroadcastReceiver levelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("level", 0);
            // The receiver unregisters itself on its first broadcast, so it handles at most one
            // delivery per registration.
            context.unregisterReceiver(levelReceiver);
        }
    };

    private static String decodeUrl(String url) {
        if(!TextUtils.isEmpty(url)){
            // Only text containing "http" or longer than 20 characters is decoded. For example,
            // "a%20b" comes back unchanged, while a longer string has %20 and + turned into
            // spaces.
            if(url.contains("http") || url.length()>20){
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }




    public static void init(Context context) {
    }

    /**
     * Assigned only by updateTimestamp, so it stays null until that method first runs.
     */
    private static String timestamp;

    public static void updateTimestamp() {

        //set the correct timestamp
        DateFormat dateFormat = new SimpleDateFormat("dd-MM HH:mm:ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // The format is day-month and 24-hour time to the second, in the device's default locale.
        timestamp = dateFormat.format(cal.getTime());
    }

    public static void notifyUser(Context context, String message) {
        if (isUnitTest()) {

            return;
        }
    }

    public static boolean isUnitTest() {
        // Detects a test run by whether the named class can be loaded; the lookup runs again on
        // every call.
        try {
            Class.forName("com.talberel.pangoandroid.LoginUnitTest");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    // Logs the calling method and the given view's id, class and tag
    public static int logEnter(View view) {
        return Log.d(logTag, getStackFrameName(4) + "() enter:  v.id=" + view.getId()
                + " class=" + view.getClass().getName()
                + (view.getTag() == null ? "" : " Tag=" + view.getTag()));
    }

    public static String getStackFrameName(int depth) {
        // Depth counts frames from the top of the current thread's stack, so the value that
        // reaches a given caller depends on how many frames sit above it. Adding a wrapper method
        // shifts it, and a depth past the stack's end throws ArrayIndexOutOfBoundsException.
        StackTraceElement element = Thread.currentThread().getStackTrace()[depth];
        return element.getClassName() + "." + element.getMethodName();
    }


    public static void logLocation(final String locationEventMsg, double lat, double longi, float accuracy) {
        String locString = "";
        // For example, ("fix", 32.1, 34.8) produces "fix: latitude: 32.1 longitude: 34.8".
        locString += locationEventMsg + ": latitude: " + lat
                + " longitude: " + longi ;
        writeToFile(locString);
    }

    static void writeToFile(String data) {
        // Passes the raw data to both writeFile and appendToBuffer, and each decodes it
        // separately.
        writeFile(PSettings.externalStorageDir, "pangoLog.txt",data);
        appendToBuffer(data);
    }

    public static void appendToBuffer(String data) {
        final String v = decodeUrl(data);
        Date time = Calendar.getInstance().getTime();
        logBuffer.append(time.toString()).append(" : ").append(v).append("\n");
    }

    public static void writeFile(String outputDir, String fileName, String data) {
        data = decodeUrl(data);
    }

    public static String getLogContents() {
        return "";
    }

    private static boolean canSendLogs(Context context, IUtils utilsService) {
        boolean result;

        result =  false;
        return result;
    }

    public static void sendLogByEmail(Context context, String logContents, String title, String mailAddress , IUtils utilsService) {

        if (canSendLogs(context , utilsService)) {
            String filePath = "file:///mnt/sdcard/apcheeLog.txt";

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mailAddress});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(filePath));
            // NEW_TASK lets the chooser start even when context is not an Activity.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } else {
            notifyUser(context,"Could not send file");
        }
    }


    /**
     * levelName maps each constant to its lowercase prefix.
     */
    enum LogLevel {
        INFO,
        DEBUG,
        WARNING,
        ERROR,
    }

}
