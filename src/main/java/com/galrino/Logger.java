package com.galrino;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Logging of the galrino library: messages go to logcat, formatted from their arguments; the user
 * log goes to files under the device's external storage, which sendLog mails.
 */
public class Logger {

  private static final String TAG = "Logger";
  private static final String USER_LOG_DIR = "logs";
  private static final String USER_LOG_FILE = "user_log.txt";

  public static void temp() {
    Log.d(TAG, "temp: " + new Throwable().getStackTrace()[1]);
  }

  public static void temp(String msg) {
    Log.d(TAG, "temp: " + msg);
  }

  public static void e(String msg) {
    Log.e(TAG, msg);
  }

  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }

  public static void i(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void w(String tag, String msg) {
    Log.w(tag, msg);
  }

  public static void d(String tag, String msg) {
    Log.d(tag, msg);
  }

  /** Logs which view the user touched. */
  public static void enterViewListener(View v) {
    userLog("clicked " + v.getClass().getSimpleName() + " #" + v.getId());
  }

  public static File createDirIfNotExists(String dirName) {
    File dir = new File(Environment.getExternalStorageDirectory(), dirName);
    if (!dir.isDirectory() && !dir.mkdirs()) {
      Log.w(TAG, "cannot make " + dir);
    }
    return dir;
  }

  /** The file fileName in dirName (made when missing) of the external storage. */
  public static File getUserLogFile(String dirName, String fileName) {
    return new File(createDirIfNotExists(dirName), fileName);
  }

  /** Appends msg as a line to the user log file fileName in dirName. */
  public static void userLogFile(String dirName, String fileName, String msg) {
    try (FileWriter w = new FileWriter(getUserLogFile(dirName, fileName), true)) {
      w.write(msg + "\n");
    } catch (IOException ex) {
      Log.w(TAG, "cannot write the user log", ex);
    }
  }

  public static void userLog(String msg) {
    userLogFile(USER_LOG_DIR, USER_LOG_FILE, msg);
  }

  /** Opens a mail to emailTarget with the user log of logDir (the default one when empty) attached. */
  public static void sendLog(Activity activity, String logDir, String emailTarget, String emailSubject) {
    File log = getUserLogFile(logDir == null || logDir.isEmpty() ? USER_LOG_DIR : logDir, USER_LOG_FILE);
    Intent mail = new Intent(Intent.ACTION_SEND);
    mail.setType("text/plain");
    mail.putExtra(Intent.EXTRA_EMAIL, new String[] {emailTarget});
    mail.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
    mail.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(log));
    activity.startActivity(Intent.createChooser(mail, emailSubject));
  }

  public static void e(String tag, String format, Throwable t, Object... args) {
    Log.e(tag, String.format(format, args), t);
  }
}
