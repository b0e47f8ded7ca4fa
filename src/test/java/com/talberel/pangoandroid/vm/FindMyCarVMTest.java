package com.talberel.pangoandroid.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import androidx.room.Room;

import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.repos.RepoRig;
import com.talberel.pangoandroid.repos.parking.PParkingApi;
import com.talberel.pangoandroid.repos.parking.ParkingDiskDataSourceImpl;
import com.talberel.pangoandroid.repos.parking.ParkingRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.parking.ParkingRepositoryImpl;
import com.talberel.pangoandroid.room.PDatabase;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsFlowHelperImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Find my car: without the location permission the screen asks for it; with it the account's cars
 * are read from the stand-in server and the location shown is the device's last known one; with
 * the location off the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FindMyCarVMTest {

    private VmRig rig;
    private PDatabase database;

    @Before
    public void setUp() throws Exception {
        rig = new VmRig(true);
        RxJavaPlugins.setSingleSchedulerHandler(s -> Schedulers.trampoline());
        database = Room.databaseBuilder(rig.repo.app, PDatabase.class, PDatabase.DATABASE_NAME).allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        database.close();
        rig.stop();
    }

    private FindMyCarVM viewModel() {
        RepoRig repo = rig.repo;
        ParkingRepositoryImpl parking = new ParkingRepositoryImpl(
                new ParkingRemoteDataSourceImpl(repo.retrofit.create(PParkingApi.class), repo.networkUtils,
                        repo.languageManager, repo.prefs, repo.utils, repo.payloadFactory),
                new ParkingDiskDataSourceImpl(database, repo.app, repo.gson),
                repo.accountRepository, repo.utils, repo.scope, repo.paramsProviderAsync, repo.languageManager, repo.logger);
        return new FindMyCarVM(repo.app, rig.mainRepo, parking, repo.prefs, null,
                new PLocationManager(repo.app, repo.utils, repo.logger), rig.dataManager, repo.languageManager,
                repo.networkUtils, rig.analytics, rig.params, rig.strings, null, repo.accountManager, repo.utils,
                new PermissionsFlowHelperImpl(repo.app), null);
    }

    @Test
    public void theCarIsShownWhereTheDeviceLastWas() throws Exception {
        Application app = rig.repo.app;
        FindMyCarVM noPermission = viewModel();
        noPermission.init();
        assertEquals(Boolean.TRUE, noPermission.getPreDialogNeeded().getValue());
        assertNull(noPermission.getCarLocation().getValue());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(32.0853);
        last.setLongitude(34.7818);
        shadowOf(system).simulateLocation(last);
        FindMyCarVM vm = viewModel();
        vm.init();
        for (int i = 0; i < 250 && vm.getCarLocation().getValue() == null && vm.getAcquireLocationDenied().getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertNull(vm.getAcquireLocationDenied().getValue());
        assertEquals(32.0853, vm.getCarLocation().getValue().getLatitude(), 1e-9);
        assertEquals(34.7818, vm.getCarLocation().getValue().getLongitude(), 1e-9);

        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        vm.refreshCarLocation();
        assertEquals(Boolean.TRUE, vm.getAcquireLocationDenied().getValue());
    }
}
