/*
 * Builds and runs the account settings screen. It inflates one layout, then shows or hides each
 * settings row from server parameters and view model checks, and sends taps and switch changes to
 * the view model, to analytics or to navigation. onCreate registers the Bluetooth activity-result
 * launcher, onCreateView does the first pass over the views, and onActivityCreated subscribes to
 * the view model's LiveData before asking it to load. Each account emission then refines the
 * Zazti, Bluetooth, marketing and public-transport rows through applyAccount. The parkingActive
 * flag, fed by LiveData, is shared by the logout dialog and the Zazti switch warning, and several
 * Bluetooth events all redraw the same Bluetooth row.
 */
package com.talberel.pangoandroid.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.data.AppLinkNotFoundException;
import com.talberel.pangoandroid.data.AppLinksProvider;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.DialogData;
import com.talberel.pangoandroid.entities.IParkedScheduleState;
import com.talberel.pangoandroid.entities.MainMapType;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.SourceEnum;
import com.talberel.pangoandroid.enums.RouterEnum;
import com.talberel.pangoandroid.managers.bluetooth.models.BluetoothState;
import com.talberel.pangoandroid.utils_and_helpers.AccessibilityUtils;
import com.talberel.pangoandroid.utils_and_helpers.NavUtils;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionUtils;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionUtilsKt;
import com.talberel.pangoandroid.views.PSwitch;
import com.talberel.pangoandroid.views.PTextView;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.vm.MyAccountVM;

import java.util.Set;

/**
 * The fragment is its own click, switch and toolbar-back listener, so onClick and onCheckedChanged
 * each branch on the id of the view that fired.
 */
public class MyAccountFragment extends PBaseFragment<MyAccountVM> implements View.OnClickListener, PSwitch.OnCheckedChangedListener, PToolbar.ToolbarBackClickListener {
    /**
     * Also passed to the tracking manager as the key for starting and stopping tracking, and used
     * as the log tag.
     */
    public static final String TAG = MyAccountFragment.class.getSimpleName();
    private ViewGroup rootView;
    /**
     * marketingSwitch is only looked up when the AppGeneral_IsMarketingUpdates parameter is true;
     * the other four switches are looked up on every initViews call, whatever the flags say.
     */
    private PSwitch autoContinueSwitch, zaztiSwitch, parkingSoundSwitch, parkedSwitch, marketingSwitch;
    private ImageView bluetoothIcon;
    private LinearLayout infoLayout;

    /**
     * Set to false when the stored Zazti state is on while the switch is being filled in, and set
     * back to true after a Zazti switch change has been handled.
     */
    private boolean userToggleAllowed = true;

