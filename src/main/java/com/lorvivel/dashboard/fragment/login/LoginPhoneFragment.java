package com.lorvivel.dashboard.fragment.login;

import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvivel.standalonesdk.R;

/**
 * The phone number the user signs in with; the SDK sends a code to it.
 */
public class LoginPhoneFragment extends BaseLoginFragment {

    private EditText phoneInput;
    private View progress;
    private View nextButton;
    private boolean newUser;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lorvivel_sdk_login_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneInput = view.findViewById(R.id.lorvivel_sdk_phone_input);
        progress = view.findViewById(R.id.lorvivel_sdk_progress);
        nextButton = view.findViewById(R.id.lorvivel_sdk_next);
        Bundle source = getArguments() != null ? getArguments() : requireActivity().getIntent().getExtras();
        if (source != null && TextUtils.isEmpty(phoneInput.getText())) {
            phoneInput.setText(source.getString("com.lorvivel.android.EXTRA_PHONE_NUMBER"));
        }
        nextButton.setOnClickListener(v -> {
            if (isInputValid()) {
                setProgressVisible(true);
                startPhoneCommand(getPhoneNumber());
            } else {
                phoneInput.setError(getString(R.string.lorvivel_sdk_error_msg_invalidate_phone_number));
            }
        });
        onSetupViews();
    }

    @Override
    public void handleIntent(android.content.Intent intent) {
        super.handleIntent(intent);
        newUser = intent.getBooleanExtra("com.lorvivel.android.EXTRA_NEW_USER", newUser);
        String error = intent.getStringExtra("com.lorvivel.android.EXTRA_ERROR");
        if (phoneInput != null && !TextUtils.isEmpty(error)) {
            phoneInput.setError(error);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (progress != null) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
            nextButton.setEnabled(!visible);
        }
    }

    @Override
    public boolean isInputValid() {
        String phone = getPhoneNumber();
        return !TextUtils.isEmpty(phone) && PhoneNumberUtils.isGlobalPhoneNumber(phone);
    }

    public String getPhoneNumber() {
        return phoneInput == null ? null : phoneInput.getText().toString().trim();
    }

    /** True when the server did not know the phone number. */
    public boolean isNewUser() {
        return newUser;
    }
}
