/*
 * Lets the user change an email address. The field is prefilled from the view model and the save
 * button submits its text. The view model answers through LiveData that drives a progress
 * indicator, the title and subtitle by account type, field errors, dialogs and closing the screen.
 * Observers are attached in onActivityCreated, after onCreateView has found the views they write
 * to. Between onStart and onStop, a listener on simple_dialog events passes dialog button presses
 * to the view model with the dialog's key.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.dialogs.PSimpleDialog;
import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.DialogData;
import com.talberel.pangoandroid.entities.ErrorEntity;
import com.talberel.pangoandroid.enums.EditTextViewFieldType;
import com.talberel.pangoandroid.views.PTextInputEditText;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.vm.EmailUpdateVM;

public class EmailUpdateFragment extends PBaseFragment<EmailUpdateVM> implements View.OnClickListener, PToolbar.ToolbarBackClickListener, TextWatcher {

    /**
     * Identifies this screen in its show and hide calls to the progress handler.
     */
    public static final String TAG = EmailUpdateFragment.class.getSimpleName();

    private ViewGroup rootView;
    private PTextInputEditText emailInput;
    private TextView subtitleView;
    private TextView titleView;

    @Override
    public void initObservers() {
        super.initObservers();

        viewModel.getLoadingEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@androidx.annotation.Nullable Boolean aBoolean) {

                // Null values are ignored; true shows the progress and false hides it, both under
                // TAG.
                if (aBoolean != null) {

                    if (aBoolean)
                        progressHandler.showProgress(TAG);
                    else
                        progressHandler.hideProgress(TAG);
                }
            }
        });

        viewModel.getAccountTypeLiveData().observe(getViewLifecycleOwner(), new Observer<AccountType>() {
            @Override
            public void onChanged(@androidx.annotation.Nullable AccountType accountType) {

                // Private accounts only set the title. Commercial accounts also show the subtitle
                // with the business nickname; for private accounts, the subtitle keeps the
                // visibility it has in the layout.
                if (accountType != null) {

                    switch (accountType) {
                        case PRIVATE:
                            titleView.setText(stringsProvider.getServerString("EmailUpdate_Private_Title"));

                            break;

                        case COMMERCIAL:
                            titleView.setText(stringsProvider.getServerString("EmailUpdate_Business_Title"));
                            subtitleView.setVisibility(View.VISIBLE);
                            subtitleView.setText(viewModel.getBusinessNickname());
                            break;
                    }
                }
            }
        });

        viewModel.getFinishLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@androidx.annotation.Nullable Boolean aBoolean) {

                // Only a true value closes the screen: the keyboard is hidden first, then this
                // screen is popped.
                if (aBoolean != null && aBoolean) {

                    utils.hideKeyboard(requireActivity());
                    NavHostFragment.findNavController(EmailUpdateFragment.this).popBackStack();
                }
            }
        });

        viewModel.getDialogEvent().observe(getViewLifecycleOwner(), new Observer<DialogData>() {
            @Override
            public void onChanged(@androidx.annotation.Nullable DialogData dialogData) {

                if (dialogData != null)
                    showDialog(dialogData);
            }
        });

        viewModel.getErrorEntityLiveData().observe(getViewLifecycleOwner(), new Observer<ErrorEntity>() {
            @Override
            public void onChanged(@androidx.annotation.Nullable ErrorEntity errorEntity) {

                if (errorEntity != null) {

                    final String errorMessage = errorEntity.getError();

                    // Only errors typed EMAIL are shown on the field, and the message is announced
                    // to accessibility services only when it is non-empty.
                    if (errorEntity.getType() == EditTextViewFieldType.EMAIL) {
                        emailInput.setError(errorMessage);

                        if (!TextUtils.isEmpty(errorMessage))
                            emailInput.announceForAccessibility(errorMessage);
                    }
                }
            }
        });
    }

    /**
     * Sets a small toolbar with the email title, the back button visible and the menu button
     * hidden, and sends back presses to this fragment.
     */
    @Override
    protected void setupToolbar(PToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
        toolbar.setToolbarTitle(stringsProvider.getServerString("EmailUpdate_Title"));
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        toolbar.setBackClickListener(this);
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {

        // The toolbar is set up first, and emailInput must be found before it is prefilled and
        // given the text watcher.
        rootView = (ViewGroup) inflater.inflate(R.layout.email_update_view, container, false);
        PToolbar toolbar = rootView.findViewById(R.id.toolbar);

        setupToolbar(toolbar);
        emailInput = rootView.findViewById(R.id.emailInput);
        titleView = rootView.findViewById(R.id.title);

        TextView saveBtn = rootView.findViewById(R.id.commercialAccountEditAccountSaveButton);
        saveBtn.setText(stringsProvider.getServerString("EmailUpdate_Button_Save"));
        saveBtn.setOnClickListener(this);

        subtitleView = rootView.findViewById(R.id.subtitle);

        TextInputLayout emailInputLayout = rootView.findViewById(R.id.emailInputLayout);
        emailInputLayout.setHint(stringsProvider.getServerString("EmailUpdate_FieldTitle"));
        emailInput.setText(viewModel.getCurrentEmail());
        emailInput.addTextChangedListener(this);

        TextView disclaimerView = rootView.findViewById(R.id.disclaimer);
        disclaimerView.setText(stringsProvider.getServerString("EmailUpdate_Disclaimer"));

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initObservers();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.commercialAccountEditAccountSaveButton) {
            // Sends the field's current text to the view model, which reports back through the
            // observers set up in initObservers.
            viewModel.submitEmail(emailInput.getText().toString());
        }
    }

    /** The dialog's answer, sent as a simple_dialog event, goes to the view model by the dialog's key. */
    private String dialogListenerId;

    /**
     * Registers when the screen starts and unregisters in onStop with the returned id, so the
     * listener lives only while the screen is started. The action extra defaults to -1 when
     * absent, which matches neither ordinal, so such events are ignored.
     */
    @Override
    public void onStart() {
        super.onStart();
        dialogListenerId = EventManager.getInstance().registerListener(requireContext(), (context, intent) -> {
            int action = intent.getIntExtra("simple_dialog_action", -1);
            String dialogKey = intent.getStringExtra("simple_dialog_action_type");
            if (action == PSimpleDialog.SimpleDialogAction.POSITIVE.ordinal())
                viewModel.onDialogPositiveAction(dialogKey);
            else if (action == PSimpleDialog.SimpleDialogAction.NEGATIVE.ordinal())
                viewModel.onDialogNegativeAction(dialogKey);
        }, "simple_dialog");
    }

    /**
     * Unregisters before super.onStop, using the id saved in the matching onStart.
     */
    @Override
    public void onStop() {
        EventManager.getInstance().unregisterListener(requireContext(), dialogListenerId);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.onCleared();
    }

    @Override
    public Class<EmailUpdateVM> getViewModelClass() {
        return EmailUpdateVM.class;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Pops this screen off the navigation stack, the same exit used when the view model finishes.
     */
    @Override
    public void onBackClicked() {
        NavHostFragment.findNavController(EmailUpdateFragment.this).popBackStack();
    }
}
