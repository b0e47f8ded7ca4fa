package com.talberel.pangoandroid.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;

import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.events.PoliceEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A panic report, by the running app's police view model: started and stopped through the police location service; its mode follows the location service. */
@RunWith(RobolectricTestRunner.class)
public class PoliceVMTest {

    private ScreenRig rig;

    @After
    public void tearDown() {
        rig.stop();
    }

    /** The next start of the police location service (the bundled SDKs start services of their own). */
    private Intent nextPoliceServiceStart() {
        for (Intent started; (started = shadowOf(rig.app).getNextStartedService()) != null; ) {
            if ("com.talberel.pangoandroid.services.PoliceLocationService".equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void aReportStartsAndStopsAndFollowsTheLocationService() throws Exception {
        rig = ScreenRig.start(false);
        Application app = rig.app;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PoliceVM vm = rig.viewModel(PoliceVM.class);
        vm.initialize();
        assertEquals(PoliceVM.ReportMode.NOT_REPORTING, vm.getReportMode());

        vm.onPanicButtonClick();
        Intent start = nextPoliceServiceStart();
        assertEquals("POLICE_SERVICE_START", start.getAction());
        assertEquals(Boolean.FALSE, vm.getPanicEnabled().getValue());
        assertTrue(vm.getPoliceEvents().getValue() instanceof PoliceEvent.PoliceStartedReportEvent);
        vm.setReportStarted(true);
        assertEquals(PoliceVM.ReportMode.REPORT_WITH_GPS, vm.getReportMode());

        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(system).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        vm.notifyGpsStatusChanged();
        assertEquals(PoliceVM.ReportMode.REPORT_WITHOUT_GPS, vm.getReportMode());
        assertEquals(Boolean.TRUE, vm.getNoGpsVisible().getValue());

        vm.onStopClick();
        assertEquals("POLICE_SERVICE_TERMINATE", nextPoliceServiceStart().getAction());
        assertTrue(vm.getPoliceEvents().getValue() instanceof PoliceEvent.PoliceStoppedReportEvent);
        vm.setReportStarted(false);
        assertEquals(PoliceVM.ReportMode.NOT_REPORTING, vm.getReportMode());
    }
}
