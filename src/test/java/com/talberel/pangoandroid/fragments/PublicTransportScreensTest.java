package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.google.mlkit.vision.barcode.Barcode;
import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.PTRegistrationJavaScriptInterface;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.activities.BootActivity;
import com.talberel.pangoandroid.barcode.FrameMetadata;
import com.talberel.pangoandroid.coordinator.PTCoordinator;
import com.talberel.pangoandroid.dialogs.PermissionMessageDialog;
import com.talberel.pangoandroid.entities.PStatusDialogModel;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.managers.PTPermissionsHelper;
import com.talberel.pangoandroid.viewstate.PTEmailViewState;
import com.talberel.pangoandroid.viewstate.PTIdentificationViewState;
import com.talberel.pangoandroid.viewstate.PTNameViewState;
import com.talberel.pangoandroid.vm.PTRegistrationVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.Collections;

/**
 * Public transport as the app leads into it (PTCoordinator): the registration page from the link the server gives,
 * the page's camera request and its scanned code, and the permissions dialog before it. The screens come from the
 * app's Dagger graph (the fragment injector the launcher activity gets) and the main graph, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicTransportScreensTest {

    private FuelRig rig;
    private PangoAccount account;
    private AccountScreensTest.Host host;
    private NavHostFragment navHost;

    @Before
    public void setUp() throws Exception {
        rig = new FuelRig();
        account = rig.logIn("0501234567", "1234567");
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).get();
        ((App) rig.app).activityInjector().inject(boot);
        AccountScreensTest.Host.injector = boot.supportFragmentInjector();
        host = Robolectric.buildActivity(AccountScreensTest.Host.class).setup().get();
        navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost)
                .setPrimaryNavigationFragment(navHost).commitNow();
        NavController nav = navHost.getNavController();
        NavGraph graph = nav.getNavInflater().inflate(R.xml.main_graph);
        // the parking screen (the start when logged in) is not in the build: an empty screen stands there
        FragmentNavigator.Destination start = nav.getNavigatorProvider().getNavigator(FragmentNavigator.class).createDestination();
        start.setId(R.id.navigation_parking);
        start.setClassName(Fragment.class.getName());
        graph.addDestination(start);
        graph.setStartDestination(R.id.navigation_parking);
        nav.setGraph(graph, null);
        FuelRig.settle(() -> true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private Fragment top() {
        java.util.List<Fragment> fragments = navHost.getChildFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private void openPublicTransport() {
        new PTCoordinator(new PTPermissionsHelper.Factory()).start(host, android.R.id.content);
        FuelRig.settle(() -> true);
    }

    @Test
    public void registrationPageOpensFromTheServersLinkAndGetsTheScannedCodeBack() {
        shadowOf(rig.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        openPublicTransport();
        assertEquals(R.id.webViewPTRegistrationFragment, navHost.getNavController().getCurrentDestination().getId());
        WebViewPTRegistrationFragment screen = (WebViewPTRegistrationFragment) top();
        WebView page = screen.requireView().findViewById(R.id.fragment_pt_webview);
        String link = rig.server.baseUrl() + "pt/activate/" + account.getId();
        FuelRig.settle(() -> link.equals(shadowOf(page).getLastLoadedUrl()));

        // the page asks for the camera with its texts: the scanner shows them over the page
        ((PTRegistrationJavaScriptInterface) shadowOf(page).getJavascriptInterface("pangoAPI"))
                .pangoOpenCamera("Scan your card", "1234 5678", "Trouble?", "Call us", "031234567");
        FuelRig.settle(() -> screen.requireView().findViewById(R.id.pt_barcode).getVisibility() == View.VISIBLE);
        assertEquals("Scan your card", ((TextView) screen.requireView().findViewById(R.id.tv_header_text_pt)).getText().toString());
        assertEquals(View.INVISIBLE, page.getVisibility());

        // a code read: the page gets it back (as a quoted string) and shows again
        screen.onScanSuccess(null, Collections.singletonList(barcode("12\"34")), new FrameMetadata(1, 1, 0, 0),
                screen.requireView().findViewById(R.id.graphic_overlay));
        FuelRig.settle(() -> true);
        assertEquals("javascript:pangoCameraCallback(\"12\\\"34\");", shadowOf(page).getLastLoadedUrl().trim());
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void permissionsDialogAsksLocationThenCameraAndGoesOnToThePage() {
        openPublicTransport();
        assertEquals(R.id.pTPermissionsDialog, navHost.getNavController().getCurrentDestination().getId());
        DialogFragment dialog = (DialogFragment) top();

        allow(dialog, "pre_permissions_ptregistration_location", Manifest.permission.ACCESS_FINE_LOCATION, 249);
        allow(dialog, "pre_permissions_ptregistration_camera", Manifest.permission.CAMERA, 181);

        assertEquals(R.id.webViewPTRegistrationFragment, navHost.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void withoutAnAnswerFromTheServerNoPageLoadsAndTheGeneralErrorIsPublished() {
        rig.server.stop();
        shadowOf(rig.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        openPublicTransport();
        PTRegistrationVM vm = new ViewModelProvider(host).get(PTRegistrationVM.class);
        FuelRig.settle(() -> vm.getStatusDialogEvent().getValue() != null);
        PStatusDialogModel error = (PStatusDialogModel) vm.getStatusDialogEvent().getValue().getArguments().getSerializable("status_model");
        assertEquals(MainGraphDirections.actionToParkingSingle().getActionId(), error.getActionId());
        assertTrue(error.getCanCancel());
        WebView page = top().requireView().findViewById(R.id.fragment_pt_webview);
        assertNull(shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void permissionsAreCheckedLocationFirstAndOnlyBothGrantedGoOn() {
        openPublicTransport();
        PTRegistrationVM vm = new ViewModelProvider(host).get(PTRegistrationVM.class);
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
    public void registrationFormChecksIdCheckDigitEmailAndNamesBeforeSending() {
        openPublicTransport();
        PTRegistrationVM vm = new ViewModelProvider(host).get(PTRegistrationVM.class);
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
        FuelRig.settle(() -> Boolean.TRUE.equals(vm.getSuccessEvent().getValue()));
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
    private void allow(DialogFragment dialog, String screenName, String permission, int requestCode) {
        FuelRig.settle(() -> dialog.getChildFragmentManager().findFragmentByTag(PermissionMessageDialog.TAG) != null);
        PermissionMessageDialog explanation =
                (PermissionMessageDialog) dialog.getChildFragmentManager().findFragmentByTag(PermissionMessageDialog.TAG);
        assertEquals(screenName, ((com.talberel.pangoandroid.entities.PermissionDialogData)
                explanation.requireArguments().getSerializable("permission_dialog_data")).getScreenName());
        explanation.requireView().findViewById(R.id.btn_permission_allow).performClick();
        FuelRig.settle(() -> true);
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, asked.requestedPermissions);
        shadowOf(rig.app).grantPermissions(permission);
        dialog.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        FuelRig.settle(() -> true);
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
