package org.fenberex.dialmyapp.activities;

import static org.fenberex.dialmyapp.DmaTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.BlockingQueue;

import org.apache.cordova.PluginResult;
import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.fragments.DialogFragmentNoLocationAccess;
import org.fenberex.dialmyapp.userdata.DeviceIdUtil;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.webview.PageCalls;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    private DmaServer server;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    @Test
    public void placePickedOnTheMapGoesBackToThePage() throws Exception {
        server = new DmaServer();
        server.putProfile(DmaTestSupport.company("Acme", "+15550100", "http://" + server.host() + "/acme/"));
        DmaTestSupport.startWithCompany(server, "Acme");
        PageCalls page = new PageCalls("http://" + server.host() + "/acme/menu.html");

        BlockingQueue<PluginResult> answers = page.call("UI", "showMap",
                new JSONObject().put("map-profile", "Acme").put("map-lat", 32.08).put("map-long", 34.78).put("locale", "en"));
        Intent opened = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(34.78, opened.getDoubleExtra("map-long", 0), 1e-9);
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class, opened).setup().get();

        // the map's camera listener keeps its centre (the map itself needs Play services, which are not here)
        ReflectionHelpers.setField(map, "centerCoordinates", new LatLng(32.08, 34.78));
        ((android.view.View.OnClickListener) map.createEditButtonListener()).onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) map.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(map, "fragment_edit_address_edittext_address"))).setText("Dizengoff St");
        ((TextView) map.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(map, "fragment_edit_address_edittext_number"))).setText("50");
        map.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(map, "fragment_edit_address_send_location")).performClick();

        JSONObject picked = new JSONObject(PageCalls.next(answers).getMessage());
        assertEquals(32.08, picked.getDouble("lat"), 1e-9);
        assertEquals(34.78, picked.getDouble("long"), 1e-9);
        assertEquals("50, Dizengoff St", picked.getString("address"));
        assertEquals(DeviceIdUtil.getDeviceId(context()), picked.get("id"));
    }

    /** The map screen as a test opens it, with the server up and no config from a page. */
    private MapsActivity openWithoutAConfig() throws Exception {
        server = new DmaServer();
        DmaTestSupport.start(server);
        return Robolectric.buildActivity(MapsActivity.class, new Intent(context(), MapsActivity.class)).setup().get();
    }

    @Test
    public void locationOffDialogKeepsItsTitleSizeWhenTheConfigGivesNone() throws Exception {
        MapsActivity map = openWithoutAConfig();
        // shown as the map shows it when location is off, with a config that gives only the profile
        Bundle config = new Bundle();
        config.putString("map-profile", "Acme");
        Bundle args = new Bundle();
        args.putBundle("ARG_BUNDLE_CONFIG", config);
        DialogFragmentNoLocationAccess dialog = new DialogFragmentNoLocationAccess();
        dialog.setArguments(args);
        dialog.show(map.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = dialog.getView().findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(map, "fragment_dialog_no_location_access_title"));
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DialogFragmentNoLocationAccess.DEFAULT_SIZE, map.getResources().getDisplayMetrics()), title.getTextSize(), 0.01f);
    }

    @Test
    public void anInterruptedPermissionRequestDoesNotConnectTheLocationClient() throws Exception {
        MapsActivity map = openWithoutAConfig();

        // the permission dialog was cancelled: Android answers with empty arrays
        map.onRequestPermissionsResult(126, new String[0], new int[0]);
        assertNull(ReflectionHelpers.getField(map, "mGoogleApiClient"));
    }

    @Test
    public void aPlaceWithNoAddressShowsNotFoundNotThePreviousPlacesAddress() throws Exception {
        MapsActivity map = openWithoutAConfig();
        // the panel that the map fragment makes (it needs Play services), after an earlier place resolved
        TextView text = new TextView(map);
        ReflectionHelpers.setField(map, "textViewAddress", text);
        ReflectionHelpers.setField(map, "textViewAddressCity", new TextView(map));
        ReflectionHelpers.setField(map, "address", "Dizengoff St");
        ReflectionHelpers.setField(map, "addressNumber", "50");

        // the geocoder finds nothing at the new place
        ReflectionHelpers.callInstanceMethod(map, "resolveAddress", ClassParameter.from(LatLng.class, new LatLng(31.5, 34.9)));
        String notFound = map.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(map, "activity_maps_not_resolved_address"));
        DmaTestSupport.await(() -> text.isClickable());
        assertEquals(notFound, text.getText().toString());
    }
}
