package com.talberel.pangoandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.PangoRingtoneManager;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A downloaded ringtone is written by the manifest's service where the reminder's notification takes its sound from. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneIntentServiceTest {

    @Test
    public void writtenRingtoneIsTheReminderNotificationsSound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PangoRingtoneManager ringtones = new PangoRingtoneManager(app, new LanguageManager(app, new Gson(), new PLogger()),
                new ParamsProvider(), new Utils());
        File file = ringtones.getRingtoneFile(PangoNotificationManager.RINGTONE_REMINDER);
        file.getParentFile().mkdirs();
        Intent intent = new Intent(app, RingtoneIntentService.class)
                .putExtra("ringtone_path_key", file.getPath())
                .putExtra("response_body_key", "ID3 ringtone");
        assertNotNull(app.getPackageManager().resolveService(intent, 0));

        Robolectric.buildService(RingtoneIntentService.class, intent).create().get().onHandleIntent(intent);
        assertEquals("ID3 ringtone", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(Uri.fromFile(file), ringtones.getRingtoneUri(PangoNotificationManager.RINGTONE_REMINDER));
    }
}
