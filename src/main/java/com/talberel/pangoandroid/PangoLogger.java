/*
 * Static logging front end. Each level method that takes a message first URL-decodes it, passes it
 * to Logger only while sLoggingEnabled is set, and records it as a Crashlytics breadcrumb with its
 * level prefix whether or not logging is on. Other helpers append timestamped lines to per-session
 * files for two action categories, named by identifiers that the setmCurrent methods stamp. UI
 * actions are buffered in a shared StringBuilder; saveLogs flushes it to an app-private file, and
 * mailLog sends that file from a background thread. All state lives in static fields shared by
 * every caller.
 */
package com.talberel.pangoandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import androidx.fragment.app.FragmentActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galrino.Logger;
import com.crashlytics.android.Crashlytics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PangoLogger {
    private static final String TAG = "PangoLogger";
    /**
     * While false, nothing reaches Logger, the action files, the UI buffer or toasts, but
     * breadcrumbs are still written.
     */
    public static boolean sLoggingEnabled = false;
    /**
     * Timestamps used as file-name prefixes; until set they are null, which string concatenation
     * turns into a file named "null_pangoLog.txt".
     */
    private static String mCurrentZaztiFileIdentifier;
    private static String mCurrentPoliceFileIdentifier;
    /**
     * Grows with each logUIaction and is cleared by saveLogs after a successful write, or by
     * mailLog when it removes the sent file.
     */
    private static final StringBuilder mUILogStringBuilder = new StringBuilder();

    @Deprecated
    public static void temp(String msg) {
        // Decoding happens before the enabled check because the breadcrumb also receives the
        // decoded text.
        msg = decodeUrl(msg);
        if (sLoggingEnabled) {
            Logger.temp(msg);
        }
        Crashlytics.log("temp - " + msg);
    }

    public static void temp() {
        if (sLoggingEnabled) {
            Logger.temp();
        }
    }

    public static void e(String msg) {
        msg = decodeUrl(msg);
        if (sLoggingEnabled) {
            Logger.e(msg);
        }
        Crashlytics.log("error - " + msg);
    }

    public static void i(String tag, String msg) {
        msg = decodeUrl(msg);
        if (sLoggingEnabled) {
            Logger.i(tag, msg);
        }
        Crashlytics.log("info - " + msg);
    }

    public static void i(String msg) {
        msg = decodeUrl(msg);
        if (sLoggingEnabled) {
            Logger.i("Pango", msg);
        }
        Crashlytics.log("info - " + msg);
    }

    public static void w(String msg) {
        msg = decodeUrl(msg);
        if (sLoggingEnabled) {
            Logger.w("Pango", msg);
        }
        Crashlytics.log("warning - " + msg);
    }

    public static void w(String tag, String msg) {
        msg = decodeUrl(msg);
        if (sLoggingEnabled) {
            Logger.w(tag, msg);
        }
        Crashlytics.log("warning - " + msg);
    }

    public static void e(String tag, String msg) {
        msg = decodeUrl(msg);
        if (sLoggingEnabled) {
            Logger.e(tag, msg);
        }
        Crashlytics.log("error - " + msg);
    }

    public static void e(String tag, String msg, Exception e) {
        msg = decodeUrl(msg);
        // The exception must not be null; its message is appended only when it has one, and this
        // breadcrumb also carries the tag, unlike the other levels.
        String exMsg = e.getMessage();
        if (exMsg != null) {
            msg = msg + ". Exception Message = " + exMsg;
        }
        if (sLoggingEnabled) {
            Logger.e(tag, msg, e);
        }
        Crashlytics.log("exception - " + tag + ". message: " + msg);
    }

    public static void d(String tag, String msg) {
        msg = decodeUrl(msg);
        if (sLoggingEnabled) {
            Logger.d(tag, msg);
        }
        Crashlytics.log("debug - " + msg);
    }

    public static void d(String msg) {
        msg = decodeUrl(msg);
        if (sLoggingEnabled) {
            // This overload writes to Android's Log directly instead of Logger.
            Log.d("Pango", msg);
        }
        Crashlytics.log("debug - " + msg);
    }

    public static void enterViewListener(View v) {
        if (sLoggingEnabled) {
            Logger.enterViewListener(v);
        }
    }

    public static void userLogFile(String dirName, String fileName, String msg) {
        msg = decodeUrl(msg);
        if (sLoggingEnabled) {
            Logger.userLogFile(dirName, fileName, msg);
        }
    }

    public static void userLog(String msg) {
        msg = decodeUrl(msg);
        if (sLoggingEnabled) {
            Logger.userLog(msg);
        }
    }

    public static void sendLog(FragmentActivity activity, String logDir, String emailTarget, String emailSubject) {
        if (sLoggingEnabled) {
            Logger.sendLog(activity, "", emailTarget, "");
        }
    }

    /**
     * Log some data to track the app and the current user
     *
     * @param accountNumber the user's phone
     * @param personTitle   the user's car
     */
    public static void sendCrashlyticsLog(String accountNumber, String personTitle) {
        // Also records a non-fatal exception whose message holds both values and the current time
        // in milliseconds, so each call produces a distinct message.
        PangoLogger.i("Crashlytics - Pango user info: phone =" + accountNumber + " + car =" + personTitle);
        i("sending crashlytics log");
        Exception e = new Exception("Logging for phone =" + accountNumber + " + car =" + personTitle + " . time = " + System.currentTimeMillis());
        Crashlytics.logException(e);
    }

    private static String decodeUrl(String msg) {
        // Only messages that contain "http" or are longer than 20 characters are decoded; short
        // plain ones pass unchanged. Decoding turns '+' into a space, and a malformed '%' sequence
        // throws IllegalArgumentException, which is not caught here.
        if (msg != null && (msg.contains("http") || msg.length() > 20)) {
            try {
                msg = URLDecoder.decode(msg, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return msg;
    }


    public static void logLongString(String value) {
    }

    /**
     * this is for all the zati stuff that is done when the user is logged, to keep the log files small and clean
     */

    public static void logZAZTIaction(String tag, String msg) {
        // Lines go under the "zazti_logs" folder, into the file named by the current zazti
        // identifier.
        logAction(tag, msg, "zazti_logs", mCurrentZaztiFileIdentifier);
    }

    /**
     * this is for all the police stuff that is done when the user is logged, to keep the log files small and clean
     */

    public static void logPOLICEaction(String tag, String msg) {
        logAction(tag, msg, "police_logs", mCurrentPoliceFileIdentifier);
    }

    public static void logZaztiAction(String tag, String msg) {
        logZAZTIaction(tag, msg);
    }

    public static void logPoliceAction(String tag, String msg) {
        logPOLICEaction(tag, msg);
    }

    /** Logs msg and, while logging is on, shows it on the screen. */
    public static void toast(String msg) {
        i(msg);
        // i runs first, so the text is logged even when no toast can be shown.
        if (sLoggingEnabled && App.getContext() != null) {
            Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private static void logAction(String msg, String folderIdentifier, String fileIdentifier) {
        logAction("Pango", msg, folderIdentifier, fileIdentifier);
    }

    /**
     * Creates the folder, logs the line through i, prefixes it with an HH:mm:ss time, and appends
     * it as one line to the identifier's file under PANGO_LOG_FILEPATH, opening and closing the
     * file on each call; an IOException is printed and that line is lost.
     */
    private static void logAction(String tag, String msg, String folderIdentifier, String fileIdentifier) {
        if (sLoggingEnabled) {
            Logger.createDirIfNotExists(folderIdentifier);
            i(tag, msg);
            final CharSequence timeStampString = DateFormat.format("HH:mm:ss", new Date());
            msg = timeStampString + " : " + msg;
            File wallpaperDirectory = Logger.getUserLogFile(Defines.PANGO_LOG_FILEPATH + "/" + folderIdentifier,
                    fileIdentifier + "_pangoLog.txt");
            BufferedWriter buf;
            try {
                buf = new BufferedWriter(new FileWriter(wallpaperDirectory, true));
                buf.append(msg);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * registers a receiver for the battery info. then when the info is received, print it to the log
     */
    public static void logZAZTIBattery(Context context) {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state soon after it registers.
        context.registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "level" extra is logged as 0.
            int level = intent.getIntExtra("level", 0);
            logZAZTIaction(TAG, "Battery level: " + level + "%");
            // Unregisters after the first reading, so each logZAZTIBattery call logs a single
            // line.
            context.unregisterReceiver(mBatInfoReceiver);
        }
    };

    public static void logUIaction(Location location, String msg) {
        if (sLoggingEnabled) {
            final CharSequence timeStampString = DateFormat.format("dd-MM HH:mm:ss", new Date());
            // A null location is logged as 0.0,0.0.
            double lat = 0, lng = 0;
            if (location != null) {
                lat = location.getLatitude();
                lng = location.getLongitude();
            }
            // Builds entries such as the "dd-MM HH:mm:ss" time, " || ", lat,lng, " || ", then the
            // message.
            msg = timeStampString + " || " + lat + "," + lng + " || " + msg;
            PangoLogger.i("UIlog || " + msg);
            mUILogStringBuilder.append(msg + "\n");
        }
    }

    public static void saveLogs(Context context) {
        if (sLoggingEnabled) {
            try {
                // Create directory if it does not exist.
                File dir = new File(context.getFilesDir(), "logs");
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
                File file = new File(dir, "pango_UI_Log.txt");

                // Create file if it does not exist, open it for
                // appending
                FileWriter fstream = new FileWriter(file, true);
                BufferedWriter out = new BufferedWriter(fstream);
                // The whole buffer is appended to logs/pango_UI_Log.txt in the app's files
                // directory. The buffer is cleared only after the write and close succeed; on
                // failure the text stays buffered and the error is logged.
                out.write(mUILogStringBuilder.toString());
                out.close();
                mUILogStringBuilder.setLength(0);
                i("logs were saved to " + file.getAbsolutePath());
            } catch (Exception ex) {
                PangoLogger.e("Error saving logs: " + ex.getMessage());
            }
        }
    }

    public static void mailLog(final Context context, final String logFileName, final String emailTo,
                               final boolean removeAfterSuccess) {
        // Runs on a new thread, so the file work and sending stay off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Flushes the UI buffer to disk first, so a mail of the UI log file includes
                    // the latest entries.
                    saveLogs(context);
                    File dir = new File(context.getFilesDir(), "logs");
                    //noinspection ResultOfMethodCallIgnored
                    dir.mkdirs();
                    File file = new File(dir, logFileName);
                    // A missing file has length 0, so it is skipped, as is any file of five bytes
                    // or fewer.
                    if (file == null || file.length() <= 5) {
                        PangoLogger.e("log name=" + logFileName + " is empty. not sending");
                        return;
                    }
                    GMailSender sender = new GMailSender("log.mailer@mailer.example", "YOUR_MAIL_PASSWORD");
                    final CharSequence dateString = DateFormat.format("dd_MM_hhmmss", new Date());
                    String stringFileName = "ui_log_" + dateString + ".txt";
                    sender.sendMail("auto log sender:" + stringFileName, "log attached", "log.mailer@mailer.example", emailTo,
                            file, stringFileName);
                    // The file is deleted and the buffer cleared only after sendMail returns
                    // without an exception.
                    if (removeAfterSuccess) {
                        file.delete();
                        mUILogStringBuilder.setLength(0);
                    }
                } catch (Exception e) {
                    PangoLogger.e("SendMail", e.getMessage(), e);
                }
            }
        }).start();
    }

    public static void setmCurrentZaztiFileIdentifier() {
        // The identifier has one-second resolution, so calls within the same second reuse the same
        // file name.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM HH:mm:ss");
        String currentDate = df.format(Calendar.getInstance().getTime());
        PangoLogger.mCurrentZaztiFileIdentifier = currentDate;
    }

    public static void setmCurrentPoliceFileIdentifier() {
        SimpleDateFormat df = new SimpleDateFormat("dd-MM HH:mm:ss");
        String currentDate = df.format(Calendar.getInstance().getTime());
        PangoLogger.mCurrentPoliceFileIdentifier = currentDate;
    }

}
