/*
 * Login screen: it collects a phone number and a car number, hands them to LoginVM, and shows the
 * view model's LiveData on the views as field errors, focus moves, a progress indicator and an
 * activity restart after a language change. onCreate reads the navigation flags and onCreateView
 * builds the views through initViews. onActivityCreated then chooses between an account refresh,
 * automatic no-car login or nothing, and wires the observers. onPause clears the flags so they act
 * only once. A language picker popup hangs off the language button, and picking a server
 * environment in the radio group stores it and restarts the whole process through BootActivity.
 */
package com.talberel.pangoandroid.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.activities.BootActivity;
import com.talberel.pangoandroid.adapters.LanguagesAdapter;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.data.PSettings;
import com.talberel.pangoandroid.entities.ServerEnvironment;
import com.talberel.pangoandroid.entities.SupportedLanguage;
import com.talberel.pangoandroid.enums.EditTextViewFieldType;
import com.talberel.pangoandroid.utils_and_helpers.AccessibilityUtils;
import com.talberel.pangoandroid.utils_and_helpers.CarNumberHelper;
import com.talberel.pangoandroid.views.PCarEditTextWithCloseView;
import com.talberel.pangoandroid.views.PEditTextWithCloseView;
import com.talberel.pangoandroid.views.PTextView;
import com.talberel.pangoandroid.vm.LoginVM;

/**
 * The fragment is its own listener for clicks, editor actions, popup item clicks, popup dismissal
 * and radio-group changes. Each callback tells its source apart by view id or by the single popup
 * it serves.
 */
