package com.fenronor.spotter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import fenronor.spotter.com.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchTest.KnownPlaces.class)
public class SearchTest {

    /** The platform geocoder's lookup by name, answered from a list (Robolectric has no geocoder). */
    @Implements(Geocoder.class)
    public static class KnownPlaces {
        static List<Address> places = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return places;
        }
    }

    @Test
    public void anAddressSearchedBecomesTheMapsDestination() {
        // the search screen answers with the typed address and keeps it in the history
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.ADDR_INPUT, "Dizengoff 50, Tel Aviv");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, start).setup().get();
        search.findViewById(R.id.imageSearch).performClick();
        ShadowActivity shadow = shadowOf(search);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent answer = shadow.getResultIntent();
        assertEquals("Dizengoff 50, Tel Aviv", answer.getStringExtra(SearchActivity.ADDR_INPUT));
        assertEquals("Dizengoff 50, Tel Aviv", new DatabaseHandler(search).getAllAddresses().get(0).getAddress());

        // the map screen takes it as its destination
        Address found = new Address(Locale.US);
        found.setLatitude(32.0780);
        found.setLongitude(34.7740);
        found.setCountryCode("IL");
        KnownPlaces.places = Collections.singletonList(found);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FakeMap fake = new FakeMap(MainFragmentLayerTest.CENTER, 15.5f);
        MainFragment fragment = MainFragmentLayerTest.show(host, fake, new ArrayList<>());
        List<String> destinations = new ArrayList<>();
        List<String> searched = new ArrayList<>();
        fragment.registerAnalyticsCallback(new AnalyticsCallback() {
            public void spotsAroundMeClicked() { }
            public void historyAddressSelected(String address) { }
            public void addressSelected(String address) { searched.add(address); }
            public void voiceSearch(String address) { }
            public void additionalSearch() { }
            public void searchWindowOpen() { }
        });
        fragment.onActivityResult(MainFragment.SEARCH_ADDR, Activity.RESULT_OK, answer);
        ShadowLooper.idleMainLooper();

        assertEquals(Collections.singletonList("Dizengoff 50, Tel Aviv"), searched);
        assertEquals(new LatLng(32.0780, 34.7740), fragment.getLastKnownDestination());
        assertEquals(new LatLng(32.0780, 34.7740), fake.camera.target);
    }

    @Test
    public void theToolbarsHomeButtonCancelsTheSearch() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        androidx.appcompat.widget.Toolbar toolbar = search.findViewById(R.id.action_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
    }

    @Test
    public void anAddressTheMapCannotFindIsSaid() throws Exception {
        KnownPlaces.places = Collections.emptyList();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainFragment fragment = MainFragmentLayerTest.show(host, new FakeMap(MainFragmentLayerTest.CENTER, 15.5f),
                new ArrayList<>());
        ((android.widget.TextView) fragment.getView().findViewById(R.id.atv_places)).setText("Nowhere Street 1");
        fragment.getView().findViewById(R.id.fenronor_map_search).performClick();

        String notFound = host.getString(R.string.no_addr);
        AlertDialog said = null;
        for (int i = 0; i < 100 && said == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            if (latest != null && shadowOf(latest).getTitle().toString().startsWith(notFound)) said = latest;
        }
        assertTrue(said != null && said.isShowing());
        assertNull(fragment.getLastKnownDestination());
    }

    @Test
    public void theHistoryOfTheFirstSearchScreenAnswersAsAHistoryChoice() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addAddress(new com.fenronor.spotter.Address("Allenby 10"));
        db.addAddress(new com.fenronor.spotter.Address("Herzl 3"));
        InitialSearchActivity first = Robolectric.buildActivity(InitialSearchActivity.class).setup().get();
        android.widget.ListView history = first.findViewById(R.id.history_list);
        shadowOf(history).performItemClick(0);

        Intent answer = shadowOf(first).getResultIntent();
        assertEquals("Herzl 3", answer.getStringExtra(SearchActivity.ADDR_INPUT));
        assertTrue(answer.getBooleanExtra(SearchActivity.HISTORY, false));
    }
}
