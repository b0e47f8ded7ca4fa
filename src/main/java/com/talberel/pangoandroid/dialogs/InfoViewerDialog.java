package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseDialog;
import com.talberel.pangoandroid.vm.HtmlVM;

/**
 * An information page of the server under its title: a service's help (the extra services screen
 * names it by its lookup key) or the parking screen's information. The page is the server's page
 * of that key; OK closes the dialog.
 */
public class InfoViewerDialog extends PBaseDialog<HtmlVM> {

    public static final String TAG = InfoViewerDialog.class.getSimpleName();

    @Override
    public Class<HtmlVM> getViewModelClass() {
        return HtmlVM.class;
    }

    @Override
    public boolean shouldShowTitle() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dlg_info_viewer, container, false);
        Bundle args = requireArguments();
        TextView title = root.findViewById(R.id.info_viewer_title);
        title.setText(args.getString("title"));
        title.setVisibility(TextUtils.isEmpty(args.getString("title")) ? View.GONE : View.VISIBLE);
        WebView page = root.findViewById(R.id.info_viewer_webview);
        page.setWebViewClient(new WebViewClient());
        page.loadUrl(viewModel.pageUrl("pages/" + args.getString("lookup_key"), null));
        TextView okButton = root.findViewById(R.id.info_viewer_ok);
        okButton.setText(stringsProvider.getServerString("AppGeneral_OK"));
        okButton.setOnClickListener(v -> dismiss());
        return root;
    }
}
