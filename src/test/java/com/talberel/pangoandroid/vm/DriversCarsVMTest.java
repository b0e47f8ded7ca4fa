package com.talberel.pangoandroid.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pair;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.entities.Avatar;
import com.talberel.pangoandroid.entities.AvatarList;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.enums.EditTextViewFieldType;
import com.talberel.pangoandroid.vm.DriversCarsVM.CarDetailsFirstScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The cars and drivers view model of the running app (its graph's), logged in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DriversCarsVMTest {

    private ScreenRig rig;
    private DriversCarsVM vm;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
        vm = rig.viewModel(DriversCarsVM.class);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void aCarIsAddedEditedAndRemoved() throws Exception {
        vm.openAddCar(CarDetailsFirstScreen.CAR_AND_DRIVERS);
        rig.await(() -> vm.getNavDirectionsEvent().getValue() != null);
        assertEquals(R.id.action_global_car_details, vm.getNavDirectionsEvent().getValue().getActionId());

        vm.onCarActionConfirmed("76-543-21", " Work ");
        rig.await(() -> vm.showCarUpdatedWithMarketing().getValue() != null);
        assertTrue(vm.showCarUpdatedWithMarketing().getValue().isSuccess());
        assertEquals("Work", rig.prefs.getAvatarList().getAvatars().get(0).getNickname());
        vm.onCarUpdatedDialogClosed();
        rig.await(() -> vm.getFinishEvent().getValue() != null);
        assertTrue(vm.getFinishEvent().getValue());
        Car added = refreshedCar("7654321");

        vm.openEditCar(added, CarDetailsFirstScreen.CAR_AND_DRIVERS);
        vm.onCarActionConfirmed("7654322", "Work");
        rig.await(() -> vm.showCarUpdatedWithMarketing().getValue() != null);
        assertTrue(vm.showCarUpdatedWithMarketing().getValue().isSuccess());
        vm.onCarUpdatedDialogClosed();
        Car edited = refreshedCar("7654322");
        assertEquals(added.getCarId(), edited.getCarId());

        vm.openEditCar(edited, CarDetailsFirstScreen.CAR_AND_DRIVERS);
        vm.onDeleteCarClicked();
        rig.await(() -> vm.getCarSimpleDialog().getValue() != null);
        assertEquals("delete_car_dialog", vm.getCarSimpleDialog().getValue().getDialogKey());
        vm.onDialogAction("delete_car_dialog");
        rig.await(() -> "delete_car_completed_dialog".equals(vm.getCarSimpleDialog().getValue().getDialogKey()));
        vm.refreshData();
        rig.await(() -> cars().size() == 1);
    }

    @Test
    public void aBadCarNumberOrAnotherCarsNicknameIsRefused() {
        vm.openAddCar(CarDetailsFirstScreen.CAR_SELECTION);
        vm.onCarActionConfirmed("12", "Mine");
        rig.idle();
        assertNotNull(vm.getCarError().getValue());

        AvatarList avatars = new AvatarList();
        avatars.addAvatar(new Avatar("7654321", "1", "Work"));
        rig.prefs.setAvatarList(avatars);
        vm.setShowCarFlag(true);
        vm.onCarActionConfirmed("1111111", "Work");
        rig.idle();
        assertNotNull(vm.getNicknameError().getValue());
        assertNull(vm.showCarOptionsFragment().getValue());
    }

    @Test
    public void aDriverFormWithoutANameOrAMobileNumberIsNotSent() {
        vm.setDetailsMode(DriversCarsVM.DetailsMode.ADD_DRIVER);
        vm.saveDriverDetails("0721234567", "", "Cohen", "");
        rig.idle();
        assertEquals(EditTextViewFieldType.FIRST_NAME, vm.getFieldTypeErrorLiveData().getValue());
        vm.saveDriverDetails("0721234567", "Dana", "Cohen", "");
        rig.idle();
        assertEquals(EditTextViewFieldType.PHONE, vm.getFieldTypeErrorLiveData().getValue());
        assertNull(vm.getDialogEvent().getValue());
    }

    private List<Car> cars() {
        Pair<List<Car>, List<Car>> pair = vm.getCarsPairLiveData().getValue();
        return pair == null ? Collections.emptyList() : pair.first;
    }

    /** The account's car of that number, once the view model read the cars again. */
    private Car refreshedCar(String number) throws InterruptedException {
        Car[] found = new Car[1];
        vm.refreshData();
        rig.await(() -> {
            for (Car car : cars()) {
                if (number.equals(car.getNumber())) {
                    found[0] = car;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
