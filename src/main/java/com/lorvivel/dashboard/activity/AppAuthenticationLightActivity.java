/*
 * Runs a phone-number sign-in for an app inside one dialog that is reused for two screens: phone
 * entry, then SMS code entry. onCreate checks the intent extras, builds the dialog, registers
 * receivers and starts a metadata request. When that request succeeds, the app's permissions are
 * fetched, the app record is stored and, if the phone number was injected, it is submitted at
 * once. The authenticate response either carries a confirmation token, which switches the dialog
 * to code entry, or an access token and user id, which go straight to saveCredentials. After
 * credentials are stored, a location-permission prompt or an event-definition sync runs. A
 * matching event-definition-done broadcast then ends the activity through finishWithSuccess, while
 * failures report through finishWithError.
 */
package com.lorvivel.dashboard.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Telephony;
import androidx.annotation.NonNull;
import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lorvivel.android.database.AuthorizedAppsTable;
import com.lorvivel.android.service.CommandService;
import com.lorvivel.android.statealert.StateAlertManager;
import com.lorvivel.android.utils.Analytics;
import com.lorvivel.android.utils.AppInitializer;
import com.lorvivel.android.utils.LocationReporter;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.dashboard.view.widget.RobotoLightTextView;
import com.lorvivel.gms.BasePriority;
import com.lorvivel.networkproxy.data.response.AppMetadataResponse;
import com.lorvivel.networkproxy.data.response.AuthenticationResponse;
import com.lorvivel.networkproxy.data.response.AuthorizedAppData;
import com.lorvivel.resources.authentication.AuthenticateData;
import com.lorvivel.sdk.callbacks.GetPermissionsRequestCallbacks;
import com.lorvivel.sdk.config.LorvivelConsts;
import com.lorvivel.sdk.object.BaseResponseData;
import com.lorvivel.sdk.object.Permission;
import com.lorvivel.standalonesdk.R;
import com.lorvivel.wtf.AppMetadataCommand;
import com.lorvivel.wtf.AuthenticateCommand;
import com.lorvivel.wtf.AuthenticationConfig;
import com.lorvivel.wtf.AuthenticationRequest;
import com.lorvivel.wtf.AuthenticationTask;
import com.lorvivel.wtf.AuthorizedAppStore;
import com.lorvivel.wtf.CodeConfirmationCommand;
import com.lorvivel.wtf.CodeConfirmationConfig;
import com.lorvivel.wtf.CodeConfirmationRequest;
import com.lorvivel.wtf.EventDefinitionsSync;
import com.lorvivel.wtf.PermissionsManager;
import com.lorvivel.wtf.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class AppAuthenticationLightActivity extends Activity {

    /**
     * Built once in buildDialog; the phone step and the SMS code step both reuse it and its input
     * views, changing the title, hint, input filters and button listeners.
     */
    private AlertDialog dialog;
    private String appId;
    /**
     * Holds the phone number during the first step and the SMS code during the second;
     * submitSmsCode reads the code from here.
     */
    private EditText phoneInput;
    private TextInputLayout phoneInputLayout;
    private ProgressBar progressBar;
    private TextSwitcher linkSwitcher;
    private AuthorizedAppData appData;
    /**
     * Filled by the permissions callback; the authenticate request and finishWithSuccess both read
     * it, so they rely on that callback having run first.
     */
    private ArrayList<Permission> permissions;
    /**
     * Set when the SMS receiver extracts a code before authToken exists, so that the authenticate
     * success handler can submit the code once the token arrives.
     */
    private boolean awaitingSmsCode;

    /**
     * Confirmation token from the authenticate response; it stays null until then, and the SMS
     * receiver checks it to choose between submitting now and deferring.
     */
    private String authToken = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            // Both the app id and phone number extras must be present, though the phone number may
            // be empty; otherwise the activity logs the problem and closes without calling
            // finishWithError.
            if ((intent == null) || !(intent.hasExtra("com.lorvivel.android.EXTRA_APP_ID") && intent.hasExtra("com.lorvivel.android.EXTRA_PHONE_NUMBER"))) {
                Logger.log(getApplicationContext(), Logger.Level.ERROR, Logger.Category.AUTHENTICATION,
                        Logger.Type.EXCEPTION, "AppAuthenticationLightActivity", "onCreate()","Malformed Intent");
                finish();
            } else {
                appId = intent.getExtras().getString("com.lorvivel.android.EXTRA_APP_ID");

                // Must run before the phone extra is applied, because buildDialog creates
                // phoneInput.
                buildDialog();

                String phoneNumber = getIntent().getExtras().getString("com.lorvivel.android.EXTRA_PHONE_NUMBER");
                // Only a non-empty value that passes isGlobalPhoneNumber is prefilled; the same
                // test below decides between showing the phone dialog and submitting the number
                // automatically once permissions load.
                if (!TextUtils.isEmpty(phoneNumber) && PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
                    phoneInput.setText(phoneNumber);
                }

                IntentFilter filter = new IntentFilter("com.lorvivel.android.ACTION_AUTHENTICATION_COMPLETE");
                filter.addAction("com.lorvivel.android.ACTION_EVENT_DEFINITION_DONE");
                // Registered as not exported, so only broadcasts from this app reach
                // authCompleteReceiver; it listens for both actions but acts only on the
                // event-definition one.
                ContextCompat.registerReceiver(this, authCompleteReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

                // Asynchronous; its success chain calls setLoading and may call
                // authenticateWithPhone, both of which touch the views built above.
                fetchAppMetadata();

                // The SMS listener is registered only when RECEIVE_SMS is already granted; without
                // it the user types the code by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
                    IntentFilter filterSms = new IntentFilter();
                    filterSms.addAction("android.provider.Telephony.SMS_RECEIVED");
                    registerReceiver(smsReceiver, filterSms);
                }

                if (!TextUtils.isEmpty(phoneNumber) && PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
                    trackStep("Start authentication process by phone injection");
                } else {
                    trackStep("Start authentication process with phone by user");
                    // Shows the dialog with its inputs disabled; they stay disabled until the
                    // permissions callback calls setLoading(false).
                    showPhoneDialog();
                }
            }
        } catch (Exception e) {
            // Any exception during setup closes the activity without calling finishWithError, so
            // no failure broadcast is sent.
            Log.e(AppAuthenticationLightActivity.class.getSimpleName(), e.toString());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Dismissing here avoids leaking the dialog window once the activity is gone.
            dialog.dismiss();
            unregisterReceiver(authCompleteReceiver);
        } catch (Exception e) {
            // Ignored: the dialog or receiver may not exist
        }

        // The catch covers the case where the SMS receiver was never registered, for example when
        // the permission was granted after onCreate ran.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            try {
                unregisterReceiver(smsReceiver);
            } catch (Exception e) {
                // Ignored: the receiver may not be registered
            }
        }
    }

    /**
     * First network step, a GET for the app's metadata keyed by appId; success hands the response
     * to fetchPermissions, and failure ends with the server error code.
     */
    private void fetchAppMetadata() {
        new AppMetadataCommand(
                new AuthenticationTask(AppAuthenticationLightActivity.this, AuthenticationConfig.DEFAULT, Request.Method.GET, new ResponseCallback() {
                    @Override
                    public void onResultSuccess(BaseResponseData responseData, Object retainedObject) {
                        Logger.log(getApplicationContext(), Logger.Level.INFO, Logger.Category.AUTHENTICATION,
                                Logger.Type.CALLBACK, "AppAuthenticationLightActivity", "getAppMetadata()","SUCCESS");
                        AppMetadataResponse response = (AppMetadataResponse) responseData;
                        fetchPermissions(response);
                    }

                    @Override
                    public void onResultError(String errorMessage, Object retainedObject) {
                        Logger.log(getApplicationContext(), Logger.Level.ERROR, Logger.Category.AUTHENTICATION,
                                Logger.Type.CALLBACK, "AppAuthenticationLightActivity", "getAppMetadata()","FAILED: " + errorMessage);
                        finishWithError(LorvivelConsts.ERROR_SERVER_ERROR);
                    }
                }), appId
        ).execute();
    }

    private void fetchPermissions(final AppMetadataResponse response) {
        PermissionsManager permissionsManager = new PermissionsManager(this);
        // Reads the app id from the intent again rather than from the appId field; both hold the
        // same extra.
        permissionsManager.getPermissions(getIntent().getExtras().getString("com.lorvivel.android.EXTRA_APP_ID"), new GetPermissionsRequestCallbacks() {
            @Override
            public void onSuccess(List<Permission> permissions) throws RemoteException {
                // Stored as this activity's own list; the authenticate request and
                // finishWithSuccess read it later.
                AppAuthenticationLightActivity.this.permissions = new ArrayList<>(permissions);
                appData = new AuthorizedAppData(response.name, appId,
                        response.imageUrl, response.getPackageName(), response.getDescription(), response.type);
                // The app record is saved locally before the package check, so it is stored even
                // when the check below fails.
                AuthorizedAppsTable.getInstance().insert(AppAuthenticationLightActivity.this, appData);
                // Continues only when the running package matches the package registered for the
                // app, or when running inside com.lorvivel.weave; otherwise it logs setup guidance
                // and fails with the package-name error.
                if (getPackageName().equals(response.getPackageName()) || "com.lorvivel.weave".equals(getPackageName())) {
                    setLoading(false);
                    // A non-empty field here means the number came from the intent, because the
                    // user could not type into it before now, so the number is submitted without
                    // user action.
                    if (!TextUtils.isEmpty(phoneInput.getText())) {
                        authenticateWithPhone("Authorize from phone injection");
                    }
                } else {
                    Log.e("Lorvivel", "Can't authenticate with Lorvivel since the current package name : '" + getPackageName() + "' does NOT match the package you've specified on the lorvivel dev site : '" + response.getPackageName() + "'.    Go to " + "https://dev.example/console/apps, to your application, and change 'Application Package Name' under 'TECH INFO' to : '" + getPackageName() + "'");
                    finishWithError(LorvivelConsts.ERROR_PACKAGE_NAME_NOT_AS_DEFINED_IN_LORVIVEL_DEV_SITE);
                }
            }

            @Override
            public void onFailure(Bundle result, int errorCode) throws RemoteException {
                trackStep("Failed to finished authentication for a new user");
                finishWithError(LorvivelConsts.ERROR_SERVER_ERROR);
            }

            @Override
            public android.os.IBinder asBinder() {
                return null;
            }
        });
    }

    private void authenticateWithPhone(String step) {
        // An empty field shows the invalid-number error and sends nothing; no format check is made
        // here.
        if (TextUtils.isEmpty(phoneInput.getText())) {
            phoneInputLayout.setError(getString(R.string.lorvivel_sdk_error_msg_invalidate_phone_number));
        } else {
            trackStep(step);
            phoneInputLayout.setError(null);
            // Disables the inputs and buttons while the request runs; the error path re-enables
            // them.
            setLoading(true);
			// Device identifier sent along with the phone number, time zone, app id, app secret,
			// permission list and device details.
			String androidId = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
            AuthenticationRequest request = new AuthenticationRequest(androidId,
                    phoneInput.getText().toString(), TimeZone.getDefault().getID(),
                    getIntent().getExtras().getString("com.lorvivel.android.EXTRA_APP_ID"),
                    getIntent().getExtras().getString("com.lorvivel.android.EXTRA_APP_SECRET"),
                    Permission.getPermissionArrayForAuthentication(permissions),
                    AppInitializer.getDeviceDetails(this));
            new AuthenticateCommand(new AuthenticationTask(
                    AppAuthenticationLightActivity.this, AuthenticationConfig.DEFAULT, Request.Method.POST, new ResponseCallback() {
                @Override
                public void onResultSuccess(BaseResponseData responseData, Object retainedObject) {
                    Logger.log(getApplicationContext(), Logger.Level.INFO, Logger.Category.AUTHENTICATION,
                            Logger.Type.CALLBACK, "AppAuthenticationLightActivity", "authenticate()","SUCCESS");
                    final AuthenticationResponse authResponse = (AuthenticationResponse) responseData;
                    // A confirmation token means an SMS code is still needed, and it takes
                    // precedence over any access token in the same response.
                    if (!TextUtils.isEmpty(authResponse.confirmationToken)) {
                        // we got token
                        authToken = authResponse.confirmationToken;
                        // Read before showSmsCodeDialog clears the field, so a code the SMS
                        // receiver already put there can be restored and submitted.
                        String pendingCode = phoneInput.getText().toString();
                        showSmsCodeDialog();
                        // An SMS arrived before the token did; now that authToken is set, the
                        // saved code is submitted and the flag is cleared.
                        if (awaitingSmsCode) {
                            phoneInput.setText(pendingCode);
                            submitSmsCode();
                            awaitingSmsCode = false;
                        }
                    } else if (!TextUtils.isEmpty(authResponse.accessToken) && !TextUtils.isEmpty(authResponse.userId)) {
                        // we got a token and the phone number was confirmed!
                        trackStep("Successfully finished authentication for a new user");
                        // An already confirmed number skips the code step; saveCredentials stores
                        // the token and starts the follow-up work.
                        saveCredentials(authResponse.accessToken, authResponse.userId);
                        if (!TextUtils.isEmpty(authResponse.userData)) {
                            AuthorizedAppStore.getInstance(AppAuthenticationLightActivity.this).setUserData(authResponse.userData);
                        }
                    } else {
                        Log.w(getClass().getSimpleName(), "server error - didn't receive token and or sdk token, or didn't receive phone confirmation");
                        finishWithError(LorvivelConsts.ERROR_SERVER_ERROR);
                    }
                }

                @Override
                public void onResultError(String errorMessage, Object retainedObject) {
                    Logger.log(getApplicationContext(), Logger.Level.ERROR, Logger.Category.AUTHENTICATION,
                            Logger.Type.CALLBACK, "AppAuthenticationLightActivity", "authenticate()","FAILED: " + errorMessage);
                    trackStep("Failed to finished authentication for a new user");
                    // Shows the server's error text under the field and re-enables the inputs so
                    // the user can retry; an injected number instead ends the flow with the
                    // injection error.
                    phoneInputLayout.setError(errorMessage);
                    setLoading(false);
                    String extraPhone = getIntent().getExtras().getString("com.lorvivel.android.EXTRA_PHONE_NUMBER");
                    if (!TextUtils.isEmpty(extraPhone) && PhoneNumberUtils.isGlobalPhoneNumber(extraPhone)) {
                        finishWithError(LorvivelConsts.ERROR_INVALID_PHONE_INJECTION_NUMBER);
                    }
                }
            }), request).execute();
        }
    }

    /**
     * Second network step: posts the code from phoneInput together with authToken; on success the
     * returned token and user id are saved just as in the direct path.
     */
    private void submitSmsCode() {
        trackStep("User pressed authorize from sms code dialog");
        final String code = phoneInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            // An empty code shows the missing-code error and sends nothing.
            phoneInputLayout.setError(getString(R.string.lorvivel_sdk_phone_code_missing));
        } else {
            setLoading(true);
            phoneInputLayout.setError(null);
            new CodeConfirmationCommand(
                    new AuthenticationTask(AppAuthenticationLightActivity.this, CodeConfirmationConfig.DEFAULT, Request.Method.POST, new ResponseCallback() {
                @Override
                public void onResultSuccess(BaseResponseData responseData, Object retainedObject) {
                    Logger.log(getApplicationContext(), Logger.Level.INFO, Logger.Category.AUTHENTICATION,
                            Logger.Type.CALLBACK, "AppAuthenticationLightActivity", "sendCodeConfirmation()","SUCCESS");
                    trackStep("Successfully finished authentication for an existing user");
                    // Re-enables the inputs, though saveCredentials disables them again right
                    // after while its follow-up work runs.
                    setLoading(false);
                    AuthenticationResponse response = (AuthenticationResponse) responseData;
                    if (!TextUtils.isEmpty(response.userData)) {
                        AuthorizedAppStore.getInstance(AppAuthenticationLightActivity.this).setUserData(response.userData);
                    }
                    saveCredentials(response.accessToken, response.userId);
                }

                @Override
                public void onResultError(String errorMessage, Object retainedObject) {
                    Logger.log(getApplicationContext(), Logger.Level.ERROR, Logger.Category.AUTHENTICATION,
                            Logger.Type.CALLBACK, "AppAuthenticationLightActivity", "sendCodeConfirmation()","FAILED: " + errorMessage);
                    trackStep("Failed to finished authentication for an existing user");
                    setLoading(false);
                    phoneInputLayout.setError(errorMessage);
                }
            }),
                    new CodeConfirmationRequest(code),
                    authToken
            ).execute();
        }
    }

    /**
     * Ends the flow: an event-definition-done broadcast naming this app's package triggers
     * finishWithSuccess, and the authentication-complete action it also receives is ignored.
     */
    private BroadcastReceiver authCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("com.lorvivel.android.ACTION_EVENT_DEFINITION_DONE")) {
                // appData is null until the permissions callback runs, so an earlier broadcast is
                // ignored.
                if (AppAuthenticationLightActivity.this.appData != null &&
                        AppAuthenticationLightActivity.this.appData.mPackageName.equals(intent.getStringExtra("com.lorvivel.android.EXTRA_PACKAGE"))) {
                    finishWithSuccess();
                }
            }
        }
    };

    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Each PDU becomes one SmsMessage, and each one is checked separately.
                SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                for (SmsMessage sms : messages) {
                    String code = extractCode(sms.getMessageBody());
                    // Only exactly four digits count as a code: 'Your lorvivel code 4821' gives
                    // '4821', while a lorvivel message with no digits gives an empty string and is
                    // skipped.
                    if (!TextUtils.isEmpty(code) && code.length() == 4) {
                        phoneInput.setText(code);
                        trackStep("Receive sms automatically");
                        // Submits at once when the token is already known; otherwise the code
                        // waits in phoneInput with awaitingSmsCode set for the authenticate
                        // handler.
                        if (authToken != null) {
                            submitSmsCode();
                        } else {
                            awaitingSmsCode = true;
                        }
                    }
                }
            }
        }

        // Keeps only the digits of a message that mentions lorvivel
        private String extractCode(String msg) {
            // The keyword match ignores case; a null, empty or non-matching message yields an
            // empty string.
            if (msg == null || msg.length() == 0 || !msg.toLowerCase().contains("lorvivel")) {
                return "";
            }

            // Removes every non-digit, so all digits are joined: 'lorvivel 12 code 34' becomes
            // '1234'.
            return msg.replaceAll("[^0-9]+", "");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for request code 1789 are inspected; a granted fine-location permission
        // starts high-accuracy location reporting and clears the matching state alert.
        if (requestCode == 1789) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                        LocationReporter.getInstance().start(this, BasePriority.PriorityLevel.PRIORITY_HIGH_ACCURACY);
                        StateAlertManager.getInstance().removeNotification(this, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                }
            }
        }

		// Runs for every permission result, whatever its request code or outcome, matching the
		// direct sync in saveCredentials; the activity then waits for the event-definition-done
		// broadcast.
		EventDefinitionsSync.getInstance().sync(getApplicationContext(), appData.mAppId);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * show=true shows the spinner and disables the input and both buttons; getButton returns null
     * until the dialog has been shown, which is why the checks are needed.
     */
    private void setLoading(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        phoneInput.setEnabled(!show);
        if (dialog != null) {
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setEnabled(!show);
            }

            button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (button != null) {
                button.setEnabled(!show);
            }
        }
    }

    private void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.LorvivelAlertDialogCustom);
        View view = LayoutInflater.from(this).inflate(R.layout.lorvivel_sdk_custom_dialog, null);
        builder.setView(view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        phoneInput = (EditText) view.findViewById(R.id.phone_number);
        phoneInputLayout = (TextInputLayout) view.findViewById(R.id.text_input_layout_phone_number);
        linkSwitcher = (TextSwitcher) view.findViewById(R.id.switcher_link);

        linkSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.lorvivel_sdk_fade_in_long));
        linkSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.lorvivel_sdk_fade_out_long));
        // The switcher builds its current and next text views through this factory.
        linkSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                return new RobotoLightTextView(AppAuthenticationLightActivity.this);
            }
        });
        // The first message includes the host app's label; showSmsCodeDialog later replaces it
        // with the masked-number text.
        linkSwitcher.setText(getString(R.string.lorvivel_sdk_phone_message, getApplicationInfo().loadLabel(getPackageManager()).toString()));

        // set dummy listeners
        DialogInterface.OnClickListener dummyButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };

        // Not cancelable, so back presses and outside taps cannot close it; the negative button is
        // the way out and reports user cancellation.
        builder.setCancelable(false)
                .setPositiveButton(getString(R.string.lorvivel_sdk_link_my_phone), dummyButtonListener)
                .setNegativeButton(getString(R.string.lorvivel_sdk_dialog_cancel), dummyButtonListener);

        dialog = builder.create();
    }

    /**
     * Buttons are fetched only after dialog.show(), because getButton returns null before the
     * dialog is shown.
     */
    private void showPhoneDialog() {
        TextView titleView = (TextView) dialog.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setSingleLine(false);
        }
        dialog.show();
        dialog.setTitle(getString(R.string.lorvivel_sdk_link_phone, getApplicationInfo().loadLabel(getPackageManager()).toString()));
        phoneInputLayout.setHint(getString(R.string.lorvivel_sdk_phone));

        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authenticateWithPhone("User pressed authorize from phone dialog");
            }
        });

        // Inputs stay disabled until the permissions callback re-enables them, so nothing can be
        // submitted before the permissions are known.
        setLoading(true);
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackStep("User pressed cancel from phone dialog");
                finishWithError(LorvivelConsts.ERROR_USER_CANCELED_AUTHENTICATION);
            }
        });

        // Any editor action, such as the keyboard's done key, submits the number just like the
        // positive button.
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                authenticateWithPhone("User pressed authorize from phone dialog");
                return true;
            }
        });
    }

    private void showSmsCodeDialog() {
        trackStep("Show sms code dialog for existing user");

        // If the activity is already closing when the token arrives, the flow ends with the
        // cancelled error instead of showing the dialog.
        if (isFinishing() || isDestroyed()) {
            finishWithError(LorvivelConsts.ERROR_AUTHENTICATE_CANCELLED_BY_USER);
            return;
        }

        dialog.show();
        setLoading(false);
		
        // The field still holds the phone number here; only its last four characters are shown, so
        // +15551234567 appears as *****4567.
        String usersPhone = phoneInput.getText().toString();
        String phone = getString(R.string.lorvivel_sdk_phone_sent1) + " <b>*****" + usersPhone.substring(usersPhone.length() - 4, usersPhone.length()) + "</b>. "+ getString(R.string.lorvivel_sdk_phone_sent3);
        linkSwitcher.setText(Html.fromHtml(phone));
        // The same field is reused for the code: it is cleared, limited to four characters and set
        // to numeric input, matching the four-digit codes the SMS receiver accepts.
        phoneInput.setText(null);
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInputLayout.clearFocus();
        phoneInputLayout.setHint(getString(R.string.lorvivel_sdk_code_from_sms_hint));
        dialog.setTitle(getString(R.string.lorvivel_sdk_verify_title));

        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setText(getString(R.string.lorvivel_sdk_verify));
        // Replaces the phone-step listener, so the positive button now submits the code.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSmsCode();
            }
        });

        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackStep("User pressed cancel from sms code dialog");
                finishWithError(LorvivelConsts.ERROR_USER_CANCELED_AUTHENTICATION);
            }
        });

        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submitSmsCode();
                return true;
            }
        });
    }

    /**
     * Stores the user id and the per-app access token, keeps the inputs disabled, starts
     * CommandService with command 51, then either opens the location permission dialog or syncs
     * event definitions.
     */
    private void saveCredentials(String accessToken, String userId) {
        AuthorizedAppStore.getInstance(getApplicationContext()).setUserId(userId);
        AuthorizedAppStore.getInstance(getApplicationContext()).setAccessToken(appData.mAppId, accessToken);
        setLoading(true);

        Intent intentSync = new Intent(AppAuthenticationLightActivity.this, CommandService.class);
        intentSync.putExtra("com.lorvivel.android.EXTRA_COMMAND", 51);
        startService(intentSync);

        // When a permission dialog is opened, the sync runs later from onRequestPermissionsResult
        // instead.
        if (!StateAlertManager.getInstance().openPermissionDialog(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            EventDefinitionsSync.getInstance().sync(getApplicationContext(), appData.mAppId);
        }
    }

    public void finishWithSuccess() {
        // Each Permission is turned into a JSON string for the result payload.
        ArrayList<String> permissionsAsJson = new ArrayList<String>();
        for (int i = 0; i < permissions.size(); i++) {
            permissionsAsJson.add(permissions.get(i).toJson().toString());
        }
        final AuthenticateData authenticateData = new AuthenticateData(
                AuthorizedAppStore.getInstance(this).getAccessToken(appData.mAppId),
                AuthorizedAppStore.getInstance(this).getUserId(), permissionsAsJson
        );

        Intent intent = new Intent("com.lorvivel.android.SDK_AUTHENTICATE_SUCCESSFUL");
        // Limited to this app's own package, so only receivers in this app get the full
        // AuthenticateData.
        intent.setPackage(getPackageName());
        intent.putExtra("com.lorvivel.android.SDK_AUTHENTICATE_DATA", authenticateData);
        sendBroadcast(intent);

        // A second intent, used only as the activity result, carries the token and user id as
        // plain extras; the authentication time is recorded before the activity finishes.
        intent = new Intent("com.lorvivel.android.SDK_AUTHENTICATE_SUCCESSFUL");
        intent.putExtra("com.lorvivel.android.EXTRA_TOKEN", authenticateData.getAccessToken());
        intent.putExtra("com.lorvivel.android.EXTRA_USER_LORVIVEL_ID", authenticateData.getLorvivelUserId());
        AuthorizedAppStore.getInstance(this).setAuthenticationTime(System.currentTimeMillis());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void finishWithError(int errorCode) {
        // The failure broadcast has no package set, and the error code is also used as the
        // activity result code.
        Intent intent = new Intent("com.lorvivel.android.SDK_AUTHENTICATE_FAILED");
        intent.putExtra("com.lorvivel.android.SDK_AUTHENTICATE_DATA", errorCode);
        sendBroadcast(intent);
        setResult(errorCode);
        finish();
    }

    private void trackStep(String title) {
        // Each step is tagged with the label 'Authentication Version5', because the concatenation
        // adds no space before the number.
        Analytics.getInstance().track(this, title, "Authentication Version" + 5);
    }
}
