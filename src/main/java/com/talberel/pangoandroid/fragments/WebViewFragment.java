package com.talberel.pangoandroid.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.JavaScriptInterface;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.vm.HtmlVM;

/**
 * A web page of the app (a side menu item or another web link, MainActivity.openWebLink): the page
 * under its title. The page talks to the app through JavaScriptInterface (the app's screens it
 * links to, analytics); its phone links open the dialer.
 */
public class WebViewFragment extends PBaseFragment<HtmlVM> implements PToolbar.ToolbarBackClickListener {

    public static final String TAG = WebViewFragment.class.getSimpleName();

    protected String title;
    protected String url;
    protected String universalLinkName;

    private WebView webView;

    @Override
    public Class<HtmlVM> getViewModelClass() {
        return HtmlVM.class;
    }

    /**
     * MainActivity.openWebLink passes the page's title, the link's description, id, universal name
     * and URL, ... in the order of the parking-to-web action's arguments title, message, type,
     * action, action_title, ...: the universal name comes as action and the URL as action_title.
     */
    protected void readArguments(@NonNull Bundle args) {
        title = args.getString("title");
        universalLinkName = args.getString("action");
        url = args.getString("action_title");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readArguments(getArguments());
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web_view, container, false);
        setupToolbar(root.findViewById(R.id.toolbar));
        webView = root.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JavaScriptInterface(requireActivity(), webView),
                JavaScriptInterface.Companion.getBridgeName());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("tel:")) {
                    callNumber(link.substring(4));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                progressHandler.hideProgress(TAG);
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String page = viewModel.pageUrl(url, universalLinkName);
        if (page != null) {
            progressHandler.showProgress(TAG);
            webView.loadUrl(page);
        }
    }

    @Override
    protected void setupToolbar(PToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
        toolbar.setToolbarTitle(title);
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        toolbar.setBackClickListener(this);
    }

    @Override
    public void onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp();
    }
}
