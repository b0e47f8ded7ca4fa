package org.fenberex.dialmyapp.plugins.mediacapture;

import static org.fenberex.dialmyapp.DmaTestSupport.context;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;

import org.apache.cordova.PluginResult;
import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.plugins.MediaFilesDeleteReceiver;
import org.fenberex.dialmyapp.plugins.MediaPluginsUtils;
import org.fenberex.dialmyapp.webview.PageCalls;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    private DmaServer server;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    @Test
    public void photoTakenForThePageIsReturnedAndOldMediaDeleted() throws Exception {
        server = new DmaServer();
        DmaTestSupport.start(server);
        PageCalls page = new PageCalls("http://" + server.host() + "/acme/menu.html");

        // the camera and the microphone are asked for first
        BlockingQueue<PluginResult> answers = page.call("Capture", "captureImage", new JSONObject().put("quality", "high"));
        ShadowActivity.PermissionsRequest asked = shadowOf(page.activity).getLastRequestedPermission();
        assertEquals(2, asked.requestedPermissions.length);
        shadowOf(context()).grantPermissions(asked.requestedPermissions);
        page.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(CaptureImageActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals("high", camera.intent.getStringExtra(CaptureBaseActivity.EXTRA_QUALITY));
        assertTrue(Robolectric.buildActivity(CaptureImageActivity.class, camera.intent).setup().get().findViewById(org.fenberex.dialmyapp.webview.R.id.camera_container) != null);

        // the camera screen writes the photo and answers
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), jpeg);
        shadowOf(page.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        PluginResult answer = PageCalls.next(answers);
        assertEquals(PluginResult.Status.OK.ordinal(), answer.getStatus());
        JSONObject photo = new JSONArray(answer.getMessage()).getJSONObject(0);
        File kept = new File(Uri.parse(photo.getString("fullPath")).getPath());
        assertEquals(photo.getString("name"), kept.getName());
        assertArrayEquals(jpeg, Files.readAllBytes(kept.toPath()));

        // an hour later the cleaner deletes what is older than an hour
        File old = MediaPluginsUtils.getMediaFile(context(), "Capture_1.jpg");
        Files.write(old.toPath(), jpeg);
        old.setLastModified(System.currentTimeMillis() - 2 * MediaPluginsUtils.MEDIA_FILES_DELETE_DELAY);
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        Intent cleaner = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && MediaFilesDeleteReceiver.class.getName().equals(intent.getComponent().getClassName()))
                cleaner = intent;
        }
        context().sendBroadcast(cleaner);
        DmaTestSupport.await(() -> !old.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void aDeniedCameraIsAnsweredWithAnError() throws Exception {
        server = new DmaServer();
        DmaTestSupport.start(server);
        PageCalls page = new PageCalls("http://" + server.host() + "/acme/menu.html");
        // the screen's own request at start is over: the next one is asked of the user
        ReflectionHelpers.setField(page.activity, "mHasCurrentPermissionsRequest", false);

        BlockingQueue<PluginResult> answers = page.call("Capture", "captureImage", new JSONObject());
        ShadowActivity.PermissionsRequest asked = shadowOf(page.activity).getLastRequestedPermission();
        page.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(PluginResult.Status.ERROR.ordinal(), PageCalls.next(answers).getStatus());
    }
}
