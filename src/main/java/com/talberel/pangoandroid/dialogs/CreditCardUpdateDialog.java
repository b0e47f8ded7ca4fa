package com.talberel.pangoandroid.dialogs;

import android.annotation.SuppressLint;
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
import androidx.lifecycle.ViewModelProvider;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseDialog;
import com.talberel.pangoandroid.fragments.RegistrationCCFragment.CCRegistrationScreenState;
import com.talberel.pangoandroid.vm.MyAccountVM;
import com.talberel.pangoandroid.vm.RegistrationCCVM;

/**
 * The personal area's card update: the server's card page (the card registration's) for the
 * account's new card. Once the server confirms the card, the account is read again (with the new
 * card's last four digits) and the dialog closes.
 */
public class CreditCardUpdateDialog extends PBaseDialog<RegistrationCCVM> {

    public static final String TAG = CreditCardUpdateDialog.class.getSimpleName();

    private WebView cardPage;
    private TextView errorText;

    @Override
    public Class<RegistrationCCVM> getViewModelClass() {
        return RegistrationCCVM.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        fullScreen = true;
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_credit_card_update, container, false);
        ((TextView) root.findViewById(R.id.credit_card_update_title)).setText(stringsProvider.getServerString("CreditCard_Title"));
        errorText = root.findViewById(R.id.credit_card_update_error);
        cardPage = root.findViewById(R.id.credit_card_update_webview);
        cardPage.getSettings().setJavaScriptEnabled(true);
        cardPage.getSettings().setDomStorageEnabled(true);
        cardPage.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return viewModel.onCardPageAddress(url);
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupObservers();
        viewModel.openCardPage(CCRegistrationScreenState.UPDATE);
    }

    @Override
    protected void setupObservers() {
        super.setupObservers();
        viewModel.getCardPageUrl().observe(getViewLifecycleOwner(), url -> {
            if (!TextUtils.isEmpty(url)) {
                cardPage.loadUrl(url);
            }
        });
        viewModel.getErrorEvent().observe(getViewLifecycleOwner(), error -> {
            errorText.setText(error);
            errorText.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
        });
        viewModel.getLoadingEvent().observe(getViewLifecycleOwner(), loading -> {
            if (loading != null) {
                if (loading) {
                    showProgress(TAG);
                } else {
                    hideProgress(TAG);
                }
            }
        });
        viewModel.getCardRegistered().observe(getViewLifecycleOwner(), state -> {
            if (state != null) {
                new ViewModelProvider(requireActivity(), viewModelFactory).get(MyAccountVM.class).loadAccount();
                closeDialog();
            }
        });
    }
}
