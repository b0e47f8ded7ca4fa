package com.talberel.pangoandroid.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talberel.pangoandroid.entities.ParkingAction;
import com.talberel.pangoandroid.entities.ParkingActionAnswer;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The main parking screen's view model against the stand-in server: a start waits for the zone
 * the user stands in, the server parks the car and the screen shows it parking; an end stops it
 * with its cost. Then the zone choice by the places around the user, and a zone's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingVMTest {

    private ParkingRig p;
    private ParkingVM vm;
    private final List<SendParkingActionResponse> answers = new ArrayList<>();
    private final List<Boolean> zoneLists = new ArrayList<>();
    private final List<Boolean> cityLists = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        p = new ParkingRig();
        vm = p.vm;
        vm.getParkingActionResponse().observeForever(answers::add);
        vm.getShowParkingZones().observeForever(zoneLists::add);
        vm.getShowCitySelection().observeForever(cityLists::add);
        assertEquals(Boolean.FALSE, vm.getParkingState().getValue());
    }

    @After
    public void tearDown() {
        p.stop();
    }

    @Test
    public void startWaitsForTheZoneThenParksAndEndStopsWithItsCost() {
        p.standAt(p.rig.server.cityCenter(1)); // city 1 has two zones: Center and Port
        assertEquals(1, zoneLists.size());
        assertNull(vm.getSelectedZone());

        vm.sendParkingAction(ParkingAction.START_PARKING);
        assertEquals(2, zoneLists.size()); // the start waits for the zone
        assertTrue(answers.isEmpty());

        vm.onZoneSelected(zone("Center"));
        ParkingRig.await(() -> Boolean.TRUE.equals(vm.getParkingState().getValue()));
        assertEquals(ParkingActionAnswer.OPERATE, answers.get(0).getData().getAnswer());
        assertTrue(vm.getCurrentCar().isParking());
        assertEquals(1, vm.getCurrentCar().getActiveParkingCityId());
        assertTrue(vm.getParkingButtonData().getValue() != null);

        p.rig.server.advanceMinutes(30);
        vm.onEndParkingClicked();
        ParkingRig.await(() -> Boolean.FALSE.equals(vm.getParkingState().getValue()));
        assertEquals(ParkingActionAnswer.END, answers.get(1).getData().getAnswer());
        assertEquals("6.00", answers.get(1).getData().getAmountActiveParking()); // 12.00 an hour, half an hour
        assertFalse(vm.getCurrentCar().isParking());
    }

    @Test
    public void aCityWithOneZoneIsChosenByItselfAndNoCityAsksForTheList() {
        p.standAt(p.rig.server.cityCenter(2)); // one zone: Old City
        assertTrue(zoneLists.isEmpty());
        assertEquals("Old City", vm.getSelectedZone().getName());
        vm.sendParkingAction(ParkingAction.START_PARKING);
        ParkingRig.await(() -> Boolean.TRUE.equals(vm.getParkingState().getValue()));
        assertEquals(2, vm.getCurrentCar().getActiveParkingCityId());
        vm.onEndParkingClicked();
        ParkingRig.await(() -> Boolean.FALSE.equals(vm.getParkingState().getValue()));

        p.standAt(new double[]{29.5577, 34.9519}); // no parking city near
        assertNull(vm.getSelectedCity());
        vm.sendParkingAction(ParkingAction.START_PARKING);
        assertEquals(1, cityLists.size());
        assertEquals(2, answers.size()); // only the first start and its end reached the server
    }

    @Test
    public void aDeclinedZoneMessageSendsNothing() {
        p.standAt(p.rig.server.cityCenter(2));
        ParkingZone zone = p.rig.gson.fromJson("{\"id\":1,\"cityId\":2,\"name\":\"Old City\",\"messageTitle\":\"Residents only\","
                + "\"messageDescription\":\"Parking here is for residents\"}", ParkingZone.class);
        List<ParkingZone> messages = new ArrayList<>();
        vm.getZoneMessage().observeForever(messages::add);
        vm.onZoneSelected(zone);
        vm.sendParkingAction(ParkingAction.START_PARKING);
        assertEquals("Residents only", messages.get(0).getMessageTitle());
        vm.onZoneDeclined();
        idle();
        assertTrue(answers.isEmpty());
        assertNull(vm.getSelectedZone());

        vm.onZoneSelected(zone);
        vm.sendParkingAction(ParkingAction.START_PARKING);
        vm.onZoneApproved();
        ParkingRig.await(() -> Boolean.TRUE.equals(vm.getParkingState().getValue()));
        assertEquals(ParkingActionAnswer.OPERATE, answers.get(0).getData().getAnswer());
    }

    private ParkingZone zone(String name) {
        for (ParkingZone zone : vm.getCityZones()) {
            if (name.equals(zone.getName())) {
                return zone;
            }
        }
        throw new AssertionError("no zone " + name);
    }

    private void idle() {
        ShadowLooper.idleMainLooper();
    }
}
