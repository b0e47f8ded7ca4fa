/*
 * Shows the extra-service screen. It fills static texts from stringsProvider, reflects the
 * account's extra registration status from GeneralVM, and lets the user register through a
 * confirmation dialog or open per-feature help screens. Navigation arguments read in onCreate
 * decide whether a message is shown once the view is built. onCreateView finds every view before
 * updateExtraStatus touches them, and the observer attached in onActivityCreated switches the
 * screen to the registered state when the registration LiveData turns true. A listener on the
 * simple_dialog broadcast channel is registered in onStart and released in onStop, and
 * broadcastEventId records whether one is active.
 */
package com.talberel.pangoandroid.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.base.broadcastevent.BroadcastEvent;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.dialogs.ServiceRegistrationDialog;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.PangoExtraReg;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.vm.GeneralVM;

import java.util.HashMap;

public class PangoExtraFragment extends PBaseFragment<GeneralVM> implements View.OnClickListener,
        PToolbar.ToolbarMenuClickListener, PToolbar.ToolbarBackClickListener {

    public static final String TAG = PangoExtraFragment.class.getSimpleName();
    private ViewGroup rootView;
    private LinearLayout registrationLayout;
    private TextView statusText;
    private ImageView checkIcon;
    private Button registerButton;
    private ImageView reminderHelpIcon;
    private ImageView shtifomatHelpIcon;
    private ImageView rescueHelpIcon;
    /**
     * Read only by the simple_dialog listener: Success or AlreadyRegistred switch the screen to
     * the registered state, while any other value or null does nothing.
     */
    private PangoExtraReg.PangoExtraRegResponseType responseType;
    private String message;
    private boolean needToDisplayMessage;
    /**
     * Starts true and is cleared by updateExtraStatus when the status is Other; while it is false,
     * the registration button shows the too-many-cars message instead of opening the dialog.
     */
    private boolean extraRegistrable = true;
    /**
     * Id returned by EventManager.registerListener; it is non-null only while a listener registered in
     * onStart has not yet been released in onStop.
     */
    private String broadcastEventId;
    private PToolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, message stays null and needToDisplayMessage stays false, so no
        // message is shown; with arguments, fromBundle throws IllegalArgumentException unless both
        // keys are present.
        if (getArguments() != null) {
            PangoExtraFragmentArgs args = PangoExtraFragmentArgs.fromBundle(getArguments());
            this.message = args.getMessage();
            this.needToDisplayMessage = args.getNeedToDisplayMessage();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here rather than in onCreate because the observer is bound to
        // getViewLifecycleOwner, which exists only after onCreateView has returned.
        initObservers();
    }

    @Override
    public void onClick(View v) {
        PLogger.logEnter(v);
        switch (v.getId()) {
            case R.id.start_registration:
                // extraRegistrable is false only after updateExtraStatus has seen status Other;
                // the dialog's onRegister leads to registerToExtra on the view model, while
                // onCancel leaves the screen unchanged.
                if (extraRegistrable) {
                    DialogFragment fragment = ServiceRegistrationDialog.newInstance(PangoExtraFragment.this.getString(R.string.pango_app_name), stringsProvider.getServerString("Approve_Extra"), new ServiceRegistrationDialog.IServiceRegistrationListener() {

                        @Override
                        public void onRegister() {
                            registerExtra();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    fragment.show(this.getChildFragmentManager(), fragment.getClass().getName());
                    break;
                } else {
                    showMessage(stringsProvider.getServerString("extra_too_many_cars"), false);
                }
                break;
            case R.id.extra_inner_help_icon:
                openHelpScreen("extra_reminder_help", this.getString(R.string.extra_help_title_1), "");
                break;
            case R.id.rescue_help_icon:
                openHelpScreen("extra_rescue_help", this.getString(R.string.extra_help_title_2), "");
                break;
            case R.id.shtifomat_help_icon:
                openHelpScreen("extra_shtifomat_help", this.getString(R.string.extra_help_title_3), "");
                break;
            case R.id.registration_icon:
                // Reached by tapping checkIcon, which carries this id and is made visible in the
                // registered state; it starts a call to this fixed number.
                callNumber("0720000000");
                break;
            default:
                // Any other id is only logged, together with the view's resource name, to the
                // third-party log and Crashlytics; no action is taken.
                PLogger.error(TAG, "View listener was called without handler. View Name=", null, new HashMap<String, Object>() { {
                    put("resource", getResources().getResourceName(v.getId()));
                } }, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
                break;
        }
    }

    public void openHelpScreen(String lookupKey, String title, String content) {
        // Navigates through the global help action, which takes only the lookup key and the title.
        NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionToHelp(lookupKey, title));
    }

    /**
     * Called once from onCreateView, after every view field is found. A Registered status hides
     * the registration controls and shows the check icon; any other status keeps them and fills
     * statusText by formatting R.string.reg_status with getExtraStatusInfo.
     */
    private void updateExtraStatus() {
        PangoAccount.ExtraRegistrationStatus status = viewModel.getExtraRegistrationStatus();
        if (status == PangoAccount.ExtraRegistrationStatus.Registered) {
            registrationLayout.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            checkIcon.setVisibility(View.VISIBLE);

            // Center the help icons once registered
            TableRow.LayoutParams params = (TableRow.LayoutParams) rescueHelpIcon.getLayoutParams();
            // The casts assume each help icon sits inside a TableRow, and a different parent would
            // throw ClassCastException; setLayoutParams is called again so that the changed
            // gravity is applied.
            params.gravity = Gravity.CENTER;
            rescueHelpIcon.setLayoutParams(params);

            params = (TableRow.LayoutParams) reminderHelpIcon.getLayoutParams();
            params.gravity = Gravity.CENTER;
            reminderHelpIcon.setLayoutParams(params);

            params = (TableRow.LayoutParams) shtifomatHelpIcon.getLayoutParams();
            params.gravity = Gravity.CENTER;
            shtifomatHelpIcon.setLayoutParams(params);
        } else {
            // Statuses other than Registered and Other still allow registration.
            if (status == PangoAccount.ExtraRegistrationStatus.Other) {
                extraRegistrable = false;
            }

            // The status text is filled for every non-Registered status, Other included.
            String statusString = String.format(this.getString(R.string.reg_status), viewModel.getExtraStatusInfo());
            statusText.setText(statusString);
        }
    }

    private void registerExtra() {
        viewModel.registerToExtra();
    }

    /**
     * Looks up its views only through rootView, which is why onCreateView can call it before the
     * other view fields are assigned.
     */
    private void bindTexts() {
        TextView headline = rootView.findViewById(R.id.service_reminder_headline);
        TextView text1 = rootView.findViewById(R.id.service_reminder_text_1);
        LinearLayout subTextContainer = rootView.findViewById(R.id.service_reminder_subttext_container);
        TextView subText = rootView.findViewById(R.id.service_reminder_text_3);
        TextView reminderText = rootView.findViewById(R.id.extra_reminder_text);
        TextView rescueText = rootView.findViewById(R.id.extra_rescue_text);
        TextView shtifomatText = rootView.findViewById(R.id.extra_shtifomat_text);
        TextView rescueSubText = rootView.findViewById(R.id.extra_rescue_subtext);

        headline.setText(stringsProvider.getServerString("service_reminder_text_1"));
        text1.setText(stringsProvider.getServerString("service_reminder_text_2"));
        String subTextString = stringsProvider.getServerString("service_reminder_text_3");
        subText.setText(subTextString);

        reminderText.setText(stringsProvider.getServerString("extra_opening"));
        rescueText.setText(stringsProvider.getServerString("extra_rescue_short"));
        shtifomatText.setText(stringsProvider.getServerString("extra_shtifomat_short"));
        rescueSubText.setText(stringsProvider.getServerString("Extra_Rescue_subtext"));

        // Hide the sub text container when there is no real sub text
        if (subTextString.equals("") || subTextString.contains("\n ")) {
            // For example, an empty string or "a\n b" hides the container, while "a\nb" keeps it
            // visible because no space follows the newline.
            subTextContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the same visibility changes as the Registered branch of updateExtraStatus but does not
     * re-center the help icons; it is used by the LiveData observer and by the broadcast listener.
     */
    private void showRegisteredState() {
        registrationLayout.setVisibility(View.GONE);
        registerButton.setVisibility(View.GONE);
        checkIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void initObservers() {
        super.initObservers();

        viewModel.getExtraRegistered().observe(getViewLifecycleOwner(), new Observer<Boolean>() {

            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A null or false value leaves the screen as it is, so this observer never
                // switches the screen back out of the registered state.
                if (aBoolean != null && aBoolean) {
                    showRegisteredState();
                }
            }
        });
    }

    @Override
    public Class<GeneralVM> getViewModelClass() {
        return GeneralVM.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = (ViewGroup) inflater.inflate(R.layout.extra_fragment, null);
        PToolbar toolbar = rootView.findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        setupToolbar(toolbar);

        // Must run after rootView is assigned, because it finds its views through it.
        bindTexts();

        registrationLayout = rootView.findViewById(R.id.registration_layout);
        statusText = rootView.findViewById(R.id.extra_registration_status);
        checkIcon = rootView.findViewById(R.id.registration_icon);

        reminderHelpIcon = rootView.findViewById(R.id.extra_inner_help_icon);
        reminderHelpIcon.setOnClickListener(this);

        shtifomatHelpIcon = rootView.findViewById(R.id.shtifomat_help_icon);
        shtifomatHelpIcon.setOnClickListener(this);

        registerButton = rootView.findViewById(R.id.start_registration);

        rescueHelpIcon = rootView.findViewById(R.id.rescue_help_icon);
        rescueHelpIcon.setOnClickListener(this);

        registerButton.setOnClickListener(this);
        // The check icon shares this click handler, and its id routes it to the phone-call case in
        // onClick.
        checkIcon.setOnClickListener(this);

        String accessibilityString = stringsProvider.getServerString("Accessibility_General_Info");
        reminderHelpIcon.setContentDescription(accessibilityString);
        shtifomatHelpIcon.setContentDescription(accessibilityString);
        rescueHelpIcon.setContentDescription(accessibilityString);

        // Runs only after all view fields are set, because it changes their visibility and layout.
        updateExtraStatus();

        // The field is cleared once the message is shown, so rebuilding the view does not show it
        // again.
        if (needToDisplayMessage) {
            showMessage(message, false);
            needToDisplayMessage = false;
        }

        return rootView;
    }

    @Override
    protected void setupToolbar(PToolbar toolbar) {
        super.setupToolbar(toolbar);

        toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
        toolbar.setToolbarTitle(stringsProvider.getServerString("ExtraScreen_PageTitle"));
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        // Both listeners are set even though the menu button is invisible, and either click
        // navigates back.
        toolbar.setToolbarMenuClickListener(this);
        toolbar.setBackClickListener(this);
    }

    @Override
    public void onBackClicked() {
        navigateBack();
    }

    @Override
    public void onMenuClick() {
        navigateBack();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (broadcastEventId != null) {
            EventManager.getInstance().unregisterListener(requireContext(), broadcastEventId);
            // Clearing the id after unregistering keeps a later onStop from unregistering the
            // same id again.
            broadcastEventId = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registers on the simple_dialog channel and keeps the returned id so that onStop can
        // unregister it.
        broadcastEventId = EventManager.getInstance().registerListener(requireContext(), new BroadcastEvent.BroadcastListener() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // A missing int extra yields the default -1, so such intents fail the check
                    // below and are ignored, as are intents without the action-type string.
                    int type  = intent.getIntExtra("simple_dialog_action", -1);
                    String event = intent.getStringExtra("simple_dialog_action_type");
                    if (type >= 0 && event != null) {
                        // Once the intent passes, responseType decides the outcome: only Success
                        // and AlreadyRegistred switch the screen to the registered state.
                        if (responseType != null) {
                            switch (responseType) {
                                case Success:
                                case AlreadyRegistred:
                                    showRegisteredState();
                                    break;
                            }
                        }
                    }
                }
            }
        }, "simple_dialog");
    }
}