    /**
     * Holds the last non-null value of the view model's parking-active LiveData. It starts false,
     * so until the first emission the logout dialog uses the not-parking message and turning Zazti
     * on shows no warning.
     */
    private boolean parkingActive = false;
    private RelativeLayout marketingLayout, bluetoothLayout;
    private TextView bluetoothSubtitle;
    private View marketingDivider, zaztiDivider, bluetoothDivider;
    private LinearLayout ptLayout;
    /**
     * AndroidX requires registerForActivityResult to be called before the fragment is started,
     * which is why this launcher is created in onCreate and not on demand.
     */
    private ActivityResultLauncher<Intent> bluetoothEnableLauncher;

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the inherited flag already holds this value
        // during the base class's own onCreate.
        initOnCreate = true;
        super.onCreate(savedInstanceState);
        // Must stay in onCreate; registering later in the lifecycle makes the AndroidX
        // activity-result API throw.
        registerBluetoothLauncher();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_my_account, container, false);
        setupToolbar((PToolbar) rootView.findViewById(R.id.toolbar));
        // initViews reads viewModel, strings, params and utils at once, so those inherited members
        // must already be set up by the time onCreateView runs.
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hooks the shared permission handling to this fragment and its view model once the view
        // exists.
        PermissionUtilsKt.registerPermissionObserver(this, viewModel);
    }


    /**
     * First-pass setup that relies only on parameters and on view model checks that answer at
     * once. Rows that depend on the account (Bluetooth, marketing, public transport) are adjusted
     * again in applyAccount when the account arrives, so a row made visible here can still be
     * hidden later.
     */
    private void initViews(){
        String accessibilityInfoText = strings.getServerString("Accessibility_General_Info");

        infoLayout = rootView.findViewById(R.id.info_layout);
        // INVISIBLE keeps the layout's space without showing anything; applyAccount makes it
        // visible after the first account has been applied.
        infoLayout.setVisibility(View.INVISIBLE);

        // Personal details
        RelativeLayout detailsLayout = rootView.findViewById(R.id.details_layout);
        detailsLayout.setOnClickListener(this);

        ((TextView) rootView.findViewById(R.id.tv_language)).setText(viewModel.getLanguage().getDisplayText());

        RelativeLayout zaztiLayout = rootView.findViewById(R.id.zazti_layout);
        bluetoothLayout = rootView.findViewById(R.id.bluetooth_layout);
        bluetoothSubtitle = rootView.findViewById(R.id.bluetooth_subtitle);

        ((TextView) bluetoothLayout.findViewById(R.id.bluetooth_title)).setText(
                strings.getServerString("Zazti_BlueTooth_MyAccount_Button_Title")
        );

        ((TextView) bluetoothLayout.findViewById(R.id.bluetooth_description)).setText(
                strings.getServerString("SettingsScreen_iParkedZaztiBluetoothDescription")
        );


        zaztiDivider = rootView.findViewById(R.id.zazti_divider);
        bluetoothDivider = rootView.findViewById(R.id.bluetooth_divider);

        zaztiSwitch = rootView.findViewById(R.id.zazti_switch);
        zaztiSwitch.setAccessibilityTexts(
                strings.getServerString("Accessibility_General_SwitchOn"),
                strings.getServerString("Accessibility_General_SwitchOff"),
                strings.getServerString("Accessibility_General_Switch")
        );

        ConstraintLayout parkedLayout = rootView.findViewById(R.id.parked_layout);
        TextView parkedTitle = rootView.findViewById(R.id.parked_title);
        TextView parkedDescription = rootView.findViewById(R.id.parked_description);
        TextView iParkedTesting = rootView.findViewById(R.id.parked_testing);
        View parkedDivider = rootView.findViewById(R.id.parked_divider);
        bluetoothIcon = rootView.findViewById(R.id.iv_settings_zazti_bluetooth_done_icon);
        parkedSwitch = rootView.findViewById(R.id.parked_switch);

        // When iParked is not allowed, the row gets no click or switch listener, so it can never
        // navigate or change the schedule.
        if (viewModel.isIParkedAllowed()) { // Show IParked only if it is allowed

            parkedLayout.setVisibility(View.VISIBLE);
            parkedDivider.setVisibility(View.VISIBLE);

            parkedLayout.setOnClickListener(this);
            parkedLayout.setClickable(true);
            parkedTitle.setText(strings.getServerString("SettingsScreen_iParkedTitle"));
            parkedDescription.setText(strings.getServerString("SettingsScreen_iParkedDescription"));
            iParkedTesting.setText(strings.getServerString("SettingsScreen_iParkedTesting"));

            parkedSwitch.setOnCheckedChangedListener(this);
            // The switch is made interactive only inside this allowed branch.
            parkedSwitch.setSeekBarEnabled(true);
            parkedSwitch.setAccessibilityTexts(
                    strings.getServerString("Accessibility_General_SwitchOn"),
                    strings.getServerString("Accessibility_General_SwitchOff"),
                    strings.getServerString("Accessibility_General_Switch")
            );

            // The labels are only set when an accessibility service is on; otherwise the switch
            // keeps its default description.
            if (AccessibilityUtils.INSTANCE.isTouchExplorationEnabled2(requireContext())) {
                parkedSwitch.setContentDescription(strings.getServerString("SettingsScreen_iParkedTitle"));
                parkedSwitch.setAccessibilityLabel(strings.getServerString("SettingsScreen_iParkedTitle"), true);
            }

            // Sets the switch's first state from the stored schedule; applyAccount repeats this on
            // each account update.
            updateParkedSchedule(viewModel.getIParkedScheduleState());
        } else {
            parkedLayout.setVisibility(View.GONE);
            parkedDivider.setVisibility(View.GONE);
        }

        // This is the service-level check only. The account-level check in applyAccount can later
        // disable the switch or hide the Bluetooth row even when this branch ran.
        if (viewModel.isZaztiServiceEnabled()) { // If we should show zazti service
            ((TextView) rootView.findViewById(R.id.zazti_title)).setText(strings.getServerString("SettingsScreen_ZaztiService"));
            ((TextView) rootView.findViewById(R.id.zazti_subtitle)).setText(strings.getServerString("SettingsScreen_ZaztiSubtitle"));

            zaztiLayout.setVisibility(View.VISIBLE);
            zaztiDivider.setVisibility(View.VISIBLE);

            // The Bluetooth row is shown together with the Zazti row here, but updateZaztiSection
            // may hide it again once the account and device Bluetooth availability are known.
            bluetoothLayout.setVisibility(View.VISIBLE);
            bluetoothDivider.setVisibility(View.VISIBLE);

            // On devices that pass the minimum-density check, the switch uses a separate set of
            // track and thumb drawables. The same block is repeated for the parking sound and
            // marketing switches.
            if (utils.isMinScreenDensity(requireContext())) {
                zaztiSwitch.setOffBackgroundDrawable(R.drawable.switch_off_new);
                zaztiSwitch.setOnBackgroundDrawable(R.drawable.switch_on_new);
                zaztiSwitch.setThumbOffBackgroundDrawable(R.drawable.switch_thumb_off);
                zaztiSwitch.setThumbOnBackgroundDrawable(R.drawable.switch_thumb_on);
            }

            // The listener is attached only when the section is shown, so a hidden Zazti switch
            // never reaches onCheckedChanged.
            zaztiSwitch.setOnCheckedChangedListener(this);

            if (AccessibilityUtils.INSTANCE.isTouchExplorationEnabled2(requireContext())) {
                zaztiSwitch.setContentDescription(strings.getServerString("SettingsScreen_ZaztiService"));
                zaztiSwitch.setAccessibilityLabel(strings.getServerString("SettingsScreen_ZaztiService"), true);
            }

            ImageView zaztiInfoImage = rootView.findViewById(R.id.zazti_info_image);
            zaztiInfoImage.setOnClickListener(this);
            // The description is the general info label, a colon and the service title, in the
            // form "<info text>: <Zazti title>".
            zaztiInfoImage.setContentDescription(accessibilityInfoText + ": " + strings.getServerString("SettingsScreen_ZaztiService"));

            // The Bluetooth row is clickable only when the Zazti service is enabled; its taps go
            // to viewModel.onBluetoothRowClick.
            bluetoothLayout.setOnClickListener(this);
        } else {
            zaztiLayout.setVisibility(View.GONE);
            zaztiDivider.setVisibility(View.GONE);

            bluetoothLayout.setVisibility(View.GONE);
            bluetoothDivider.setVisibility(View.GONE);
        }

        RelativeLayout autoContinueLayout = rootView.findViewById(R.id.auto_continue_layout);

        View autoContinueDivider = rootView.findViewById(R.id.auto_continue_divider);
        TextView autoContinueTitle = rootView.findViewById(R.id.auto_continue_title);
        autoContinueSwitch = rootView.findViewById(R.id.auto_continue_switch);

        // Only the row's visibility depends on this check; whether the switch can be used is
        // decided later by updateAutoContinueSwitch.
        if (viewModel.isAutoContinueAllowed()) { // If AutoContinue is allowed, show it

            autoContinueTitle.setText(strings.getServerString("SettingsScreen_AutoContinueParking"));
            autoContinueLayout.setVisibility(View.VISIBLE);
            autoContinueDivider.setVisibility(View.VISIBLE);

            ImageView autoContinueInfoImage = rootView.findViewById(R.id.auto_continue_info_image);
            autoContinueInfoImage.setOnClickListener(this);
            autoContinueInfoImage.setContentDescription(accessibilityInfoText);

            // Auto-continue changes are reported through onCheckedChanged, which logs analytics
            // and then passes the change to the view model.
            autoContinueSwitch.setOnCheckedChangedListener(this);
        } else {
            autoContinueLayout.setVisibility(View.GONE);
            autoContinueDivider.setVisibility(View.GONE);
        }

        // Defaults to false. It controls both the parking settings title below and the whole
        // parking sound row.
        boolean isShowNotificationBlock = params.getParamBoolean("MyAccountScreen_ShowNotificationBlock", false);

        // The parking settings title is only replaced when Zazti, auto-continue and the
        // notification block are all enabled; in any other case the layout's own text stays.
        if (viewModel.isZaztiServiceEnabled() && viewModel.isAutoContinueAllowed()) {
            if (isShowNotificationBlock) {
                ((TextView) rootView.findViewById(R.id.parking_settings_title)).setText(strings.getServerString("SettingsScreen_ParkingSettings"));
            }
        }

        ((TextView) rootView.findViewById(R.id.notification_title)).setText(strings.getServerString("updates_and_publications_confirmation"));

        RelativeLayout parkingSoundLayout = rootView.findViewById(R.id.parking_sound_layout);

        View parkingSoundDivider = rootView.findViewById(R.id.parking_sound_divider);
        parkingSoundSwitch = rootView.findViewById(R.id.parking_sound_switch);

        // The parking sound switch has no case of its own in onCheckedChanged; its changes reach
        // the view model only through the final onSwitchChanged call.
        if (isShowNotificationBlock) {
            parkingSoundLayout.setVisibility(View.VISIBLE);
            parkingSoundDivider.setVisibility(View.VISIBLE);

            ((TextView) rootView.findViewById(R.id.parking_sound_title)).setText(strings.getServerString("SettingsScreen_ParkingSoundIndication"));

            parkingSoundSwitch.setOnCheckedChangedListener(this);

            if (utils.isMinScreenDensity(requireContext())) {
                parkingSoundSwitch.setOffBackgroundDrawable(R.drawable.switch_off_new);
                parkingSoundSwitch.setOnBackgroundDrawable(R.drawable.switch_on_new);
                parkingSoundSwitch.setThumbOffBackgroundDrawable(R.drawable.switch_thumb_off);
                parkingSoundSwitch.setThumbOnBackgroundDrawable(R.drawable.switch_thumb_on);
            }

            if (AccessibilityUtils.INSTANCE.isTouchExplorationEnabled2(requireContext())) {
                parkingSoundSwitch.setContentDescription(strings.getServerString("SettingsScreen_ParkingSoundIndication"));
                parkingSoundSwitch.setAccessibilityLabel(strings.getServerString("SettingsScreen_ParkingSoundIndication"), true);
            }
        } else {
            parkingSoundLayout.setVisibility(View.GONE);
            parkingSoundDivider.setVisibility(View.GONE);
        }

        // The same parameter is read again in applyAccount, which also requires the account to
        // allow simple edits before the row is shown.
        boolean isMarketingUpdates = params.getParamBoolean("AppGeneral_IsMarketingUpdates", false);

        marketingLayout = rootView.findViewById(R.id.marketing_layout);
        marketingDivider = rootView.findViewById(R.id.marketing_divider);

        if (isMarketingUpdates) {
            marketingLayout.setVisibility(View.VISIBLE);
            marketingDivider.setVisibility(View.VISIBLE);

            // This is the only place marketingSwitch gets a value, so every later use of it
            // depends on this branch having run.
            marketingSwitch = rootView.findViewById(R.id.marketing_switch);
            marketingSwitch.setAccessibilityTexts(
                    strings.getServerString("Accessibility_General_SwitchOn"),
                    strings.getServerString("Accessibility_General_SwitchOff"),
                    strings.getServerString("Accessibility_General_Switch")
            );

            if (utils.isMinScreenDensity(requireContext())) {
                marketingSwitch.setOffBackgroundDrawable(R.drawable.switch_off_new);
                marketingSwitch.setOnBackgroundDrawable(R.drawable.switch_on_new);
                marketingSwitch.setThumbOffBackgroundDrawable(R.drawable.switch_thumb_off);
                marketingSwitch.setThumbOnBackgroundDrawable(R.drawable.switch_thumb_on);
            }

            marketingSwitch.setOnCheckedChangedListener(this);

            if (AccessibilityUtils.INSTANCE.isTouchExplorationEnabled2(requireContext())) {
                marketingSwitch.setContentDescription(strings.getServerString("updates_and_publications_confirmation"));
                marketingSwitch.setAccessibilityLabel(strings.getServerString("updates_and_publications_confirmation"), true);
            }
        } else {
            marketingLayout.setVisibility(View.GONE);
            marketingDivider.setVisibility(View.GONE);
        }


        // General Settings
        ((PTextView) rootView.findViewById(R.id.general_settings_title)).setText(strings.getServerString("SettingsScreen_GeneralSetting"));

        // Unlike the notification and marketing flags, the privacy policy and accessibility rows
        // default to shown when the parameter is absent.
        boolean showPrivacyPolicy = params.getParamBoolean("MyAccount_ShowPrivacyPolicy", true);

        // Privacy Policy
        RelativeLayout ppLayout = rootView.findViewById(R.id.privacy_policy_layout);

        View ppDivider = rootView.findViewById(R.id.privacy_policy_divider);

        if (showPrivacyPolicy) {
            ppDivider.setVisibility(View.VISIBLE);
            ppLayout.setVisibility(View.VISIBLE);

            ((TextView) rootView.findViewById(R.id.title_privacy_policy)).setText(strings.getServerString("SettingsScreen_PrivacyPolicy"));

            ppLayout.setOnClickListener(this);
        } else {
            ppDivider.setVisibility(View.GONE);
            ppLayout.setVisibility(View.GONE);
        }

        boolean showAccessibility = params.getParamBoolean("MyAccount_ShowAccessibility", true);

        // Accessibility
        RelativeLayout accessibilityLayout = rootView.findViewById(R.id.asscessibility_layout);

        View accessibilityDivider = rootView.findViewById(R.id.accessiblity_divider);

        if (showAccessibility) {
            accessibilityDivider.setVisibility(View.VISIBLE);
            accessibilityLayout.setVisibility(View.VISIBLE);

            ((TextView) rootView.findViewById(R.id.title_accessiblity)).setText(strings.getServerString("SettingsScreen_Accessibility"));

            accessibilityLayout.setOnClickListener(this);
        } else {
            accessibilityDivider.setVisibility(View.GONE);
            accessibilityLayout.setVisibility(View.GONE);
        }

        // PT registration
        ptLayout = rootView.findViewById(R.id.pt_layout);

        RelativeLayout ptRegistrationLayout = rootView.findViewById(R.id.pt_registration);
        RelativeLayout ptDisconnectLayout = rootView.findViewById(R.id.pt_disconnect);

        ((PTextView) rootView.findViewById(R.id.pt_title)).setText(strings.getServerString("Settings_PT_Title"));
        ((PTextView) rootView.findViewById(R.id.disconnect_title)).setText(strings.getServerString("Settings_PT_Disconnect"));
        ((PTextView) rootView.findViewById(R.id.pt_register_title)).setText(strings.getServerString("Settings_PT_TermsOfUse"));

        // Both PT rows get listeners even when the block is hidden; a hidden row cannot receive
        // taps, so these only matter once applyAccount shows the block.
        ptRegistrationLayout.setOnClickListener(this);
        ptDisconnectLayout.setOnClickListener(this);

        ((TextView) rootView.findViewById(R.id.tv_share_logs)).setText(strings.getServerString("Settings_ShareLogs"));
        RelativeLayout shareLayout = rootView.findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(this);
        // The share-logs row and its divider are hidden on every call, even though its click
        // listener is attached.
        shareLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.share_divider).setVisibility(View.GONE);


        ((TextView) rootView.findViewById(R.id.title_logout)).setText(strings.getServerString("SettingsScreen_Logout"));
        RelativeLayout logoutLayout = rootView.findViewById(R.id.logout_layout);
        logoutLayout.setOnClickListener(this);

        // Terms of Use
        ((PTextView) rootView.findViewById(R.id.terms_acceptance)).setText(strings.getServerString("Settings_TermsOfUse"));
        RelativeLayout acceptanceLayout = rootView.findViewById(R.id.acceptance_layout);
        acceptanceLayout.setOnClickListener(this);

        // Called last, after rootView has been fully populated.
        setupVersionText();
    }

    /**
     * Observers are registered before loadData is called, so every emission triggered by the load
     * reaches this view. getViewLifecycleOwner is only valid here because onCreateView has already
     * returned a view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeViewModel();
        // Closes any soft keyboard left open by the previous screen.
        utils.hideKeyboard(requireActivity());

        viewModel.loadData();
    }

    @Override
    public void onCheckedChanged(PSwitch ps, boolean isChecked) {
        String actionName;
        switch (ps.getId()) {
            case R.id.auto_continue_switch:
                actionName = isChecked ? "" : getString(R.string.Analytics_ActionName_MyAccount_AutoContinueMenu_Disable_Popup);
                analytics.logEvent(actionName);
                break;
            case R.id.parked_switch:
                // Turning the switch on asks the view model to schedule iParked; turning it off
                // writes the OFF state straight away. updateParkedSchedule later treats any state
                // other than OFF as checked.
                if (isChecked) {
                    viewModel.scheduleIParked();
                } else {
                    viewModel.setIParkedScheduleState(IParkedScheduleState.OFF);
                }
                break;
            case R.id.zazti_switch:
                // The Zazti state is saved and any parking-active warning is shown before the
                // analytics event is logged.
                onZaztiSwitchChanged(isChecked);

                actionName = getString(R.string.Analytics_ActionName_MyAccount_ZAZTI) + "_" + isChecked;
                analytics.logEvent(actionName);
                break;

            case R.id.marketing_switch:
                // The event name is the marketing action name followed by "_true" or "_false".
                actionName = getString(R.string.Analytics_ActionName_MyAccount_MarketingSwitch) + "_" + isChecked;
                analytics.logEvent(actionName);
                break;
            default:
                break;
        }

        // Because this runs after the switch block, view model calls made in that block, such as
        // setZaztiOn, have already happened when onSwitchChanged is called.
        viewModel.onSwitchChanged(ps.getId(), isChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_layout:
                navigateToDetails();
                break;
            case R.id.logout_layout:
                showLogoutDialog();
                break;
            case R.id.privacy_policy_layout:
                // The link is looked up by its description. If no link matches, the exception is
                // only printed and nothing opens.
                try {
                    AppLink pp = AppLinksProvider.getInstance()
                            .getAppLink("PrivacyPolicy", AppLinksProvider.AppLinkSearchKey.DESCRIPTION);

                    // The close button is turned off on the link object before it is opened, so
                    // the opened page shows no close control.
                    pp.setCloseButtonVisible(false);
                    appLinkNavigator.openAppLink(pp, SourceEnum.OTHER_UI_CLICK, null);
                } catch (AppLinkNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.acceptance_layout:
                // The terms URL comes from the TermsOfUse_General parameter and is opened in the
                // global web view destination with the "URL" type.
                String url = params.getParam("TermsOfUse_General", "");
                NavHostFragment.findNavController(this).navigate(
                        MainGraphDirections.actionGlobalWebView(url, "", "URL")
                );

                break;
            case R.id.asscessibility_layout:
                try {
                    AppLink pp = AppLinksProvider.getInstance()
                            .getAppLink("Accessibility", AppLinksProvider.AppLinkSearchKey.DESCRIPTION);
                    pp.setCloseButtonVisible(false);
                    appLinkNavigator.openAppLink(pp, SourceEnum.OTHER_UI_CLICK, null);
                } catch (AppLinkNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.share_layout:
                viewModel.shareLogs();
                break;
            case R.id.bt_open_map:
                NavUtils.navigateToMainMap(NavHostFragment.findNavController(this), new MainMapType.MaPango());
                break;
            case R.id.bt_show_info:
                // Builds a debug info dialog when tapped; the message parts are joined with " | ",
                // and the version text is built by the same helper that setupVersionText uses.
                final AlertDialog dialog = new AlertDialog.Builder(requireActivity()).create();
                dialog.setTitle("App Info");
                String message = utils.getAppVersionText(viewModel.getAppVersion()) + " | ";
                message += "Device Screen Density: " + utils.getDeviceScreenDensity(requireContext()) + " | ";
                message += "Debug: false | ";
                message += "Analytics: true | ";
                // loadLanguages is called before getLanguages and getLanguagesVersion read the
                // language data shown in the message.
                viewModel.loadLanguages();
                message += "Languages: " + viewModel.getLanguages() + ", Version " + viewModel.getLanguagesVersion();
                message += "Locale: " + getResources().getConfiguration().locale;

                // The message goes through Html.fromHtml, so any markup it contains is rendered
                // instead of shown as raw text.
                dialog.setMessage(Html.fromHtml(message));
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        NavHostFragment.findNavController(MyAccountFragment.this).popBackStack();
                    }
                });
                dialog.show();
                break;
            case R.id.bt_remove_flags:
                // The toast is shown right after the view model call, without waiting for any
                // result.
                viewModel.removeFlaggedData();
                Toast.makeText(requireContext(), "Flagged data removed!", Toast.LENGTH_SHORT).show();
                break;

            case R.id.auto_continue_info_image:
                showAutoContinueInfo();
                break;
            case R.id.zazti_info_image:
                showZaztiInfo();
                break;
            // Only reachable when iParked is allowed, because that is the only case in which
            // initViews attaches this listener.
            case R.id.parked_layout:
                NavHostFragment.findNavController(this).navigate(
                        MyAccountFragmentDirections.actionMyAccountToIParked()
                );
                break;
            case R.id.pt_registration:
                openPtRegistration();
                break;
            case R.id.pt_disconnect:
                // Disconnecting is handled entirely by the view model; the PT block is hidden
                // again only if a later account emission no longer reports Registered.
                viewModel.disconnectPt();
                break;
            case R.id.bluetooth_layout:
                // The view model may answer through its Bluetooth LiveData, for example with an
                // enable request that ends up in requestBluetoothEnable.
                viewModel.onBluetoothRowClick();
                break;
            default:
                // Any id without a case, including the version text, only logs the view's resource
                // name.
                PLogger.log(TAG, "Please implement click for view with id " + getResources().getResourceName(v.getId()));
                break;

        }
    }

    @Override
    protected void setupToolbar(PToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
        toolbar.setToolbarTitle(strings.getServerString("ParkingScreen_MyAccountSettings"));
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        toolbar.setToolbarMenuClickListener(null);
        toolbar.setBackClickListener(this);
    }

    /**
     * The version text gets this fragment as its click listener, but onClick has no case for it,
     * so a tap only reaches the logging default branch.
     */
    private void setupVersionText(){
        String version = utils.getAppVersionText(viewModel.getAppVersion());

        TextView tvVersion = rootView.findViewById(R.id.tv_version);
        tvVersion.setText(version);

        tvVersion.setOnClickListener(this);
    }

    private void showZaztiInfo() {
        // Both info rows pass a link key with an empty type argument, while openPtRegistration
        // passes a real URL with the "URL" type.
        openLink("zazti_automati_general_info", strings.getServerString("Parking_Zazti_Info_Title"), "");
    }

    private void showAutoContinueInfo(){
        openLink("AutoParkingContinue_info", strings.getServerString("AutoContinueParking_Information_Popup_Title"), "");
    }


    /**
     * Shows the Bluetooth row only when Zazti is allowed for the account and the view model
     * reports Zazti Bluetooth as available; every other combination hides the row and its divider.
     * For example, allowed is true and Bluetooth is not available, so the row is GONE; allowed is
     * false, so the row is GONE without asking about Bluetooth.
     */
    private void updateZaztiSection(boolean accountAllowZazti) {

        if(accountAllowZazti){
        boolean zaztiDeviceBluetoothAvailable = viewModel.isZaztiBluetoothAvailable();

        if(zaztiDeviceBluetoothAvailable) {
            bluetoothLayout.setVisibility(View.VISIBLE);
            bluetoothDivider.setVisibility(View.VISIBLE);
        }else{
            bluetoothLayout.setVisibility(View.GONE);
                bluetoothDivider.setVisibility(View.GONE);
        }
        }else{
            bluetoothLayout.setVisibility(View.GONE);
            bluetoothDivider.setVisibility(View.GONE);
        }
    }

    /**
     * When Zazti is allowed, the switch is enabled and shows the stored state. When it is not, the
     * switch is only made non-interactive and keeps whatever checked state it had before.
     */
    private void updateZaztiSwitch(boolean accountAllowZazti) {
        if (accountAllowZazti) {
            zaztiSwitch.setEnabled(true);
            zaztiSwitch.setSwitchEnabled(true);

            boolean isZaztiOn = viewModel.isZaztiOn();
            if (isZaztiOn) {
                // Cleared only when the stored state is on, just before setChecked shows that
                // state on the switch.
                userToggleAllowed = false;
            }

            zaztiSwitch.setChecked(isZaztiOn);
        } else {
            zaztiSwitch.setSwitchEnabled(false);
        }
    }

    private void updateAutoContinueSwitch() {
        // This only ever disables the switch; nothing here turns it back on, so once disabled it
        // stays disabled until the view is rebuilt.
        if (!viewModel.isAutoContinueAvailable()) {
            autoContinueSwitch.setSwitchEnabled(false);
        }
    }

    /**
     * Recomputes the account-dependent rows on every account emission. Zazti is shown when the
     * extra registration status is Registered, or when the server allows Zazti and the service is
     * enabled. For example, server allows false and extra registration Registered gives showZazti
     * true, so the switch is enabled.
     */
    private void applyAccount(PangoAccount account) {
        boolean accountAllowZazti = account.isZaztiAllowedFromServers() && viewModel.isZaztiServiceEnabled();
        boolean extraRegistered = false;
        // A null extra registration status is logged and counts as not registered.
        if (account.getExtraRegistrationStatus() != null) {

            if (account.getExtraRegistrationStatus() == PangoAccount.ExtraRegistrationStatus.Registered) {
                extraRegistered = true;
            }
        } else {
            PLogger.log(TAG, "extraRegistrationStatus is null");
        }

        // Any PT status other than Registered, null included, hides the whole public-transport
        // block.
        if (account.getPtStatus() == PangoAccount.PtStatus.Registered) {
            ptLayout.setVisibility(View.VISIBLE);
        } else {
            ptLayout.setVisibility(View.GONE);
        }

        boolean showZazti = (extraRegistered || accountAllowZazti);

        // The switch is updated before the Bluetooth row, and both use the same showZazti value,
        // so the two always agree about whether Zazti is available.
        updateZaztiSwitch(showZazti);

        updateAutoContinueSwitch();

        updateZaztiSection(showZazti);

        // Marketing updates section
        boolean isMarketingUpdates = params.getParamBoolean("AppGeneral_IsMarketingUpdates", false);

        // Checking the parameter again ensures marketingSwitch was looked up in initViews before
        // setChecked is called on it.
        if (account.isAllowedEditAccountSimple() && isMarketingUpdates) {
            marketingLayout.setVisibility(View.VISIBLE);
            marketingDivider.setVisibility(View.VISIBLE);

            marketingSwitch.setChecked(viewModel.isMarketingUpdatesOn());
        } else {
            marketingLayout.setVisibility(View.GONE);
            marketingDivider.setVisibility(View.GONE);
        }

        // The info block first becomes visible here, after the first non-null account has been
        // applied.
        infoLayout.setVisibility(View.VISIBLE);
        // Re-reads the stored iParked state so the switch follows changes made while the screen
        // was open.
        updateParkedSchedule(viewModel.getIParkedScheduleState());
    }

    private void updateParkedSchedule(IParkedScheduleState scheduleInfo) {
        // Every state except OFF shows the switch as on.
        parkedSwitch.setChecked(scheduleInfo != IParkedScheduleState.OFF);
    }


    private void showLogoutDialog() {
        String title;

        String messageIfParkingActive = strings.getServerString("AccountDetails_Logout_Question_Parking_Active");
        String messageIfParkingNotActive = strings.getServerString("AccountDetails_Disconnect_Question");

        // The message depends on the last reported parking state: one version for when parking is
        // active, another for when it is not.
        String message = parkingActive ? messageIfParkingActive : messageIfParkingNotActive;
        String ok = strings.getServerString("AppGeneral_DisconnectApp");
        String cancel = strings.getServerString("AppGeneral_Back");
        title = "";

        // The dialog has the "log_out_dialog" id and an empty title. The confirm and cancel labels
        // come from server strings, and the remaining flags and zeros are passed in the order
        // DialogData expects.
        DialogData data = new DialogData(
                "log_out_dialog",
                message,
                title,
                ok,
                cancel,
                true,
                true,
                false,
                true,
                0, 0, 0);
        // Only shows the dialog; this method does not log the user out.
        showDialog(data);
    }

    private void openPtRegistration() {
        String title = strings.getServerString("PTRegistration_Title");
        // Unlike the info links, this passes the URL supplied by the view model and the "URL" type
        // to openLink.
        openLink(viewModel.getPtRegistrationUrl(), title, "URL");
    }

    private void navigateToDetails() {
        NavHostFragment.findNavController(this).navigate(
                MyAccountFragmentDirections.actionMyAccountToAccountDetails()
        );
    }

    /**
     * Turning Zazti on saves the on state and, if parking is active, also shows an information
     * message, but the switch stays on. Turning it off saves the off state and then tells the view
     * model to stop Zazti.
     */
    private void onZaztiSwitchChanged(boolean isChecked) {
        // Warn the user when zazti is turned on while parking is active

        if (isChecked) {
            if (parkingActive) {
                String info = strings.getServerString("AccountDetails_Zazti_On_While_Parking_Active");
                // The false argument is passed to showInfoMessage together with the warning text.
                showInfoMessage(info, false);
            }

            viewModel.setZaztiOn(true);
        } else {
            viewModel.setZaztiOn(false);
            viewModel.stopZazti();
        }

        // Runs for both on and off, after the view model has been updated.
        userToggleAllowed = true;
    }

    /**
     * Reads the auto-continue and parking sound states from the view model again. Both switches
     * are looked up in initViews whatever the flags say, so this works even when their rows are
     * hidden.
     */
    private void refreshSwitches() {
        autoContinueSwitch.setChecked(viewModel.isAutoContinueOn());
        parkingSoundSwitch.setChecked(viewModel.isParkingSoundOn());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so both switches match the stored values after returning from
        // another destination.
        refreshSwitches();
    }

    private void registerBluetoothLauncher() {
        // Results are delivered to onBluetoothEnableResult through the method reference.
        bluetoothEnableLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onBluetoothEnableResult);
    }

    private void onBluetoothEnableResult(ActivityResult result){
        // Only an accepted request redraws the row right away; if the user declines, the row keeps
        // its old text until another Bluetooth event arrives.
        if(result.getResultCode() == Activity.RESULT_OK) {
            updateBluetoothRow();
        }
    }

    /**
     * Picks a subtitle in priority order: a device is chosen with permissions granted and
     * Bluetooth on; permissions are missing; Bluetooth is off; otherwise the subtitle is hidden.
     * The text color is reset to the secondary color at the start of each call, so a danger color
     * from an earlier call does not remain once the problem is gone.
     */
    private void updateBluetoothRow() {
        // Check BT permissions
        boolean hasPerms = PermissionUtils.hasPermissions(requireContext());

        bluetoothSubtitle.setVisibility(View.VISIBLE);
        bluetoothSubtitle.setTextColor(
                ContextCompat.getColor(bluetoothSubtitle.getContext(), R.color.secondary_color)
        );

        if (hasPerms && viewModel.hasSelectedBluetoothDevice() && viewModel.isBluetoothEnabled()) {
            // Produces text in the form "<already chosen label>: <device name>".
            String btStatus = String.format("%s: %s",
                    strings.getServerString("Zazti_BlueTooth_MyAccount_Button_AlreadyChoosen"),
                    viewModel.getSelectedBluetoothDeviceName()
            );

            bluetoothSubtitle.setText(btStatus);

        } else if (!hasPerms) {

            bluetoothSubtitle.setText(
                    strings.getServerString("MyAccount_BluetoothRow_WarningNoBtPermissionsSubtitle")
            );
            bluetoothSubtitle.setTextColor(
                    ContextCompat.getColor(bluetoothSubtitle.getContext(), R.color.danger_color)
            );

        } else if (!viewModel.isBluetoothEnabled()) {

            bluetoothSubtitle.setText(
                    strings.getServerString("ZaztiDialog_MissingBT_Subtitle")
            );

            bluetoothSubtitle.setTextColor(
                    ContextCompat.getColor(bluetoothSubtitle.getContext(), R.color.danger_color)
            );
        } else{
            bluetoothSubtitle.setVisibility(View.GONE);
        }


        // The done icon depends only on isBluetoothSetupDone, not on the subtitle branch above;
        // INVISIBLE keeps its space in the row.
        bluetoothIcon.setVisibility(
                viewModel.isBluetoothSetupDone() ? View.VISIBLE : View.INVISIBLE
        );
    }


    private void onAccountChanged(PangoAccount account) {
        // Null emissions are ignored, so the rows keep the state they got from the last account.
        if (account != null) {
            applyAccount(account);
        }
    }

    private void onParkingActiveChanged(Boolean active) {
        // A null value leaves the previous parkingActive value in place.
        if (active != null) {
            parkingActive = active;
        }
    }

    private void onTrackingChanged(Boolean isUserTracking) {
        if (isUserTracking != null) {
            // Starts or stops tracking with TAG as the key; null is ignored.
            if (isUserTracking) {
                trackingManager.startTracking(TAG);
            } else {
                trackingManager.stopTracking(TAG);
            }
        }
    }
    private void onMarketingChanged(Boolean active) {
        // Null is ignored; a non-null value sets the switch directly.
        if (active != null) {
            marketingSwitch.setChecked(active);
        }
    }

    private void navigateToRoute(RouterEnum route) {
        // A null route is ignored. Routes other than the three below fall through the switch and
        // do nothing.
        if (route == null) {
            return;
        }

        // The two flags of the login action separate the cases: LOGIN passes (false, false), SMS
        // passes (true, false), and NO_CAR_LOGIN passes (false, true).
        switch (route) {
            case LOGIN:
                NavHostFragment.findNavController(MyAccountFragment.this).navigate(
                        MyAccountFragmentDirections.actionMyAccountToLogin(false, false));
                break;
            case SMS:
                NavHostFragment.findNavController(MyAccountFragment.this).navigate(
                        MyAccountFragmentDirections.actionMyAccountToLogin(true, false));
                break;
            case NO_CAR_LOGIN:
                NavHostFragment.findNavController(MyAccountFragment.this).navigate(
                        MyAccountFragmentDirections.actionMyAccountToLogin(false, true));
                break;
        }
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();

        viewModel.getTracking().observe(getViewLifecycleOwner(), this::onTrackingChanged);

        viewModel.getAccount().observe(getViewLifecycleOwner(), this::onAccountChanged);

        viewModel.getParkingActive().observe(getViewLifecycleOwner(), this::onParkingActiveChanged);

        viewModel.getMarketingUpdates().observe(getViewLifecycleOwner(), this::onMarketingChanged);

        viewModel.getRoute().observe(getViewLifecycleOwner(), this::navigateToRoute);

        viewModel.getBluetoothState().observe(getViewLifecycleOwner(), this::onBluetoothStateChanged);

        viewModel.getBluetoothDevices().observe(getViewLifecycleOwner(), this::onBluetoothDevicesChanged);

        viewModel.getBluetoothRefresh().observe(getViewLifecycleOwner(), this::onBluetoothRefresh);

        viewModel.getBluetoothEnableRequest().observe(getViewLifecycleOwner(), this::requestBluetoothEnable);
    }

    private void onBluetoothStateChanged(BluetoothState state) {
        updateBluetoothRow();
    }

    /**
     * The set's contents are not read; any change only triggers a redraw of the row.
     */
    private void onBluetoothDevicesChanged(Set devices) {
        updateBluetoothRow();
    }

    /**
     * The event carries no value; receiving it is the only signal.
     */
    private void onBluetoothRefresh(Void refreshEvent) {
        updateBluetoothRow();
    }

    /**
     * Starts the system request to turn Bluetooth on through the launcher registered in onCreate,
     * and the answer comes back in onBluetoothEnableResult.
     */
    private void requestBluetoothEnable(Void event) {
        Intent intent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE
        );
        bluetoothEnableLauncher.launch(intent);
    }

    @Override
    public Class<MyAccountVM> getViewModelClass() {
        return MyAccountVM.class;
    }

    /** The logout dialog's answer, sent as a simple_dialog event: approved, the view model logs out. */
    private String logoutDialogListenerId;

    @Override
    public void onStart() {
        super.onStart();
        logoutDialogListenerId = com.talberel.pangoandroid.base.broadcastevent.EventManager.getInstance().registerListener(
                requireContext(), (context, intent) -> {
                    if (intent.getIntExtra("simple_dialog_action", -1)
                            == com.talberel.pangoandroid.dialogs.PSimpleDialog.SimpleDialogAction.POSITIVE.ordinal()) {
                        viewModel.onDialogAction(intent.getStringExtra("simple_dialog_action_type"));
                    }
                }, "simple_dialog");
    }

    @Override
    public void onStop() {
        com.talberel.pangoandroid.base.broadcastevent.EventManager.getInstance().unregisterListener(requireContext(),
                logoutDialogListenerId);
        super.onStop();
    }

    @Override
    public void onBackClicked() {
        NavHostFragment.findNavController(this).popBackStack();
    }
}
