package com.talberel.pangoandroid.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.Avatar;
import com.talberel.pangoandroid.entities.AvatarList;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.NumberFormats;
import com.talberel.pangoandroid.enums.EditTextViewFieldType;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.repos.RepoRig;
import com.talberel.pangoandroid.repos.parking.PParkingApi;
import com.talberel.pangoandroid.room.PDatabase;
import com.talberel.pangoandroid.utils_and_helpers.CarNumberHelper;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.vm.DriversCarsVM.CarDetailsFirstScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The cars and drivers view model as the app's graph joins it (each part made from its injected
 * constructor, an interface from its Impl), over the stand-in server with a logged-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class DriversCarsVMTest {

    private RepoRig rig;
    private PDatabase db;
    private final List<Object> pool = new ArrayList<>();
    private DriversCarsVM vm;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        rig = new RepoRig();
        rig.registerAndLogIn();
        ShadowLooper.idleMainLooper();
        db = Room.inMemoryDatabaseBuilder(rig.app, PDatabase.class).allowMainThreadQueries().build();
        CarNumberHelper.init(new NumberFormats("[^0-9]", "\\d{7,8}", 2, Collections.emptyList()), 15);
        Collections.addAll(pool, rig.app, rig.gson, rig.logger, rig.utils, rig.accountManager, rig.prefs,
                rig.languageManager, rig.networkUtils, rig.payloadFactory, rig.accountRepository, rig.paramsProviderAsync,
                rig.scope, db, new ParamsProvider(), rig.retrofit.create(PApi.class), rig.retrofit.create(PParkingApi.class));
        vm = make(DriversCarsVM.class);
    }

    @After
    public void tearDown() {
        db.close();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        rig.stop();
    }

    @Test
    public void theAccountsCarsAndDriversAreListed() {
        vm.refreshData();
        assertNotNull(car(RepoRig.CAR));
        assertEquals(RepoRig.PHONE, value(vm.getDriversLiveData()).get(0).getPhoneNumber());
    }

    @Test
    public void aCarIsAddedThenRemoved() {
        vm.openAddCar(CarDetailsFirstScreen.CAR_AND_DRIVERS);
        assertEquals(R.id.action_global_car_details, value(vm.getNavDirectionsEvent()).getActionId());

        vm.onCarActionConfirmed("76-543-21", " Work ");
        assertTrue(value(vm.showCarUpdatedWithMarketing()).isSuccess());
        assertEquals("Work", rig.prefs.getAvatarList().getAvatars().get(0).getNickname());
        vm.onCarUpdatedDialogClosed();
        ParkingRig.await(() -> vm.getFinishEvent().getValue() != null);
        assertTrue(vm.getFinishEvent().getValue());
        vm.refreshData();
        Car added = car("7654321");
        assertNotNull(added);

        vm.openEditCar(added, CarDetailsFirstScreen.CAR_AND_DRIVERS);
        vm.onDeleteCarClicked();
        assertEquals("delete_car_dialog", value(vm.getCarSimpleDialog()).getDialogKey());
        vm.onDialogAction("delete_car_dialog");
        assertEquals("delete_car_completed_dialog", value(vm.getCarSimpleDialog()).getDialogKey());
        vm.refreshData();
        assertEquals(1, cars().size());
    }

    @Test
    public void aBadCarNumberOrAnotherCarsNicknameIsRefused() {
        vm.openAddCar(CarDetailsFirstScreen.CAR_SELECTION);
        vm.onCarActionConfirmed("12", "Mine");
        assertNotNull(value(vm.getCarError()));

        AvatarList avatars = new AvatarList();
        avatars.addAvatar(new Avatar("7654321", "1", "Work"));
        rig.prefs.setAvatarList(avatars);
        vm.setShowCarFlag(true);
        vm.onCarActionConfirmed("1111111", "Work");
        assertNotNull(value(vm.getNicknameError()));
        assertNull(value(vm.showCarOptionsFragment()));
    }

    @Test
    public void aDriverFormWithoutANameOrAMobileNumberIsNotSent() {
        vm.setDetailsMode(DriversCarsVM.DetailsMode.ADD_DRIVER);
        vm.saveDriverDetails("0721234567", "", "Cohen", "");
        assertEquals(EditTextViewFieldType.FIRST_NAME, value(vm.getFieldTypeErrorLiveData()));
        vm.saveDriverDetails("0721234567", "Dana", "Cohen", "");
        assertEquals(EditTextViewFieldType.PHONE, value(vm.getFieldTypeErrorLiveData()));

        vm.saveDriverDetails("0527654321", "Dana", "Cohen", "");
        assertEquals("driver_added_dialog", value(vm.getDialogEvent()).getDialogKey());
        vm.refreshData();
        assertEquals(2, value(vm.getDriversLiveData()).size());
    }

    private List<Car> cars() {
        Pair<List<Car>, List<Car>> pair = value(vm.getCarsPairLiveData());
        return pair.first;
    }

    private Car car(String number) {
        for (Car car : cars()) {
            if (number.equals(car.getNumber())) {
                return car;
            }
        }
        return null;
    }

    /** The value the view model last posted, once it arrived. */
    private static <T> T value(LiveData<T> live) {
        ShadowLooper.idleMainLooper();
        return live.getValue();
    }

    /** Makes a part from its widest constructor; an interface from its Impl; what can't be made is null. */
    @SuppressWarnings("unchecked")
    private <T> T make(Class<T> type) {
        for (Object o : pool) {
            if (type.isInstance(o)) {
                return (T) o;
            }
        }
        try {
            Class<?> concrete = type.isInterface() ? Class.forName(type.getName() + "Impl") : type;
            Constructor<?> widest = null;
            for (Constructor<?> c : concrete.getConstructors()) {
                if (widest == null || c.getParameterCount() > widest.getParameterCount()) {
                    widest = c;
                }
            }
            Object[] args = new Object[widest.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> p = widest.getParameterTypes()[i];
                args[i] = p.getName().startsWith("com.talberel") ? make(p) : make(p, pool);
            }
            T made = (T) widest.newInstance(args);
            pool.add(made);
            return made;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    private static Object make(Class<?> type, List<Object> pool) {
        for (Object o : pool) {
            if (type.isInstance(o)) {
                return o;
            }
        }
        return null;
    }
}
