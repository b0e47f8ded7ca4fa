package com.lorvivel.dashboard.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvivel.standalonesdk.R;

/**
 * The code the SDK sent to the user's phone; the SDK confirms the phone with it.
 */
public class ConfirmPhoneFragment extends BaseLoginFragment {

    private EditText codeInput;
    private View progress;
    private View verifyButton;
    private String phone;
    private String confirmationToken;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lorvivel_sdk_confirm_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        phone = args.getString("com.lorvivel.android.EXTRA_PHONE_NUMBER");
        if (confirmationToken == null) {
            confirmationToken = args.getString("com.lorvivel.android.EXTRA_PHONE_CONFIRMATION_TOKEN");
        }
        codeInput = view.findViewById(R.id.lorvivel_sdk_code_input);
        progress = view.findViewById(R.id.lorvivel_sdk_progress);
        verifyButton = view.findViewById(R.id.lorvivel_sdk_next);
        ((TextView) view.findViewById(R.id.lorvivel_sdk_message)).setText(getString(R.string.lorvivel_sdk_phone_sent1) + " " + phone);
        verifyButton.setOnClickListener(v -> {
            if (!isInputValid()) {
                codeInput.setError(getString(R.string.lorvivel_sdk_phone_code_missing));
                return;
            }
            setProgressVisible(true);
            Intent service = createCommandIntent(phone);
            if (service != null) {
                service.putExtra("com.lorvivel.android.EXTRA_PHONE_CONFIRMATION_TOKEN", confirmationToken);
                service.putExtra("com.lorvivel.android.EXTRA_PHONE_CODE", codeInput.getText().toString());
                requireActivity().startService(service);
            }
        });
        onSetupViews();
    }

    /** The token of the confirmation the code belongs to (a new code was sent). */
    public void setConfirmationToken(String token) {
        confirmationToken = token;
        setProgressVisible(false);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        String error = intent.getStringExtra("com.lorvivel.android.EXTRA_ERROR");
        if (codeInput != null && !TextUtils.isEmpty(error)) {
            codeInput.setError(error);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (progress != null) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
            verifyButton.setEnabled(!visible);
        }
    }

    @Override
    public boolean isInputValid() {
        return codeInput != null && codeInput.getText().toString().trim().length() == 4;
    }
}
