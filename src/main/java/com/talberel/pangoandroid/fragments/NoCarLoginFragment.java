/*
 * Shows a screen where the user types a car number, sends it to LoginVM on submit, and reacts to
 * what the view model reports back. onCreate reads the required phone and car number arguments
 * into the view model and marks the login as one without a car. onCreateView builds the views and
 * shows the argument car number inside the description. onActivityCreated then hooks up the
 * view-model streams, which need the view's lifecycle owner. The toolbar back icon and the system
 * back button both go through cancelAndGoBack, and between onResume and onPause, approval and
 * cancel broadcasts pass a record id from the "general" extra to the view model.
 */
package com.talberel.pangoandroid.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.base.broadcastevent.BroadcastEvent;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.entities.ErrorEntity;
import com.talberel.pangoandroid.enums.EditTextViewFieldType;
import com.talberel.pangoandroid.views.PCarEditTextWithCloseView;
import com.talberel.pangoandroid.vm.LoginVM;

public class NoCarLoginFragment extends PBaseFragment<LoginVM> implements View.OnClickListener  {

    public static final String TAG = NoCarLoginFragment.class.getSimpleName();

    private PCarEditTextWithCloseView carNumberEditText;
    /**
     * Car number from the navigation arguments, set in onCreate; onCreate runs before
     * onCreateView, so initViews can already place it in the description text. It stays null when
     * the fragment was given no arguments.
     */
    private String carNumber;


    /**
     * Hold the values returned by registerListener in onResume, so onPause can unregister exactly
     * those listeners.
     */
    private String approvedActionReceiver;
    private String canceledActionReceiver;

    @Override
    public Class<LoginVM> getViewModelClass() {
        return LoginVM.class;
    }

    private void initViews(View v) {
        carNumberEditText = v.findViewById(R.id.fnc_edt_car_number);
        carNumberEditText.setHint(stringsProvider.getServerString("NoCarLoginScreen_CarNumberText"));
        carNumberEditText.setAccessibility(stringsProvider.getServerString("Accessibility_General_Erase"));
        // The length cap comes from the server params and is 15 when the param is unset;
        // setFilters replaces any filters the view had before.
        int maxLength = paramsProvider.getParamInt("General_Regex_MaxFieldLength", 15);
        carNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        TextView descriptionTV = v.findViewById(R.id.fnc_tv_description);
        CharSequence descriptionText = utils.formatLicensePlateInsideText
                (stringsProvider, "NoCarLoginScreen_DescriptionWithCarNumber", carNumber);
        descriptionTV.setText(descriptionText);

        TextView submitTV = v.findViewById(R.id.fnc_tv_submit);
        submitTV.setText(stringsProvider.getServerString("NoCarLoginScreen_SubmitButton"));
        submitTV.setOnClickListener(this);

        ImageView backBtn = v.findViewById(R.id.fnc_window_title_img_back);
        backBtn.setOnClickListener(this);

        TextView footerTV = v.findViewById(R.id.fnc_footer_TV);
        String footerText = stringsProvider.getServerString("no_car_validation_login_text_footer");
        footerTV.setText(footerText);
    }

    private void showCarNumberError(ErrorEntity errorEntity) {
        // A null error is ignored, and only errors of type CAR touch the car field; a non-empty
        // message is also announced to accessibility services.
        if (errorEntity != null) {
            String errorMessage = errorEntity.getError();
            switch (errorEntity.getType()) {
                case CAR:
                    carNumberEditText.setError(errorMessage);
                    if (!TextUtils.isEmpty(errorMessage)) {
                        carNumberEditText.announceForAccessibility(errorMessage);
                    }
                    break;
            }
        }
    }

    private void focusCarNumberField(EditTextViewFieldType type) {
        if (type != null && type == EditTextViewFieldType.CAR) {
            carNumberEditText.requestFocus();
        }
    }

    private void navigateBackOnSuccess(Boolean success) {
        // Acts only on a non-null true, so a null or false value leaves this screen in place.
        if (success != null && success) {
            NavHostFragment.findNavController(NoCarLoginFragment.this).navigateUp();
        }
    }

    /**
     * Shared by the toolbar back icon and the system back callback, so both paths call
     * cancelNoCarLogin before calling navigateUp on the nav controller.
     */
    private void cancelAndGoBack() {
        viewModel.cancelNoCarLogin();
        NavHostFragment.findNavController(NoCarLoginFragment.this).navigateUp();
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        // Each stream is bound to the view's lifecycle owner, which exists only after
        // onCreateView, so this must not run earlier.
        viewModel.getLoginSucceeded().observe(getViewLifecycleOwner(), success -> navigateBackOnSuccess(success));

        viewModel.getError().observe(getViewLifecycleOwner(), errorEntity ->
                showCarNumberError(errorEntity));

        viewModel.getFieldToFocus().observe(getViewLifecycleOwner(), editTextViewFieldType ->
                focusCarNumberField(editTextViewFieldType));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keyboard is hidden before the view-model streams are hooked up.
        utils.hideKeyboard(this.requireActivity());
        observeViewModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fnc_tv_submit:
                // Clears any earlier error first, so the only error left showing is one produced
                // by this submission.
                carNumberEditText.setError(null);
                viewModel.submitCarNumber(carNumberEditText.getText());
                break;

            case R.id.fnc_window_title_img_back:
                cancelAndGoBack();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class's
        // onCreate runs.
        handlesBackPress = true;
        super.onCreate(savedInstanceState);
        // Bound to this fragment's lifecycle, so the dispatcher drops the callback once the
        // fragment is destroyed; it is enabled from the start.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                cancelAndGoBack();
            }
        });

        // fromBundle throws IllegalArgumentException if either argument is missing or null.
        if (getArguments() != null) {
            NoCarLoginFragmentArgs fragmentArgs = NoCarLoginFragmentArgs.fromBundle(getArguments());
            viewModel.setPhoneNumber(fragmentArgs.getPhoneNumber());
            carNumber = fragmentArgs.getCarNumber();
            viewModel.setCarNumber(carNumber);
        }

        // Runs even when there are no arguments.
        viewModel.setHasCar(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_no_car_login, container, false);
        initViews(v);
        return v;
    }


    @Override
    public void onPause() {
        super.onPause();
        EventManager.getInstance().unregisterListener(requireContext(), approvedActionReceiver);
        EventManager.getInstance().unregisterListener(requireContext(), canceledActionReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners exist only while the fragment is resumed. An intent without extras is ignored;
        // otherwise the "general" extra, which may be null, goes to the view model as the record
        // id.
        approvedActionReceiver = EventManager.getInstance().registerListener(requireContext(),
                new BroadcastEvent.BroadcastListener() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent.getExtras() != null) {
                            String recordId = intent.getExtras().getString("general");
                            viewModel.onCarNumberApproved(recordId);
                        }
                    }
                }, "car_number_approved_action");

        canceledActionReceiver = EventManager.getInstance().registerListener(requireContext(),
                new BroadcastEvent.BroadcastListener() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent.getExtras() != null) {
                            String recordId = intent.getExtras().getString("general");
                            viewModel.onCarNumberCanceled(recordId);
                        }
                    }
                }, "car_number_canceled_action");
    }

}
