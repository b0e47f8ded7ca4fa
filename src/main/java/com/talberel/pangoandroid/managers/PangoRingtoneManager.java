/*
 * The app's ringtones: the sounds the server gives for its notifications (a reminder, automatic
 * parking's start and end, ...) are kept as files per language in the app's files folder
 * (RingtoneIntentService writes them); a ringtone not yet downloaded falls back to the device's
 * notification sound.
 */
package com.talberel.pangoandroid.managers;

import android.app.Application;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Base64;

import com.talberel.pangoandroid.App;

import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PangoRingtoneManager {

    private static final String RINGTONES_FOLDER = "ringtones";

    private final Application application;
    private final LanguageManager languageManager;
    private final ParamsProvider paramsProvider;
    private final Utils utils;

    @Inject
    public PangoRingtoneManager(Application application, LanguageManager languageManager,
                                ParamsProvider paramsProvider, Utils utils) {
        this.application = application;
        this.languageManager = languageManager;
        this.paramsProvider = paramsProvider;
        this.utils = utils;
    }

    /** Where a ringtone of the app's language is kept. */
    public File getRingtoneFile(String ringtoneName) {
        File folder = new File(new File(application.getFilesDir(), RINGTONES_FOLDER), languageManager.getLanguageShortcut());
        return new File(folder, ringtoneName);
    }

    /** The sound to play for a ringtone: its file when downloaded, else the device's notification sound. */
    public Uri getRingtoneUri(String ringtoneName) {
        File file = getRingtoneFile(ringtoneName);
        if (file.isFile()) {
            return Uri.fromFile(file);
        }
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * The older network layer's download: the ringtone's bytes, as the REST service's Base64 text, are
     * written to its file in the ringtones folder (shared by all languages). False when they cannot be.
     */
    public static boolean saveRingtone(String ringtoneName, String base64Content) {
        if (base64Content == null || App.getContext() == null) {
            return false;
        }
        File folder = new File(App.getContext().getFilesDir(), RINGTONES_FOLDER);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, ringtoneName))) {
            out.write(Base64.decode(base64Content, Base64.DEFAULT));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /** The version of the app's ringtones the server names (param AppRingtones_Version), 0 when it names none. */
    public static int getAppRingtoneVersion() {
        return ParamsProvider.getInstance().getIntParam("AppRingtones_Version", 0);
    }

    /** The older zazti code's sound: the downloaded ringtone of that name, else the device's notification sound. */
    public static void playRingtone(String ringtoneName) {
        if (App.getContext() == null) {
            return;
        }
        File file = new File(new File(App.getContext().getFilesDir(), RINGTONES_FOLDER), ringtoneName);
        Uri uri = file.isFile() ? Uri.fromFile(file) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(App.getContext(), uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
