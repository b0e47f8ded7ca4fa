package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.vm.MyAccountVM;

/**
 * The account holder's personal details (reached from the personal area and the PersonalDetails
 * and EmailUpdate links): the login phone and the contact e-mail, whose row opens the e-mail update
 * when the account allows it.
 */
public class PersonalDetailsFragment extends PBaseFragment<MyAccountVM> implements PToolbar.ToolbarBackClickListener {

    private TextView phoneView;
    private TextView emailView;

    @Override
    public Class<MyAccountVM> getViewModelClass() {
        return MyAccountVM.class;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_personal_details, container, false);
        setupToolbar(root.findViewById(R.id.toolbar));
        phoneView = root.findViewById(R.id.personal_details_phone);
        emailView = root.findViewById(R.id.personal_details_email);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObservers();
        viewModel.loadAccount();
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getAccount().observe(getViewLifecycleOwner(), this::bindAccount);
    }

    private void bindAccount(PangoAccount account) {
        if (account == null) {
            return;
        }
        phoneView.setText(account.getPhoneNumber());
        emailView.setText(TextUtils.isEmpty(account.getContactEmail())
                ? stringsProvider.getServerString("PersonalArea_Profile_NoEmail") : account.getContactEmail());
        if (account.isAllowEmailUpdate()) {
            emailView.setOnClickListener(v -> NavHostFragment.findNavController(this)
                    .navigate(MainGraphDirections.actionGlobalEmailUpdate()));
        } else {
            emailView.setOnClickListener(null);
        }
    }

    @Override
    protected void setupToolbar(PToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
        toolbar.setToolbarTitle(stringsProvider.getServerString("PersonalArea_title"));
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        toolbar.setBackClickListener(this);
    }

    @Override
    public void onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp();
    }
}
