package com.talberel.pangoandroid.fragments;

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
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.vm.RegistrationCCVM;

/**
 * The card registration: the server's card page, in which the user gives the payment card. Once
 * the server confirms the card, the registration goes on to its SMS code step (the authentication
 * destination, which finds the login under way), and the fuelling card screen, which handed on to
 * this screen for another card, is gone back to.
 */
public class RegistrationCCFragment extends PBaseFragment<RegistrationCCVM> implements PToolbar.ToolbarBackClickListener {

    public static final String TAG = RegistrationCCFragment.class.getSimpleName();

    /** Who opened the card registration (the graph's screen_state argument; UPDATE: the personal area's CreditCardUpdateDialog). */
    public enum CCRegistrationScreenState {
        REGISTRATION,
        FUELLING,
        UPDATE
    }

    private WebView cardPage;
    private TextView errorText;
    private CCRegistrationScreenState screenState = CCRegistrationScreenState.REGISTRATION;

    @Override
    public Class<RegistrationCCVM> getViewModelClass() {
        return RegistrationCCVM.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getSerializable("screen_state") != null) {
            screenState = (CCRegistrationScreenState) getArguments().getSerializable("screen_state");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_registration_cc, container, false);
        setupToolbar(root.findViewById(R.id.toolbar));
        errorText = root.findViewById(R.id.registration_cc_error);
        cardPage = root.findViewById(R.id.registration_cc_webview);
        cardPage.getSettings().setJavaScriptEnabled(true);
        cardPage.getSettings().setDomStorageEnabled(true);
        cardPage.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return viewModel.onCardPageAddress(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressHandler.hideProgress(TAG);
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObservers();
        viewModel.openCardPage(screenState);
    }

    @Override
    public void initObservers() {
        super.initObservers();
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
                    progressHandler.showProgress(TAG);
                } else {
                    progressHandler.hideProgress(TAG);
                }
            }
        });
        viewModel.getCardRegistered().observe(getViewLifecycleOwner(), state -> {
            if (state == CCRegistrationScreenState.REGISTRATION) {
                NavHostFragment.findNavController(this).navigate(MainGraphDirections.authDirections(true, false, false));
            } else if (state != null) {
                NavHostFragment.findNavController(this).navigateUp();
            }
        });
    }

    @Override
    protected void setupToolbar(PToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
        toolbar.setToolbarTitle(stringsProvider.getServerString("CreditCard_Title"));
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        toolbar.setBackClickListener(this);
    }

    @Override
    public void onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp();
    }
}
