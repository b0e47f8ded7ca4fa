package com.fenronor.spotter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenronor.spotter.FakeMap;
import com.fenronor.spotter.MainFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import stubs.spotter.SpotterServer;

@RunWith(RobolectricTestRunner.class)
public class RealTimeParkingLotsTest {

    private SpotterServer server;
    private final SSLSocketFactory sockets = HttpsURLConnection.getDefaultSSLSocketFactory();

    @Before
    public void startServer() throws Exception {
        server = new SpotterServer(0);
        server.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSockets());
        MainFragment.sRTKey = "test-key";
        FakeMap.init();
    }

    @After
    public void stopServer() {
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
        server.stop();
    }

    private static List<LatLng> positions(List<MarkerOptions> items) {
        List<LatLng> list = new ArrayList<>();
        for (MarkerOptions o : items) list.add(o.getPosition());
        return list;
    }

    @Test
    public void spotsAroundTheUserAreFetchedAndDroppedOnceTheyAreOld() {
        Context context = RuntimeEnvironment.getApplication();
        server.addEvent("Depart", 32.0710, 34.7910, 10, "u1");         // just vacated
        server.addEvent("Depart", 32.0720, 34.7920, 50 * 60, "u2");    // vacated 50 minutes ago
        server.addEvent("Depart", 32.3000, 34.9000, 10, "u3");         // far from the user
        RealTimeParkingLots rt = new RealTimeParkingLots(new MainFragment(), context, false);

        rt.getRealTimeParking(new LatLng(32.0700, 34.7900), 100, true, server.hostPort());

        List<LatLng> shown = positions(rt.getItems());
        assertEquals(2, shown.size());
        assertEquals(new LatLng(32.0710, 34.7910), shown.get(0));
        List<RealTimeParkingLots.Parking> parked = rt.getParkedItems();
        assertEquals(0, parked.get(0).mAgeLevel);
        assertEquals(3, parked.get(1).mAgeLevel);

        // the next fetch brings nothing new: the old spot has aged out, the fresh one stays
        rt.getRealTimeParking(new LatLng(32.0700, 34.7900), 100, false, server.hostPort());
        assertEquals(1, rt.getItems().size());
        assertEquals(new LatLng(32.0710, 34.7910), rt.getItems().get(0).getPosition());
    }

    @Test
    public void aDepartureReplacesTheApproachReportedAtTheSameSpot() {
        server.addEvent("ApprApproach", 32.0710, 34.7910, 5, "u1");
        server.addEvent("Depart", 32.0710, 34.7910, 1, "u1");
        RealTimeParkingLots rt = new RealTimeParkingLots(new MainFragment(), RuntimeEnvironment.getApplication(), false);

        rt.getRealTimeParking(new LatLng(32.0700, 34.7900), 100, true, server.hostPort());

        assertEquals(1, rt.getParkedItems().size());
        assertEquals(RealTimeParkingLots.DEPART, rt.getParkedItems().get(0).mType);
    }

    @Test
    public void aDepartureRemovesEveryApproachReportedAtThatSpot() {
        server.addEvent("ApprApproach", 32.0710, 34.7910, 6, "u1");
        server.addEvent("ApprApproach", 32.0710, 34.7910, 5, "u2");
        server.addEvent("Depart", 32.0710, 34.7910, 1, "u1");
        RealTimeParkingLots rt = new RealTimeParkingLots(new MainFragment(), RuntimeEnvironment.getApplication(), false);

        rt.getRealTimeParking(new LatLng(32.0700, 34.7900), 100, true, server.hostPort());

        assertEquals(1, rt.getParkedItems().size());
        assertEquals(RealTimeParkingLots.DEPART, rt.getParkedItems().get(0).mType);
        assertEquals(1, rt.getItems().size());
    }

    @Test
    public void theKeyAndTheUsersPlaceGoToTheServerOverTls() {
        RealTimeParkingLots rt = new RealTimeParkingLots(new MainFragment(), RuntimeEnvironment.getApplication(), false);
        rt.getRealTimeParking(new LatLng(32.0700, 34.7900), 100, true, server.hostPort());
        // the stand-in speaks HTTPS only: a request it answered came encrypted
        assertEquals(1, server.requests().size());
        assertTrue(server.requests().get(0).contains("API_KEY=test-key&topic=parking&task=getNew&lat1=32.07&long1=34.79"));
    }

    @Test
    public void anUnreachableServerLeavesNoSpots() {
        RealTimeParkingLots rt = new RealTimeParkingLots(new MainFragment(), RuntimeEnvironment.getApplication(), false);
        server.stop();
        rt.getRealTimeParking(new LatLng(32.0700, 34.7900), 100, true, server.hostPort());
        assertEquals(0, rt.getItems().size());
    }
}
