package com.lorvivel.dashboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import com.lorvivel.dashboard.SdkScreenTestBase;
import com.lorvivel.dashboard.fragment.login.ConfirmPhoneFragment;
import com.lorvivel.dashboard.fragment.login.LoginPhoneFragment;
import com.lorvivel.resources.authentication.AuthenticateCallBack;
import com.lorvivel.resources.authentication.AuthenticateData;
import com.lorvivel.sdk.object.AuthenticationRequest;
import com.lorvivel.sdk.object.BaseAuthenticationRequest.AuthenticationType;
import com.lorvivel.sdk.object.Permission;
import com.lorvivel.standalonesdk.R;
import com.lorvivel.wtf.AuthorizedAppStore;
import com.lorvivel.wtf.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubs.lorvivel.LorvivelServer;

@RunWith(RobolectricTestRunner.class)
public class SignInActivitiesTest extends SdkScreenTestBase {

    private static final String PHONE = "+972501234567";

    @Before
    public void setUp() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        server.defineEvent("e1", "arrivedHome", "Arrived home");
    }

    private void openScreen(AuthenticationType type) {
        openScreen(type, PHONE);
    }

    /** Asks the client to sign in through the given screen, with the phone number the app hands it. */
    private void openScreen(AuthenticationType type, String phone) {
        AuthenticationRequest request = new AuthenticationRequest(new ArrayList<Permission>(), type);
        request.setPhone(phone);
        assertTrue(client.authenticate(request, new AuthenticateCallBack() {
            @Override
            public void onSuccess(AuthenticateData data) {
                heard.add(data);
            }

            @Override
            public void onFailure(int errorCode) {
                heard.add(errorCode);
            }
        }));
    }

    private void assertSignedIn(ActivityController<?> screen) throws InterruptedException {
        await(() -> !heard.isEmpty());
        LorvivelServer.User user = server.users().get(0);
        assertEquals(PHONE, user.phone);
        AuthenticateData data = (AuthenticateData) heard.get(0);
        assertEquals(user.id, data.getLorvivelUserId());
        assertEquals(data.getAccessToken(), SettingsManager.getInstance(context).getToken());
        assertTrue(SettingsManager.getInstance(context).isLoggedIn());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void theFullScreenSignsInWithPhoneCodeAndApproval() throws Exception {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature("0a0b0c")};
        openScreen(AuthenticationType.FullAuthenticationUi);
        final ActivityController<AppAuthenticationActivity> screen =
                Robolectric.buildActivity(AppAuthenticationActivity.class, startedScreen()).setup();
        final AppAuthenticationActivity activity = screen.get();

        await(() -> activity.getAuthorizedApp() != null);
        activity.findViewById(R.id.message_spitter_positive_btn).performClick();
        await(() -> current(activity) instanceof LoginPhoneFragment);
        activity.findViewById(R.id.lorvivel_sdk_next).performClick();
        runCommands();
        await(() -> current(activity) instanceof ConfirmPhoneFragment);

        ((EditText) activity.findViewById(R.id.lorvivel_sdk_code_input)).setText(server.sentCode(PHONE));
        current(activity).getView().findViewById(R.id.lorvivel_sdk_next).performClick();
        runCommands();
        await(() -> AuthorizedAppStore.getInstance(context).getToken(appUid) != null);
        assertTrue(server.users().get(0).approvedApps.containsKey(appUid));
        runCommands();
        assertSignedIn(screen);
    }

    private static androidx.fragment.app.Fragment current(AppAuthenticationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_activity_fragments_container);
    }

    @Test
    public void theLightScreenSignsInWithTheCodeFromTheSms() throws Exception {
        openScreen(AuthenticationType.LightAuthenticationUi);
        ActivityController<AppAuthenticationLightActivity> screen =
                Robolectric.buildActivity(AppAuthenticationLightActivity.class, startedScreen()).setup();

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_number)).setText(server.sentCode(PHONE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertSignedIn(screen);
    }

    @Test
    public void theLightScreenAsksForAPhoneWrittenWithSpaces() throws Exception {
        openScreen(AuthenticationType.LightAuthenticationUi, "+972 50 123 4567");
        ActivityController<AppAuthenticationLightActivity> screen =
                Robolectric.buildActivity(AppAuthenticationLightActivity.class, startedScreen()).setup();

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        await(() -> dialog.findViewById(R.id.phone_number).isEnabled());
        ((EditText) dialog.findViewById(R.id.phone_number)).setText(PHONE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> server.sentCode(PHONE) != null && dialog.findViewById(R.id.phone_number).isEnabled());
        ((EditText) dialog.findViewById(R.id.phone_number)).setText(server.sentCode(PHONE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertSignedIn(screen);
    }

    @Test
    public void aWrongCodeIsRefusedAndCancellingReportsIt() throws Exception {
        openScreen(AuthenticationType.LightAuthenticationUi);
        ActivityController<AppAuthenticationLightActivity> screen =
                Robolectric.buildActivity(AppAuthenticationLightActivity.class, startedScreen()).setup();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String wrong = server.sentCode(PHONE).equals("0000") ? "1111" : "0000";
        ((EditText) dialog.findViewById(R.id.phone_number)).setText(wrong);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final TextInputLayout layout = dialog.findViewById(R.id.text_input_layout_phone_number);
        await(() -> layout.getError() != null);
        assertTrue(layout.getError().toString().startsWith("401"));
        assertFalse(screen.get().isFinishing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !heard.isEmpty());
        assertEquals(5, heard.get(0));
        assertTrue(screen.get().isFinishing());
        assertFalse(SettingsManager.getInstance(context).isLoggedIn());
    }
}
