package com.talberel.pangoandroid.vm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;

import androidx.room.Room;

import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.ParkingAction;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.ParkingLocationManager;
import com.talberel.pangoandroid.managers.ParkingManager;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.controllers.GetDynamicLocationController;
import com.talberel.pangoandroid.network.controllers.SendParkingActionController;
import com.talberel.pangoandroid.network.responses.GetLocationResponse;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.repos.RepoRig;
import com.talberel.pangoandroid.repos.parking.PParkingApi;
import com.talberel.pangoandroid.repos.parking.ParkingDiskDataSourceImpl;
import com.talberel.pangoandroid.repos.parking.ParkingRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.parking.ParkingRepositoryImpl;
import com.talberel.pangoandroid.room.PDatabase;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Single;

/**
 * The main parking screen's view model as the app joins it: its managers and repositories over the
 * stand-in server, with a registered, logged-in account whose cars are loaded. MainRepo's two calls
 * go to the controllers MainRepoImpl hands them to.
 */
public class ParkingRig {

    public final RepoRig rig;
    public final PDatabase database;
    public final ParkingLocationManager places;
    public final ParamsProvider params = new ParamsProvider();
    public final StringsProvider strings;
    public final ParkingVM vm;
    public final List<Boolean> zoneUpdates = new ArrayList<>();

    public ParkingRig() throws Exception {
        rig = new RepoRig();
        rig.registerAndLogIn();
        database = Room.inMemoryDatabaseBuilder(rig.app, PDatabase.class).build();
        PApi api = rig.retrofit.create(PApi.class);
        SendParkingActionController parking = new SendParkingActionController(api, rig.networkUtils, rig.prefs, rig.utils, rig.gson);
        GetDynamicLocationController location = new GetDynamicLocationController(api, rig.networkUtils, rig.utils);
        MainRepo mainRepo = (MainRepo) Proxy.newProxyInstance(MainRepo.class.getClassLoader(), new Class[]{MainRepo.class},
                (proxy, method, a) -> {
                    switch (method.getName()) {
                        case "sendParkingAction":
                            return parking.sendParkingAction((String) a[0], (String) a[1], (int) a[2], (ParkingAction) a[3],
                                    (AccountType) a[4], (String) a[5], (int) a[6], (int) a[7], (int) a[8], (String) a[9],
                                    (String) a[10], (int) a[11], (int) a[12], (int) a[13], (double) a[14], (double) a[15],
                                    (boolean) a[16], (int) a[17], (boolean) a[18], (String) a[19], (boolean) a[20],
                                    (int) a[21], (int) a[22], null);
                        case "getDynamicLocation":
                            return location.getDynamicLocation((String) a[0], (String) a[1], (int) a[2], (String) a[3],
                                    (String) a[4], (String) a[5], (int) a[6], (Location) a[7]).cast(GetLocationResponse.class);
                        default:
                            return Single.error(new UnsupportedOperationException(method.getName()));
                    }
                });
        ParkingRepositoryImpl repository = new ParkingRepositoryImpl(
                new ParkingRemoteDataSourceImpl(rig.retrofit.create(PParkingApi.class), rig.networkUtils,
                        rig.languageManager, rig.prefs, rig.utils, rig.payloadFactory),
                new ParkingDiskDataSourceImpl(database, rig.app, rig.gson),
                rig.accountRepository, rig.utils, rig.scope, rig.paramsProviderAsync, rig.languageManager, rig.logger);
        places = new ParkingLocationManager(rig.utils, rig.logger, null);
        strings = new StringsProvider(rig.app, rig.utils);
        vm = new ParkingVM(rig.app, mainRepo, repository, new PLocationManager(rig.app, rig.utils, rig.logger), rig.prefs,
                new CarManager(rig.prefs, rig.accountManager, params, rig.logger), places, rig.languageManager,
                rig.networkUtils, params, strings, new ParkingManager(rig.prefs),
                new PFirebaseAnalytics(rig.app), rig.accountManager, rig.utils);
        vm.getZoneUpdate().observeForever(zoneUpdates::add);
        vm.loadData();
        await(() -> vm.getCurrentCar() != null);
    }

    public void stop() {
        vm.cancelRequests();
        database.close();
        rig.stop();
    }

    /** The device reports the user near a place; the view model looks up the places around it. */
    public void standAt(double[] latLng) {
        shadowOf(rig.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latLng[0] + 0.001);
        fix.setLongitude(latLng[1] - 0.001);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        int before = zoneUpdates.size();
        vm.onGotLocation(fix);
        await(() -> zoneUpdates.size() > before);
    }

    public boolean parking() {
        return Boolean.TRUE.equals(vm.getParkingState().getValue());
    }

    /** Runs the main looper until the condition holds, while the server answers on other threads. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out");
    }
}
