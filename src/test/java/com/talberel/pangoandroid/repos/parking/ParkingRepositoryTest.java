package com.talberel.pangoandroid.repos.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.ParkingActionAnswer;
import com.talberel.pangoandroid.entities.ParkingActionFields;
import com.talberel.pangoandroid.network.ApiState;
import com.talberel.pangoandroid.repos.RepoRig;
import com.talberel.pangoandroid.room.PDatabase;
import com.talberel.pangoandroid.room.ParkingEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A parking started through the repository, kept in the Room database across a restart, and stopped. */
@RunWith(RobolectricTestRunner.class)
public class ParkingRepositoryTest {

    private RepoRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new RepoRig();
        rig.registerAndLogIn();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** The repository as the app makes it after a start: a new database instance on the same file. */
    private ParkingRepositoryImpl repository(PDatabase database) {
        return new ParkingRepositoryImpl(
                new ParkingRemoteDataSourceImpl(rig.retrofit.create(PParkingApi.class), rig.networkUtils,
                        rig.languageManager, rig.prefs, rig.utils, rig.payloadFactory),
                new ParkingDiskDataSourceImpl(database, rig.app, rig.gson),
                rig.accountRepository, rig.utils, rig.scope, rig.paramsProviderAsync, rig.languageManager,
                rig.logger);
    }

    private PDatabase open() {
        return Room.databaseBuilder(rig.app, PDatabase.class, PDatabase.DATABASE_NAME).build();
    }

    private static ParkingActionFields data(ApiState<?> state) {
        return (ParkingActionFields) ((ApiState.Success<?>) state).getData();
    }

    @Test
    public void parkingStartedKeptAcrossARestartAndStopped() throws Exception {
        PDatabase first = open();
        ParkingRepositoryImpl repository = repository(first);
        List<Car> cars = repository.getCars().get();
        assertEquals(1, cars.size());
        Car car = cars.get(0);

        ApiState<? extends ParkingActionFields> started = RepoRig.<ApiState<? extends ParkingActionFields>>run((scope, c) -> repository.startParking(car, 1, 1, c));
        assertEquals(ParkingActionAnswer.OPERATE, data(started).getAnswer());
        first.close();

        PDatabase second = open();
        ParkingRepositoryImpl restarted = repository(second);
        ParkingEntity kept = RepoRig.run((scope, c) -> restarted.getActiveParking(car.getNumber(), c));
        assertNotNull(kept);
        assertEquals(1, kept.getCityId());
        assertEquals(1, kept.getZoneId());
        assertTrue(kept.getAnswerJson().contains(car.getNumber()));

        ApiState<? extends ParkingActionFields> stopped = RepoRig.<ApiState<? extends ParkingActionFields>>run((scope, c) -> restarted.stopParking(car, c));
        assertEquals(ParkingActionAnswer.END, data(stopped).getAnswer());
        assertNull(RepoRig.run((scope, c) -> restarted.getActiveParking(car.getNumber(), c)));
        second.close();
    }
}
