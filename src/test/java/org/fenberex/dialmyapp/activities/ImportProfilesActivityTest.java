package org.fenberex.dialmyapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class ImportProfilesActivityTest {
    private DmaServer server;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    @Test
    public void profilesFileChosenInDownloadsIsImportedAndTheInboxOpens() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        JSONObject profiles = new JSONObject().put("version", 5).put("profiles", new JSONArray()
                .put(DmaTestSupport.company("Imported Co", "+15550177", "http://127.0.0.1:1/imported/").put("version", 5)));
        Files.write(new File(downloads, "profiles.json").toPath(), profiles.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(downloads, "notes.txt").toPath(), "not profiles".getBytes(StandardCharsets.UTF_8));
        server = new DmaServer();
        BaseApplication app = DmaTestSupport.start(server);

        ImportProfilesActivity screen = Robolectric.buildActivity(ImportProfilesActivity.class).setup().get();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView files = chooser.findViewById(android.R.id.list);
        int position = -1;
        for (int i = 0; i < files.getCount(); i++) {
            assertTrue(!"notes.txt".equals(files.getItemAtPosition(i)));
            if ("profiles.json".equals(files.getItemAtPosition(i)))
                position = i;
        }
        files.performItemClick(files.getAdapter().getView(position, null, files), position, position);

        assertNotNull(app.get(CompanyProfileManager.class).getProfile("Imported Co"));
        assertEquals(InboxActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