public class LoginFragment extends PBaseFragment<LoginVM> implements View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Used as the key for showing and hiding the progress indicator, so a show and its matching
     * hide use the same tag.
     */
    public static final String TAG = LoginFragment.class.getSimpleName();

    private PCarEditTextWithCloseView carEditText;
    private PEditTextWithCloseView phoneEditText;
    private RadioGroup radioGroup;
    private LinearLayout hiddenLayout;
    private PTextView languageButton;
    private ListPopupWindow languagePopup;
    private LanguagesAdapter languagesAdapter;

    /**
     * Copied from the navigation arguments in onCreate, read once in onActivityCreated and reset
     * to false in onPause, so a later view creation does not refresh the account again.
     */
    private boolean shouldRefreshAccount;

    /**
     * Clears the errors of the previous attempt before asking the view model to log in, so only
     * errors from this attempt, delivered through the error LiveData, stay visible.
     */
    private void submitLogin() {
        phoneEditText.setError(null);
        carEditText.setError(null);

        // The car number goes through CarNumberHelper.cleanNumber, while the phone number is passed
        // as typed.
        viewModel.login(phoneEditText.getText(), CarNumberHelper.cleanNumber(carEditText.getText()));
    }

    /**
     * Finds and sets up every view of the inflated layout. It must run before onResume and the
     * observers, which use the fields it assigns.
     */
    private void initViews(final View view) {
        radioGroup = view.findViewById(R.id.rg_env);
        hiddenLayout = view.findViewById(R.id.hidden_layout);

        phoneEditText = view.findViewById(R.id.login_et_phone_number);
        phoneEditText.setCloseButtonAccessibility(stringsProvider.getServerString("Accessibility_General_Erase"));
        // The phone limit comes from a resource integer, while the car limit below comes from a
        // server parameter and falls back to 15 characters when that parameter is absent.
        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.phoneNumberMaxLength))});

        carEditText = view.findViewById(R.id.login_et_car);
        carEditText.setAccessibility(stringsProvider.getServerString("Accessibility_General_Erase"));
        carEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(paramsProvider.getParamInt("General_Regex_MaxFieldLength", 15))});

        final TextView loginButton = view.findViewById(R.id.btn_login);
        loginButton.setText(stringsProvider.getServerString("Login_LoginButton"));
        loginButton.setOnClickListener(this);

        final TextView registrationButton = view.findViewById(R.id.btn_not_registered);

        //get Languages Button
        languageButton = view.findViewById(R.id.language_button);
        languageButton.setOnClickListener(v -> onLanguageButtonClick(v));
        AccessibilityUtils.Actions.INSTANCE.setViewRole(languageButton, stringsProvider.getServerString("Accessibility_ExpandableButton"));
        // The popup is created once here and reused on every open, while its adapter is rebuilt
        // each time.
        languagePopup = new ListPopupWindow(getContext());


        // When registration is hidden, the "or" label goes too, and the button gets no text or
        // click listener, so onClick never sees its id.
        if (PSettings.hideRegistration) {
            view.findViewById(R.id.login_label_or).setVisibility(View.GONE);
            registrationButton.setVisibility(View.GONE);
        } else {
            registrationButton.setText(stringsProvider.getServerString("Login_RegistrationButton"));
            registrationButton.setOnClickListener(this);
        }

        SupportedLanguage currentLanguage = viewModel.getCurrentLanguage();
        // With no current language, the button keeps its layout text and gets no content
        // description.
        if (currentLanguage != null) {
            languageButton.setText(currentLanguage.getDisplayText());
            // Joins three pieces so a screen reader hears the current-language label, the language
            // name and the tap hint, in that order.
            String contentDescription = stringsProvider.getServerString("Accessibility_Login_CurrentLanguage") + " " + currentLanguage.getDisplayText() + ". " + stringsProvider.getServerString("Accessibility_TapToChange");
            languageButton.setContentDescription(contentDescription);
        }

    }

    /**
     * @return desired width of `listAdapter`.
     */
    private int measureAdapterWidth(ListAdapter listAdapter) {
        // Measures every row with unbounded specs and returns the widest measured width, which
        // becomes the popup width. An empty adapter yields 0.
        int maxWidth = 0;
        View view = null;

        // Don't constrain the size of our measuring views

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        final int count = listAdapter.getCount();
        int oldType = 0;
        FrameLayout frameLayout = null;
        for (int i = 0; i < count; i++) {
            int type = listAdapter.getItemViewType(i);
            // A recycled view is passed back to getView only while the view type stays the same.
            // For rows of types 0, 0, 1, the second row reuses the first row's view and the third
            // starts again from null.
            if (type != oldType) {
                view = null;
                oldType = type;
            }
            // One parent is created lazily and shared by all rows, so getView always has a parent
            // to measure against.
            if (frameLayout == null) {
                frameLayout = new FrameLayout(getContext());
            }
            view = listAdapter.getView(i, view, frameLayout);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
        }

        return maxWidth;
    }

    /**
     * Schedules BootActivity to start 100 ms from now through AlarmManager, then ends the process
     * with System.exit, so the app starts again from scratch under the new settings.
     */
    private void restartApp(Context context) {
        Intent startActivity = new Intent(context, BootActivity.class);
        int mPendingIntentId = 123456;
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code before
        // creating this one, and FLAG_IMMUTABLE is required for pending intents on recent Android
        // versions.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, startActivity, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC schedules against wall-clock time. The alarm has to be set before System.exit,
        // because nothing after that call runs.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100L, mPendingIntent);
        System.exit(0);
    }


    /**
     * The arrow switches to open first. A fresh adapter is then built from the view model's
     * current language items, the popup is anchored to the tapped view and sized from the measured
     * adapter width, and the item-click and dismiss listeners point back to this fragment.
     */
    private void showLanguagePopup(View anchor) {
        // show the arrow in its open state
        setLanguageArrowOpen(true);

        languagePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_round_rect));

        // Rebuilt on every open so the list shows the current selection; onItemClick uses this
        // field to refresh it.
        languagesAdapter = new LanguagesAdapter(getContext(), viewModel.getLanguageItems());
        languagePopup.setAdapter(languagesAdapter);
        languagePopup.setAnchorView(anchor);
        languagePopup.setVerticalOffset(10);
        languagePopup.setModal(true);
        languagePopup.setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        languagePopup.setContentWidth(measureAdapterWidth(languagesAdapter));

        languagePopup.setOnItemClickListener(LoginFragment.this);
        languagePopup.show();

        // onDismiss turns the arrow back to closed, whether the popup closes after an item choice
        // or for any other reason.
        languagePopup.setOnDismissListener(this);
    }

    /**
     * Reacts to screen-reader touch exploration being turned on or off while the screen is shown.
     * It is registered in initObservers and removed in onDestroyView.
     */
    private final AccessibilityManagerCompat.TouchExplorationStateChangeListener touchExplorationListener =
            enabled -> setFocusObserverEnabled(enabled);

    /**
     * Moves input focus to the field the view model names. Null and any other field type are
     * ignored.
     */
    private final Observer<EditTextViewFieldType> focusObserver = new Observer<EditTextViewFieldType>() {
        @Override
        public void onChanged(@Nullable EditTextViewFieldType editTextViewFieldType) {
            if (editTextViewFieldType != null) {
                switch (editTextViewFieldType) {
                    case PHONE:
                        phoneEditText.requestFocus();
                        break;
                    case CAR:
                        carEditText.requestFocus();
                        break;
                }
            }
        }
    };

    private void setFocusObserverEnabled(boolean enable) {
        if (enable) {
            viewModel.getFocusFieldLiveData().removeObserver(focusObserver);
        } else {
            viewModel.getFocusFieldLiveData().observe(getViewLifecycleOwner(), focusObserver);
        }
    }

    /**
     * Swaps only slot 0 of the compound drawables for the up or down arrow resource and passes the
     * other three back unchanged. It then announces the expanded or collapsed state for
     * accessibility.
     */
    private void setLanguageArrowOpen(boolean isOpen) {
        Drawable[] drawables = languageButton.getCompoundDrawables();
        drawables[0] = ContextCompat.getDrawable(requireContext(),
                isOpen ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
        languageButton.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);

        AccessibilityUtils.Actions.INSTANCE.sendAccessibilityAnnouncement(stringsProvider.getServerString(
                isOpen ? "Accessibility_Expanded" : "Accessibility_Shrunken"), requireContext());
    }


    /************************************************
     ---------- Getters and Life Cycle Methods ------
     ************************************************/

    /**
     * The older login activity's form. The screen fills its fields from the stored login and has no
     * registration start of its own, so only the SMS code wait is passed on (the graph's argument).
     */
    public static LoginFragment newInstance(String phoneNumber, String carNumber, boolean goToRegistration, boolean showSmsValidation) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_sms_validation", showSmsValidation);
        fragment.setArguments(args);
        return fragment;
    }

    public LoginFragment() {
    }

    @Override
    public Class<LoginVM> getViewModelClass() {
        return LoginVM.class;
    }

    /**
     * Called from onActivityCreated, after the view exists, so getViewLifecycleOwner is valid and
     * the observers stop together with the view.
     */
    @Override
    public void initObservers() {
        super.initObservers();

        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), entity -> {
            // Each error goes to the field its type names. A null entity or any other type changes
            // nothing.
            if (entity != null) {
                String error = entity.getError();
                switch (entity.getType()) {
                    case PHONE:
                        phoneEditText.setError(error);
                        break;
                    case CAR:
                        carEditText.setError(error);
                        break;
                }
            }
        });

        // Each registration here is paired with the removal in onDestroyView, and initObservers
        // runs once per view, so listeners do not pile up.
        AccessibilityUtils.INSTANCE.addTouchExplorationListener(requireContext(), touchExplorationListener);
        // Starts the focus observer in the state that matches whether touch exploration is on
        // right now. Later changes arrive through touchExplorationListener.
        setFocusObserverEnabled(AccessibilityUtils.INSTANCE.isTouchExplorationEnabled2(requireContext()));

        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), isLoading -> {
            // True shows the progress indicator under TAG, false hides it, and null leaves it
            // unchanged.
            if (isLoading != null) {
                if (isLoading) {
                    progressHandler.showProgress(TAG);
                } else {
                    progressHandler.hideProgress(TAG);
                }
            }
        });

        // The SMS code is on its way: the code screen asks for it.
        viewModel.getSmsCodeSentEvent().observe(getViewLifecycleOwner(), sent ->
                NavHostFragment.findNavController(this).navigate(R.id.action_loginScreen_to_codeFragment));
        viewModel.getNoCarLoginEvent().observe(getViewLifecycleOwner(), open ->
                NavHostFragment.findNavController(this).navigate(LoginFragmentDirections.toNoCarLoginScreen(
                        viewModel.getKeptCar(), viewModel.getKeptPhone())));

        viewModel.getLanguageChangedLiveData().observe(getViewLifecycleOwner(), isLanguageChanged -> {
            if (isLanguageChanged != null && isLanguageChanged) {
                // Recreating the activity rebuilds this screen, so every text taken from
                // stringsProvider is read again after the language switch.
                requireActivity().recreate();
            }
        });
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // Set before super.onCreate, so any use of it during the base class's onCreate already
        // sees true.
        hasCustomWindow = true;
        super.onCreate(savedInstanceState);
        // Parsing is skipped when the arguments are missing or empty, because fromBundle throws if
        // either flag is absent. onPause clears the bundle, so a later onCreate of this fragment
        // finds it empty and keeps both flags false.
        if (getArguments() != null && !getArguments().isEmpty()) {
            try {
                LoginFragmentArgs loginArgs = LoginFragmentArgs.fromBundle(getArguments());
                viewModel.setShouldRefreshAccountIfTokenExpired(loginArgs.getShouldRefreshAccountIfTokenExpired());
                shouldRefreshAccount = loginArgs.getShouldRefreshAccount();
            } catch (IllegalArgumentException e) {
                // The form's bundle from newInstance holds no refresh flags, so both stay false.
            }
            // The authentication graph's flag: a login waits for its SMS code.
            if (getArguments().getBoolean("show_sms_validation")) {
                viewModel.resumeSmsValidation();
            } else if (getArguments().getBoolean("go_to_no_car_login")) {
                viewModel.loginWithoutCar();
            }
        }
        // Called after the refresh flags are passed on, so they are already set when the screen is
        // reported as created.
        viewModel.onScreenCreated();
    }

    /**
     * Inflates the layout, sets it up through initViews and paints the status and navigation bars
     * in the home status-bar colour.
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_login, container, false);

        initViews(view);

        final Window window = requireActivity().getWindow();
        if (window != null) {
            // Without this flag, the window ignores setStatusBarColor and setNavigationBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.color_home_status_bar));
            window.setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.color_home_status_bar));

            WindowInsetsControllerCompat compat = new WindowInsetsControllerCompat(window, window.getDecorView());
            compat.setAppearanceLightStatusBars(true);
            compat.setAppearanceLightNavigationBars(true);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout that holds the environment controls is hidden every time the view is created.
        hiddenLayout.setVisibility(View.GONE);
        // Auto no car login:
        final boolean isAutoNoCarLogin = paramsProvider.getParamBoolean("AppGeneral_AutoNoCarLogin", false);

        // An account refresh requested by the arguments takes priority. Automatic no-car login
        // runs only when no refresh is requested, the view model reports no-car login as
        // available, and the AppGeneral_AutoNoCarLogin parameter is true.
        if (shouldRefreshAccount) {
            viewModel.refreshAccount();
        } else if (viewModel.isNoCarLoginAvailable() && isAutoNoCarLogin) {
            viewModel.loginWithoutCar();
        }
        // Observers are attached after the login action starts. LiveData hands an observer its
        // latest value once the observer's lifecycle is active, so a value posted in between still
        // arrives.
        initObservers();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hints are set again on every resume. Phone and car numbers saved in the view model,
        // which onClick saves before opening registration, are put back into the fields, and an
        // empty saved value leaves its field untouched.
        phoneEditText.setHint(stringsProvider.getServerString("Login_PhoneNumber"));
        if (!TextUtils.isEmpty(viewModel.getPhoneNumber()))
            phoneEditText.setText(viewModel.getPhoneNumber());

        carEditText.setHint(stringsProvider.getServerString("Login_CarNumber"));
        if (!TextUtils.isEmpty(viewModel.getCarNumber()))
            carEditText.setText(viewModel.getCarNumber());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the arguments and both flags makes the refresh a one-shot: after the first
        // pause, neither onCreate nor onActivityCreated acts on the flags again.
        if (getArguments() != null) {
            getArguments().clear();
        }
        shouldRefreshAccount = false;
        viewModel.setShouldRefreshAccountIfTokenExpired(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addTouchExplorationListener in initObservers, so the listener, which holds a
        // reference to this fragment, is dropped together with the view.
        AccessibilityUtils.INSTANCE.removeTouchExplorationListener(requireContext(), touchExplorationListener);
    }

    /************************************************
     ---------- implement Listeners ----------------
     ************************************************/

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Before navigating to registration, the typed numbers are saved in the view model so
        // onResume can restore them on return. The register screen opens with isNoCarFlow set to
        // false.
        if (viewId == R.id.btn_not_registered) {
            viewModel.setCarNumber(carEditText.getText());
            viewModel.setPhoneNumber(phoneEditText.getText());
            analyticsTracker.sendEvent(getString(R.string.GaRegister));

            NavController navController = Navigation.findNavController(view);
            navController.navigate(LoginFragmentDirections.toRegisterScreen(false));
        } else if (viewId == R.id.btn_login) {
            // Login is submitted before the analytics events are sent, and the last event, sent
            // only when there is a current language, reports its short name.
            submitLogin();
            analyticsTracker.sendEvent(getString(R.string.GaAttemptToLogin));
            SupportedLanguage currentLanguage = viewModel.getCurrentLanguage();
            if (currentLanguage != null) {
                analyticsTracker.sendEventWithValue(getString(R.string.GaLoginWithLanguage), currentLanguage.getLangShortName());
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the car field submits from the keyboard, and only for the Done, Go and Send
        // actions. Returning false leaves the event unconsumed, so the system's default handling
        // still runs.
        if (textView.getId() == R.id.login_et_car) {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND)
                submitLogin();
        }
        return false;
    }

    private void onLanguageButtonClick(View v) {
        showLanguagePopup(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first fires onDismiss, which turns the arrow back to closed before the
        // language is selected.
        languagePopup.dismiss();
        LanguagesAdapter.UiItem uiItem = (LanguagesAdapter.UiItem) parent.getAdapter().getItem(position);
        // The chosen UiItem's language goes to the view model. If that changes the language, the
        // language-changed observer recreates the activity.
        viewModel.selectLanguage(uiItem.getLanguage());
        // Redraws the list so its rows show the new selection.
        if (languagesAdapter != null) {
            languagesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * set Arrow closed if ListPopupWindow is closed
     */
    @Override
    public void onDismiss() {
        setLanguageArrowOpen(false);
    }

    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, @IdRes int id) {
        // Starts from the current environment, so an id outside the four known buttons stores the
        // current value again and still restarts the app.
        ServerEnvironment environment = PSettings.serverEnvironment;

        switch (id) {
            case R.id.env_staging:
                environment = ServerEnvironment.STAGING;
                break;
            case R.id.env_development:
                environment = ServerEnvironment.DEV;
                break;
            case R.id.env_integration:
                environment = ServerEnvironment.INTEGRATION;
                break;
            case R.id.env_production:
                environment = ServerEnvironment.PRODUCTION;
                break;
        }

        // Shows progress, stores the chosen environment through the view model, then restarts the
        // process. restartApp ends with System.exit, so nothing after it runs.
        progressHandler.showProgress(TAG);
        viewModel.setServerEnvironment(environment);
        restartApp(requireActivity().getApplication());
    }
}
