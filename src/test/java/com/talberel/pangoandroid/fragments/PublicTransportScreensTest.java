package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.mlkit.vision.barcode.Barcode;
import com.talberel.pangoandroid.PTRegistrationJavaScriptInterface;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.barcode.FrameMetadata;
import com.talberel.pangoandroid.dialogs.PSimpleDialog;
import com.talberel.pangoandroid.dialogs.PermissionMessageDialog;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.PStatusDialogModel;
import com.talberel.pangoandroid.viewstate.PTEmailViewState;
import com.talberel.pangoandroid.viewstate.PTIdentificationViewState;
import com.talberel.pangoandroid.viewstate.PTNameViewState;
import com.talberel.pangoandroid.vm.PTRegistrationVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

/**
 * Public transport as the app opens it (its app link in MainActivity): the registration page from the link the server
 * gives, the page's camera request and its scanned code, and the permissions dialog before it, in the app started
 * by the shared rig against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicTransportScreensTest {

    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
    }

    @After
    public void tearDown() throws Exception {
        rig.stop();
    }

    /** The screen on top: the last dialog shown, else the screen. */
    private Fragment top() {
        List<Fragment> fragments = rig.shown().getParentFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** The app link the side menu and the app's links open public transport with. */
    private void openPublicTransport() {
        AppLink link = new AppLink();
        link.setUniversalLinkName("PangoPublicTransportation");
        rig.activity.navigateToAppLink(link, null);
        rig.idle();
    }

    private PTRegistrationVM viewModel() {
        return new ViewModelProvider(rig.activity).get(PTRegistrationVM.class);
    }

    @Test
    public void registrationPageOpensFromTheServersLinkAndGetsTheScannedCodeBack() throws Exception {
        shadowOf(rig.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        openPublicTransport();
        assertEquals(R.id.webViewPTRegistrationFragment, rig.destination());
        WebViewPTRegistrationFragment screen = (WebViewPTRegistrationFragment) top();
        WebView page = screen.requireView().findViewById(R.id.fragment_pt_webview);
        String link = rig.server.baseUrl() + "pt/activate/" + rig.accountManager.getAccountId();
        rig.await(() -> link.equals(shadowOf(page).getLastLoadedUrl()));

        // the page asks for the camera with its texts: the scanner shows them over the page
        ((PTRegistrationJavaScriptInterface) shadowOf(page).getJavascriptInterface("pangoAPI"))
                .pangoOpenCamera("Scan your card", "1234 5678", "Trouble?", "Call us", "031234567");
        rig.await(() -> screen.requireView().findViewById(R.id.pt_barcode).getVisibility() == View.VISIBLE);
        assertEquals("Scan your card", ((TextView) screen.requireView().findViewById(R.id.tv_header_text_pt)).getText().toString());
        assertEquals(View.INVISIBLE, page.getVisibility());

        // a code read: the page gets it back (as a quoted string) and shows again
        screen.onScanSuccess(null, Collections.singletonList(barcode("12\"34")), new FrameMetadata(1, 1, 0, 0),
                screen.requireView().findViewById(R.id.graphic_overlay));
        rig.idle();
        assertEquals("javascript:pangoCameraCallback(\"12\\\"34\");", shadowOf(page).getLastLoadedUrl().trim());
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void theFlashTurnsOnAgainWhenTheScannerIsClosedAndOpenedAgain() throws Exception {
        shadowOf(rig.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        openPublicTransport();
        WebViewPTRegistrationFragment screen = (WebViewPTRegistrationFragment) top();
        WebView page = screen.requireView().findViewById(R.id.fragment_pt_webview);
        rig.await(() -> shadowOf(page).getJavascriptInterface("pangoAPI") != null);
        PTRegistrationJavaScriptInterface api = (PTRegistrationJavaScriptInterface) shadowOf(page).getJavascriptInterface("pangoAPI");
        View barcode = screen.requireView().findViewById(R.id.pt_barcode);
        View flash = screen.requireView().findViewById(R.id.iv_flash_pt);

        api.pangoOpenCamera("Scan your card", "1234 5678", "Trouble?", "Call us", "031234567");
        rig.await(() -> barcode.getVisibility() == View.VISIBLE);
        screen.onClick(flash);
        CharSequence turnedOn = flash.getContentDescription();
        // closed with the flash on, then opened again: the next tap turns it on
        screen.onClick(screen.requireView().findViewById(R.id.iv_back_pt));
        rig.idle();
        api.pangoOpenCamera("Scan your card", "1234 5678", "Trouble?", "Call us", "031234567");
        rig.await(() -> barcode.getVisibility() == View.VISIBLE);
        screen.onClick(flash);
        assertEquals(turnedOn, flash.getContentDescription());
        screen.onClick(screen.requireView().findViewById(R.id.iv_back_pt));
        rig.idle();
    }

    @Test
    public void permissionsDialogAsksLocationThenCameraAndGoesOnToThePage() throws Exception {
        openPublicTransport();
        assertEquals(R.id.pTPermissionsDialog, rig.destination());
        DialogFragment dialog = (DialogFragment) top();

        allow(dialog, "pre_permissions_ptregistration_location", Manifest.permission.ACCESS_FINE_LOCATION, 249);
        allow(dialog, "pre_permissions_ptregistration_camera", Manifest.permission.CAMERA, 181);

        assertEquals(R.id.webViewPTRegistrationFragment, rig.destination());
    }

    /** Location refused, then refused for good: the settings dialog asks instead, and its answer reaches the screen, which opens the app's settings. */
    @Test
    public void aPermissionRefusedForGoodIsSentToTheAppsSettings() throws Exception {
        openPublicTransport();
        DialogFragment dialog = (DialogFragment) top();
        goOn(dialog);
        dialog.onRequestPermissionsResult(249, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        viewModel().checkPermissions();
        goOn(dialog);
        PSimpleDialog settings = (PSimpleDialog) dialog.getChildFragmentManager().findFragmentByTag(PSimpleDialog.TAG);
        settings.requireView().findViewById(R.id.dialog_positive).performClick();
        rig.idle();
        Intent started = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
    }

    /** Goes on from the explanation of the permission, as the user does. */
    private void goOn(DialogFragment dialog) throws Exception {
        rig.await(() -> dialog.getChildFragmentManager().findFragmentByTag(PermissionMessageDialog.TAG) != null);
        dialog.getChildFragmentManager().findFragmentByTag(PermissionMessageDialog.TAG).requireView()
                .findViewById(R.id.btn_permission_allow).performClick();
        rig.idle();
    }

    @Test
    public void withoutAnAnswerFromTheServerNoPageLoadsAndTheGeneralErrorLeadsBackToParking() throws Exception {
        rig.server.stop();
        shadowOf(rig.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        openPublicTransport();
        rig.await(() -> rig.destination() == R.id.fuelling_status_dialog);
        PStatusDialogModel error = (PStatusDialogModel) top().requireArguments().getSerializable("status_model");
        assertTrue(error.getCanCancel());
        WebView page = rig.shown().requireView().findViewById(R.id.fragment_pt_webview);
        assertNull(shadowOf(page).getLastLoadedUrl());
        top().requireView().findViewById(R.id.tv_status_button).performClick();
        rig.idle();
        assertEquals(R.id.navigation_parking, rig.destination());
    }

    @Test
    public void permissionsAreCheckedLocationFirstAndOnlyBothGrantedGoOn() throws Exception {
        openPublicTransport();
        PTRegistrationVM vm = viewModel();
        assertEquals("pre_permissions_ptregistration_location", vm.getPermissionDialogData().getValue().getScreenName());
        shadowOf(rig.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        vm.checkPermissions();
        assertEquals("pre_permissions_ptregistration_camera", vm.getPermissionDialogData().getValue().getScreenName());
        shadowOf(rig.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(rig.app).grantPermissions(Manifest.permission.CAMERA);
        vm.checkPermissions();
        assertEquals("pre_permissions_ptregistration_location", vm.getPermissionDialogData().getValue().getScreenName());
        assertNull(vm.getSuccessEvent().getValue());
        shadowOf(rig.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        vm.checkPermissions();
        assertEquals(Boolean.TRUE, vm.getSuccessEvent().getValue());
    }

    @Test
    public void registrationFormChecksIdCheckDigitEmailAndNamesBeforeSending() throws Exception {
        openPublicTransport();
        PTRegistrationVM vm = viewModel();
        // while ID checks are off every ID is refused
        vm.onInputChanged(R.id.tabby_register_id_factor, "123456782");
        assertTrue(vm.getIdentificationViewState().getValue() instanceof PTIdentificationViewState.Error);
        vm.setIdValidationDisabled(false);
        for (String wrong : new String[]{"", "123456789", "1234567820"}) {
            vm.onInputChanged(R.id.tabby_register_id_factor, wrong);
            assertTrue(wrong, vm.getIdentificationViewState().getValue() instanceof PTIdentificationViewState.Error);
        }
        // a short number is padded with zeros ("18" is 000000018) before its check digit is checked
        vm.onInputChanged(R.id.tabby_register_id_factor, "18");
        assertEquals(PTIdentificationViewState.ValidData.INSTANCE, vm.getIdentificationViewState().getValue());
        rig.await(() -> Boolean.TRUE.equals(vm.getSuccessEvent().getValue()));
        assertEquals("18", vm.getIdentification());

        vm.onInputChanged(R.id.tabby_register_email_factor, "me@example");
        assertTrue(vm.getEmailViewState().getValue() instanceof PTEmailViewState.Error);
        vm.onInputChanged(R.id.tabby_register_email_factor, "me@example.com");
        assertEquals(PTEmailViewState.ValidData.INSTANCE, vm.getEmailViewState().getValue());
        assertEquals("me@example.com", vm.getContactEmail());

        vm.onInputChanged(R.id.tabby_register_et_first_name, "Al");
        vm.onInputChanged(R.id.tabby_register_et_last_name, "L");
        assertEquals(PTNameViewState.InvalidData.INSTANCE, vm.getNameViewState().getValue());
        vm.onInputChanged(R.id.tabby_register_et_last_name, "Li");
        assertEquals(PTNameViewState.ValidData.INSTANCE, vm.getNameViewState().getValue());
    }

    /** The explanation for the permission shows; going on asks the system, and the user grants it. */
    private void allow(DialogFragment dialog, String screenName, String permission, int requestCode) throws Exception {
        rig.await(() -> dialog.getChildFragmentManager().findFragmentByTag(PermissionMessageDialog.TAG) != null);
        PermissionMessageDialog explanation =
                (PermissionMessageDialog) dialog.getChildFragmentManager().findFragmentByTag(PermissionMessageDialog.TAG);
        assertEquals(screenName, ((com.talberel.pangoandroid.entities.PermissionDialogData)
                explanation.requireArguments().getSerializable("permission_dialog_data")).getScreenName());
        explanation.requireView().findViewById(R.id.btn_permission_allow).performClick();
        rig.idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(rig.activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, asked.requestedPermissions);
        shadowOf(rig.app).grantPermissions(permission);
        dialog.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        rig.idle();
        assertTrue(explanation.isRemoving() || !explanation.isAdded());
    }

    /** ML Kit's barcode, holding the raw value read. */
    private static Barcode barcode(String rawValue) {
        Class<?> source = com.google.mlkit.vision.barcode.internal.zzj.class;
        Object values = Proxy.newProxyInstance(source.getClassLoader(), new Class[]{source},
                (proxy, method, args) -> method.getReturnType() == String.class ? rawValue
                        : method.getReturnType() == int.class ? 0 : null);
        return new Barcode((com.google.mlkit.vision.barcode.internal.zzj) values);
    }
}
