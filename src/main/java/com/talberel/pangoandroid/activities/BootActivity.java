/*
 * The launcher: it hosts the splash graph (res/xml/splash_graph.xml), whose start, SplashFragment,
 * decides where the app goes and opens MainActivity. It has no loading overlay of its own.
 */
package com.talberel.pangoandroid.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseActivity;
import com.talberel.pangoandroid.dialogs.ServerErrorDialog;

public class BootActivity extends PBaseActivity {

    /** The older shell's screen in front (PangoActivity's web link screen sets it). */
    public PangoFragment mActiveFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);
    }

    @Override
    public void showSnackbar(String message) {
    }

    @Override
    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onError(String message) {
        ServerErrorDialog.newInstance(message).show(getSupportFragmentManager(), ServerErrorDialog.TAG);
    }
}
