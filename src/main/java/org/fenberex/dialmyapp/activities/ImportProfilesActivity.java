/*
 * Opens a file chooser on every resume, listing JSON files in the public Downloads folder, and
 * passes the chosen file to CompanyProfileManager.importProfiles. A toast reports the outcome, and
 * the inbox screen opens on success. The activity finishes whenever the chooser is dismissed.
 */
package org.fenberex.dialmyapp.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import ar.com.daidalos.afiledialog.FileChooserDialog;

import java.io.File;

import org.fenberex.dialmyapp.app.AppAwareActivity;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;

public class ImportProfilesActivity extends AppAwareActivity
{
    private CompanyProfileManager profileManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LibraryResourcesIdentifierUtil.getLayoutIdentifier(this, "dma_activity_import_profiles"));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the chooser opens in onResume, coming back to this activity opens a new chooser
        // each time.
        showFileChooserDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected boolean hasNoActionBar() {
        return true;
    }
    private void showFileChooserDialog() {
        FileChooserDialog dialog = new FileChooserDialog(this);
        // The filter is a regular expression on file names; ".*json" matches any name ending in
        // json, with or without a dot.
        dialog.setFilter(".*json");
        dialog.setShowFullPath(true);
        dialog.setShowOnlySelectable(true);
        dialog.setShowHiddenFiles(false);
        // Browsing starts in the shared Downloads directory on external storage.
        dialog.loadFolder(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getPath());
        dialog.addListener(new FileChooserDialog.OnFileSelectedListener() {
            public void onFileSelected(Dialog source, File file) {
                // Dismissing here also fires the dismiss listener below, so closeScreen runs both
                // from there and at the end of this method.
                source.dismiss();
                boolean result = false;
                try {
                    // Any exception is passed to e(...) and leaves result false, so it is reported
                    // as "no valid profiles".
                    result = profileManager.importProfiles(file);
                } catch (Exception ex) {
                    e(ex);
                }
                if (result) {
                    // The toast uses the application context so it outlives this activity, which
                    // finishes right after.
                    Toast.makeText(application, "Found DialMyApp profiles and imported successfully.", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ImportProfilesActivity.this, InboxActivity.class));
                } else {
                    Toast.makeText(application, "No valid DialMyApp profiles found.", Toast.LENGTH_LONG).show();
                }
                closeScreen();
            }

            @Override
            public void onFileSelected(Dialog source, File folder, String name) {
                // The folder-and-name variant imports nothing; dismissing it closes the screen
                // through the dismiss listener.
                source.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every way the dialog closes, including back or cancel, ends the activity.
                closeScreen();
            }
        });

        dialog.show();
    }

    private void closeScreen() {
        finish();
    }
}
