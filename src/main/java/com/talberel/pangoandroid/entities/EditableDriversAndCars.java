/*
 * The constructor turns a GetEditableCarsAndDriversResponse payload into a map of Driver objects
 * and a map of Car objects, and sets a flag when any answer code is "3". Drivers are keyed by the
 * server's driver id string and cars by the server's car id string, so a repeated id keeps the
 * entry parsed last. parseDriver and parseCar convert one row each, with the IUtils helpers
 * turning server strings into ints and booleans. A car's nickname comes from the first AvatarList
 * entry with the same car number, falling back to the business nickname.
 */
package com.talberel.pangoandroid.entities;

import android.text.TextUtils;

import com.talberel.pangoandroid.network.responses.EditableCarsAndDriversTblAnswer;
import com.talberel.pangoandroid.network.responses.EditableCarsAndDriversTblCar;
import com.talberel.pangoandroid.network.responses.EditableCarsAndDriversTblDriver;
import com.talberel.pangoandroid.network.responses.GetEditableCarsAndDriversResponse;
import com.talberel.pangoandroid.IUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * contains POJO classes of all drivers and a list of their cars
 *
 */
public class EditableDriversAndCars {

    /**
     * Keys are driver id strings exactly as the server sends them.
     */
    private Map<String, Driver> mDrivers;
    private Map<String, Car> mCars;
    private boolean mTooManyCars;
    /**
     * The answer code that marks an account as having too many cars.
     */
    public static final String RESPONSE_EDITABLE_CARS_DRIVERS_TOO_MANY_CARS = "3";

    public EditableDriversAndCars(GetEditableCarsAndDriversResponse response, AvatarList avatarList, IUtils utils, String currentPangoCar) {

        // Fresh maps are created on every construction, so nothing is shared between instances.
        mDrivers = new HashMap<>();
        mCars = new HashMap<>();
        mTooManyCars = false;

        // response.getPayload() is dereferenced directly here and again below, so the payload must
        // be non-null.
        List<EditableCarsAndDriversTblAnswer> answers = response.getPayload().getEditableCarsAndDriversTblAnswer();
        //a Flag that there are no more available cars
        if (!utils.isCollectionEmpty(answers)) {
            for (EditableCarsAndDriversTblAnswer answer : answers) {
                // Any one matching answer sets the flag, and nothing in the loop clears it again.
                // Each answer's code must be non-null, because equals is called on it.
                if (answer.getOutIntAnswer().equals(RESPONSE_EDITABLE_CARS_DRIVERS_TOO_MANY_CARS)) {
                    setTooManyCars(true);
                }
            }
        }

        List<EditableCarsAndDriversTblDriver> drivers = response.getPayload().getTblDrivers();
        List<EditableCarsAndDriversTblCar> cars = response.getPayload().getEditableCarsAndDriversTblCars();

        if (!utils.isCollectionEmpty(drivers)) {
            for (EditableCarsAndDriversTblDriver driver : drivers) {
                // A second driver with the same id replaces the first in the map.
                mDrivers.put(driver.getOutIntDriverId(), parseDriver(driver, utils));
            }
        }

        setDrivers(mDrivers);

        if (!utils.isCollectionEmpty(cars)) {
            for (EditableCarsAndDriversTblCar car : cars) {
                mCars.put(car.getOutIntCarId(), parseCar(car, avatarList, utils, currentPangoCar));
            }
        }
        setCars(mCars);
    }

    /**
     * @param accountType the account type, "3" for a commercial account, anything else is private
     * @return an enum with the account type
     */
    private AccountType parseAccountType(String accountType) {
        // Only the exact string "3" gives COMMERCIAL. Null, empty or any other value, such as "2",
        // gives PRIVATE.
        AccountType type = AccountType.PRIVATE;
        if (!TextUtils.isEmpty(accountType) && accountType.equals("3")) {
            type = AccountType.COMMERCIAL;
        }
        return type;
    }

