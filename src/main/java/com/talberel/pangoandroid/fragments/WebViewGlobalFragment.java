package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * A web page the app's html action opens from anywhere: a banner or popup link
 * (MainActivity.openHtml5Link) or the fuelling screens' information page, named by its URL or by
 * the universal name of its app link. Its title is the link's description; the fuelling screens,
 * which have none, pass their title where the banner links pass their source.
 */
public class WebViewGlobalFragment extends WebViewFragment {

    @Override
    protected void readArguments(@NonNull Bundle args) {
        url = args.getString("url");
        universalLinkName = args.getString("universal_link_name");
        title = TextUtils.isEmpty(args.getString("description")) ? args.getString("source") : args.getString("description");
    }
}
