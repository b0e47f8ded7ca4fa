package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.views.PEditTextWithCloseView;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.vm.LoginVM;

import javax.inject.Inject;

/**
 * The registration (the login screen's register link): a new phone and car, with the e-mail, are
 * checked and sent as the login's first stage; once the server takes them, the card registration
 * follows, then the SMS code, after which the user is logged in. The login screen's numbers are
 * filled in.
 */
public class RegistrationFragment extends PBaseFragment<LoginVM> implements PToolbar.ToolbarBackClickListener {

    public static final String TAG = RegistrationFragment.class.getSimpleName();

    @Inject
    DataManager dataManager;

    private PEditTextWithCloseView phoneEditText;
    private PEditTextWithCloseView carEditText;
    private PEditTextWithCloseView emailEditText;

    @Override
    public Class<LoginVM> getViewModelClass() {
        return LoginVM.class;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_registration, container, false);
        setupToolbar(root.findViewById(R.id.toolbar));
        phoneEditText = root.findViewById(R.id.registration_et_phone_number);
        phoneEditText.setHint(stringsProvider.getServerString("Login_PhoneNumber"));
        phoneEditText.setText(viewModel.getPhoneNumber());
        carEditText = root.findViewById(R.id.registration_et_car);
        carEditText.setHint(stringsProvider.getServerString("Login_CarNumber"));
        carEditText.setText(viewModel.getCarNumber());
        emailEditText = root.findViewById(R.id.registration_et_email);
        emailEditText.setHint(stringsProvider.getServerString("Registration_Email"));
        TextView continueButton = root.findViewById(R.id.registration_btn_continue);
        continueButton.setText(stringsProvider.getServerString("Registration_Continue"));
        continueButton.setOnClickListener(v -> viewModel.register(phoneEditText.getText(), carEditText.getText(),
                emailEditText.getText()));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObservers();
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), entity -> {
            if (entity != null) {
                switch (entity.getType()) {
                    case PHONE:
                        phoneEditText.setError(entity.getError());
                        break;
                    case CAR:
                        carEditText.setError(entity.getError());
                        break;
                }
            }
        });
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), loading -> {
            if (loading != null) {
                if (loading) {
                    progressHandler.showProgress(TAG);
                } else {
                    progressHandler.hideProgress(TAG);
                }
            }
        });
        viewModel.getRegisteredEvent().observe(getViewLifecycleOwner(), registered ->
                NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionGlobalCardRegistration(
                        RegistrationCCFragment.CCRegistrationScreenState.REGISTRATION)));
    }

    @Override
    protected void setupToolbar(PToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
        toolbar.setToolbarTitle(stringsProvider.getServerString("Registration_Title"));
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        toolbar.setBackClickListener(this);
    }

    @Override
    public void onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp();
    }
}
