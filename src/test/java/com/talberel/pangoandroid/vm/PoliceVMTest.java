package com.talberel.pangoandroid.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;

import com.talberel.pangoandroid.events.PoliceEvent;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A panic report: started and stopped through the police location service; its mode follows the location service. */
@RunWith(RobolectricTestRunner.class)
public class PoliceVMTest {

    @Test
    public void aReportStartsAndStopsAndFollowsTheLocationService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PoliceVM vm = new PoliceVM(app, new PLocationManager(app, new Utils(), new PLogger()), new ParamsProvider());
        vm.initialize();
        assertEquals(PoliceVM.ReportMode.NOT_REPORTING, vm.getReportMode());

        vm.onPanicButtonClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("POLICE_SERVICE_START", start.getAction());
        assertEquals("com.talberel.pangoandroid.services.PoliceLocationService", start.getComponent().getClassName());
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
        assertEquals("POLICE_SERVICE_TERMINATE", shadowOf(app).getNextStartedService().getAction());
        assertTrue(vm.getPoliceEvents().getValue() instanceof PoliceEvent.PoliceStoppedReportEvent);
        vm.setReportStarted(false);
        assertEquals(PoliceVM.ReportMode.NOT_REPORTING, vm.getReportMode());
    }
}
