package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.vm.LoginVM;

/**
 * The login's SMS code step: the user types the code the server sent to the login's phone; the
 * login screen's view model checks it and reads the account. A refused code shows the server's
 * message; once logged in, the main (parking) screen opens.
 */
public class CodeFragment extends PBaseFragment<LoginVM> {

    public static final String TAG = CodeFragment.class.getSimpleName();

    private EditText codeEditText;
    private TextView errorText;

    @Override
    public Class<LoginVM> getViewModelClass() {
        return LoginVM.class;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_code, container, false);
        codeEditText = view.findViewById(R.id.code_et_sms);
        errorText = view.findViewById(R.id.code_tv_error);
        codeEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitCode();
            }
            return false;
        });
        view.findViewById(R.id.code_btn_submit).setOnClickListener(v -> submitCode());
        return view;
    }

    private void submitCode() {
        viewModel.validateSmsCode(codeEditText.getText().toString());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel.getSmsErrorLiveData().observe(getViewLifecycleOwner(), error -> {
            errorText.setText(error);
            errorText.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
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
        viewModel.getLoggedInEvent().observe(getViewLifecycleOwner(), loggedIn ->
                NavHostFragment.findNavController(this).navigate(MainGraphDirections.parkingDirections()));
    }
}
