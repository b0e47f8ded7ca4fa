/*
 * Subclasses supply the layout through getLayoutId, and it must contain a WebView with id
 * fragment_store_welcome_body. The public methods load a URL or an HTML string and toggle its
 * visibility. They use mWebView, so they only work after onCreateView has run. The overrides at
 * the end return null, 0 or nothing.
 */
package com.talberel.pangoandroid.fragments.base;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talberel.pangoandroid.R;

/**
 * Display welcome screen with HTML content shown in a webview.
 * */
public abstract class StoreBaseWelcomeFragment extends StoreBaseFragment {
    private WebView mWebView;
    private View mRoot;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(getLayoutId(), null);

        mWebView = (WebView) mRoot.findViewById(R.id.fragment_store_welcome_body);
        // ARGB value 0 means fully transparent, so the layout's background shows through the page.
        mWebView.setBackgroundColor(0x00000000); //transparent

        return mRoot;
    }

    public void setWebviewUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadWebviewLocalHtml(String htmlString) {
        // With a null base URL, the string is loaded directly as UTF-8 text/html.
        mWebView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
    }

    public void setWebViewVisibilty(boolean show) {
        if (show) {
            mWebView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the WebView from the layout instead of just hiding it.
            mWebView.setVisibility(View.GONE);
        }
    }

    public void removeFragment() {
        FragmentManager fragM = getFragmentManager();
        // Removes this fragment through the manager that holds it.
        fragM.beginTransaction().remove(this).commit();
    }

    /**
     * Methods implemented so they wont show up in the subclass
     */

    @Override
    protected int[] getClickableElements() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public int getLayoutRootLayoutId() {
        return 0;
    }

    @Override
    public Class<? extends StoreDetailsFragment> getStoreDetailsFragment() {
        return null;
    }

}