    private Car parseCar(EditableCarsAndDriversTblCar editableCar, AvatarList avatarList, IUtils utils, String currentPangoCar) {
        Car car = new Car();
        car.setCarId(utils.PangoServerStringToInt(editableCar.getOutIntCarId()));
        car.setNumber(editableCar.getOutStrCarNumber());
        car.setNumberFormatted(editableCar.getOutStrCarNumberFormatted());

        car.setPersonalReminder(utils.PangoServerStringToBoolean(editableCar.getOutbitPersonalReminderCar()));
        car.setInsuranceRenewalMonth(editableCar.getOutIntInsuranceRenewalMonth());

        // The type stays null when the converted code falls outside 0 to 3. For example, a code of
        // 4 leaves the car's wash type null.
        Car.CarWashType type=null;

        // Codes 0 and 1 both map to NOT_REGISTERED.
        switch (utils.PangoServerStringToInt(editableCar.getOutIntCarShtifomatType())){
            case 0:
            case 1:
                type = Car.CarWashType.NOT_REGISTERED;
                break;
            case 2:
                type = Car.CarWashType.PRIVATE;
                break;
            case 3:
                type = Car.CarWashType.COMMERCIAL;
                break;
        }
        car.setCarWashType(type);

        // The loop scans the avatars in list order and stops at the first one whose car number
        // matches, taking its avatar id and nickname. Each non-matching avatar seen before that
        // copies the non-empty business nickname, so when no avatar matches, the nickname ends up
        // as the business nickname if there is one.
        if (avatarList != null) {
            for (Avatar avatar : avatarList.getAvatars()) {
                if (TextUtils.equals(avatar.getCarNumber(), editableCar.getOutStrCarNumber())) {
                    car.setAvatarId(avatar.getAvatarId());
                    if (TextUtils.equals(currentPangoCar, editableCar.getOutStrCarNumber())) {
                        // For the current car, an avatar nickname of exactly one space is kept.
                        // For any other car, a blank nickname falls back to the business nickname:
                        // " " stays " " on the current car but becomes the business nickname
                        // elsewhere.
                        if (avatar.getNickname() != null && TextUtils.equals(avatar.getNickname(), " ")) {
                            car.setNickname(avatar.getNickname());
                            break;
                        } else if (avatar.getNickname() != null && !TextUtils.isEmpty(avatar.getNickname().trim())) {
                            car.setNickname(avatar.getNickname());
                            break;
                        } else {
                            // This fallback copies the business nickname even when it is null or
                            // empty, unlike the non-matching branch below, which copies only a
                            // non-empty one.
                            car.setNickname(editableCar.getOutStrBusinessNickname());
                            break;
                        }
                    } else {
                        if (avatar.getNickname() != null && !TextUtils.isEmpty(avatar.getNickname().trim())) {
                            car.setNickname(avatar.getNickname());
                            break;
                        } else {
                            car.setNickname(editableCar.getOutStrBusinessNickname());
                            break;
                        }
                    }
                } else {
                    // Repeats on every non-matching avatar with the same value; a later matching
                    // avatar overwrites it.
                    if (!TextUtils.isEmpty(editableCar.getOutStrBusinessNickname())) {
                        car.setNickname(editableCar.getOutStrBusinessNickname());
                    }
                }
            }
        } else {
            // Without an avatar list, the nickname is set only from a non-empty business nickname
            // and otherwise stays as Car left it.
            if (!TextUtils.isEmpty(editableCar.getOutStrBusinessNickname())) {
                car.setNickname(editableCar.getOutStrBusinessNickname());
            }
        }
        return car;
    }

    private Driver parseDriver(EditableCarsAndDriversTblDriver editableCarsAndDriversTblDriver, IUtils utils) {
        Driver driver = new Driver();
        driver.setAccountType(parseAccountType(editableCarsAndDriversTblDriver.getOutAccountType()));
        driver.setDriverId(editableCarsAndDriversTblDriver.getOutIntDriverId());
        driver.setDriverIdNumber(editableCarsAndDriversTblDriver.getOutStrDriverIDNumber());
        // A non-empty favorite car id goes through Integer.parseInt, which throws
        // NumberFormatException for non-numeric text. A null or empty id skips the call and leaves
        // the Driver's own default.
        if (!TextUtils.isEmpty(editableCarsAndDriversTblDriver.getOutFavoriteCarId())) {
            driver.setFavoriteCarId(Integer.parseInt(
                    editableCarsAndDriversTblDriver.getOutFavoriteCarId()));
        }
        driver.setFirstName(editableCarsAndDriversTblDriver.getOutStrFirstName());
        driver.setLastName(editableCarsAndDriversTblDriver.getOutStrLastName());
        driver.setPhoneNumber(editableCarsAndDriversTblDriver.getOutStrPhoneNumber());
        driver.setSecondPhoneNumber(editableCarsAndDriversTblDriver.getOutStrPhoneNumber2());
        driver.setGender(utils.PangoServerStringToInt(editableCarsAndDriversTblDriver.getOutGender()));

        return driver;
    }

    /**
     * Returns the live map rather than a copy, so changes made by a caller show up here too.
     */
    public Map<String, Car> getCars() {
        return mCars;
    }

    public Map<String, Driver> getDrivers() {
        return mDrivers;
    }

    public boolean isTooManyCars() {
        return mTooManyCars;
    }

    public void setCars(
            Map<String, Car> cars) {
        this.mCars = cars;
    }

    public void setDrivers(
            Map<String, Driver> drivers) {
        this.mDrivers = drivers;
    }

    /**
     * Also set from inside the constructor whenever an answer code equals
     * RESPONSE_EDITABLE_CARS_DRIVERS_TOO_MANY_CARS.
     */
    public void setTooManyCars(boolean tooManyCars) {
        this.mTooManyCars = tooManyCars;
    }
}
