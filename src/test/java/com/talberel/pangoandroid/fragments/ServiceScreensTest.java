package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talberel.pangoandroid.JavaScriptInterface;
import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.MainDialogData;
import com.talberel.pangoandroid.entities.SourceEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rates, the contact form, the web pages and the information dialogs, in the app started logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {

    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private View screen() {
        return rig.shown().requireView();
    }

    private static String text(ListView list, int row) {
        return list.getAdapter().getItem(row).toString();
    }

    @Test
    public void ratesAreListedByCityAndACityShowsItsZonesRates() throws Exception {
        rig.tapMenu("Rates");
        assertEquals(R.id.ratesFragment, rig.destination());
        ListView cities = screen().findViewById(R.id.rates_list);
        rig.await(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        assertEquals("City 1", text(cities, 0));
        assertEquals("City 2", text(cities, 1));

        cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
        rig.idle();
        assertEquals(R.id.ratesDetailsFragment, rig.destination());
        assertEquals("City 1", ((TextView) screen().findViewById(R.id.rates_details_city)).getText().toString());
        ListView zones = screen().findViewById(R.id.rates_details_zones_list);
        assertEquals(2, zones.getAdapter().getCount());
        assertTrue(text(zones, 0), text(zones, 0).startsWith("Center: 12.00 "));
        assertTrue(text(zones, 1), text(zones, 1).startsWith("Port: 8.00 "));
    }

    @Test
    public void contactMessageIsSentAndAnEmptyOneRefused() throws Exception {
        rig.navigate(R.id.navigation_personal_area, null);
        screen().findViewById(R.id.textView1).performClick();
        rig.idle();
        assertEquals(R.id.contactFragment, rig.destination());

        ((EditText) screen().findViewById(R.id.contact_et_message)).setText("   ");
        screen().findViewById(R.id.contact_btn_send).performClick();
        rig.idle();
        TextView error = screen().findViewById(R.id.contact_tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("\u05e0\u05d0 \u05dc\u05db\u05ea\u05d5\u05d1 \u05d4\u05d5\u05d3\u05e2\u05d4", error.getText().toString());

        ((EditText) screen().findViewById(R.id.contact_et_message)).setText(" The meter is broken ");
        screen().findViewById(R.id.contact_btn_send).performClick();
        rig.await(() -> rig.destination() == R.id.navigation_personal_area);
        assertEquals(1, rig.server.contactMessages().size());
        assertEquals(ScreenRig.PHONE, rig.server.contactMessages().get(0)[0]);
        assertEquals("The meter is broken", rig.server.contactMessages().get(0)[1]);
    }

    /** Taps the side menu's web item, once the menu holds the server's links, and checks its page opened. */
    private void openTheMenusWebItem() throws Exception {
        ListView drawer = rig.activity.findViewById(R.id.drawer_list);
        rig.await(() -> drawer.getAdapter().getCount() == 16);
        rig.activity.refreshMenu();
        rig.settle();
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        rig.settle();
        assertEquals(R.id.webViewFragment, rig.destination());
    }

    /** The side menu's web item opens its page; the page's bridge leads to an app screen; a banner link opens the html action's page. */
    @Test
    public void webLinksLoadTheirPages() throws Exception {
        openTheMenusWebItem();
        WebView page = screen().findViewById(R.id.web_view);
        assertEquals(rig.server.baseUrl() + "pages/terms", shadowOf(page).getLastLoadedUrl());

        ((JavaScriptInterface) shadowOf(page).getJavascriptInterface("AndroidBridge"))
                .postMessage("{\"action\":\"navigation\",\"data\":{\"navigateTo\":\"Extra\"}}");
        rig.await(() -> rig.destination() == R.id.pangoExtraFragment);

        AppLink privacy = new AppLink();
        privacy.setLinkURL("pages/privacy");
        privacy.setDescription("Privacy");
        rig.activity.openAppLink(privacy, SourceEnum.BANNER, "", null);
        rig.idle();
        assertEquals(R.id.webViewGlobalFragment, rig.destination());
        WebView banner = screen().findViewById(R.id.web_view);
        assertEquals(rig.server.baseUrl() + "pages/privacy", shadowOf(banner).getLastLoadedUrl());
    }

    /** A page's message that names no action is let be: the page stays, and its next message is followed. */
    @Test
    public void aPagesMessageWithoutAnActionIsLetBe() throws Exception {
        openTheMenusWebItem();
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf((WebView) screen().findViewById(R.id.web_view))
                .getJavascriptInterface("AndroidBridge");

        bridge.postMessage("{\"data\":{\"event\":\"loaded\"}}");
        rig.idle();
        assertEquals(R.id.webViewFragment, rig.destination());

        bridge.postMessage("{\"action\":\"navigation\",\"data\":{\"navigateTo\":\"Extra\"}}");
        rig.await(() -> rig.destination() == R.id.pangoExtraFragment);
    }

    /** A service's help from the extra services screen, the parking screen's information and its message dialog. */
    @Test
    public void helpInfoAndMessageDialogsShowTheirContent() throws Exception {
        rig.nav().navigate(MainGraphDirections.extraDirections(false, null));
        rig.idle();
        screen().findViewById(R.id.extra_inner_help_icon).performClick();
        rig.idle();
        assertEquals(R.id.infoViewerDialog, rig.destination());
        View help = ((DialogFragment) rig.top()).requireView();
        assertEquals("Parking reminder", ((TextView) help.findViewById(R.id.info_viewer_title)).getText().toString());
        assertEquals(rig.server.baseUrl() + "pages/extra_reminder_help",
                shadowOf((WebView) help.findViewById(R.id.info_viewer_webview)).getLastLoadedUrl());
        help.findViewById(R.id.info_viewer_ok).performClick();
        rig.idle();
        assertEquals(R.id.pangoExtraFragment, rig.destination());

        rig.nav().navigate(MainGraphDirections.parkingDirections());
        rig.nav().navigate(MainGraphDirections.actionGlobalInfoScreen());
        rig.idle();
        View info = ((DialogFragment) rig.top()).requireView();
        assertEquals(rig.server.baseUrl() + "pages/parking_info",
                shadowOf((WebView) info.findViewById(R.id.info_viewer_webview)).getLastLoadedUrl());
        info.findViewById(R.id.info_viewer_ok).performClick();
        rig.idle();

        rig.nav().navigate(MainGraphDirections.actionGlobalMainDialog(new MainDialogData("Zone changed", "You park in Port now", "Got it", 0)));
        rig.idle();
        assertEquals(R.id.pMainScreenDialog, rig.destination());
        View message = ((DialogFragment) rig.top()).requireView();
        assertEquals("You park in Port now", ((TextView) message.findViewById(R.id.main_dialog_message)).getText().toString());
        ((TextView) message.findViewById(R.id.main_dialog_button)).performClick();
        rig.idle();
        assertEquals(R.id.navigation_parking, rig.destination());
    }
}
