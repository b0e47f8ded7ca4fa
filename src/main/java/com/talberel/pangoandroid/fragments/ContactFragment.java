package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.vm.ContactVM;

/**
 * The contact form (the personal area's contact row): the user's message to the service. An empty
 * message is refused on the form; a sent one is confirmed and the form closes.
 */
public class ContactFragment extends PBaseFragment<ContactVM> implements PToolbar.ToolbarBackClickListener {

    public static final String TAG = ContactFragment.class.getSimpleName();

    private EditText messageText;
    private TextView errorText;

    @Override
    public Class<ContactVM> getViewModelClass() {
        return ContactVM.class;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contact, container, false);
        setupToolbar(root.findViewById(R.id.toolbar));
        messageText = root.findViewById(R.id.contact_et_message);
        errorText = root.findViewById(R.id.contact_tv_error);
        TextView sendButton = root.findViewById(R.id.contact_btn_send);
        sendButton.setText(stringsProvider.getServerString("ContactUs_Send"));
        sendButton.setOnClickListener(v -> viewModel.sendMessage(messageText.getText().toString()));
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
        viewModel.getMessageSent().observe(getViewLifecycleOwner(), sent -> {
            messageUtils.show(getActivity(), stringsProvider.getServerString("ContactUs_Sent"));
            NavHostFragment.findNavController(this).navigateUp();
        });
    }

    @Override
    protected void setupToolbar(PToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
        toolbar.setToolbarTitle(stringsProvider.getServerString("ContactUs_Title"));
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        toolbar.setBackClickListener(this);
    }

    @Override
    public void onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp();
    }
}
