package com.talberel.pangoandroid.parkingOperations;

import android.location.Location;

import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.PangoLocationManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/*
* this manager handles all current cars information
 */
public enum CarManager {
    INSTANCE;

    public static final String TAG = CarManager.class.getSimpleName();
    private Car mCurrentCar;
    private ArrayList<Car> mCars = new ArrayList<>();
    private  Location mCurrentCarLocation;

    public Car getCurrentCar() {
        return mCurrentCar;
    }

    public void setCurrentCar(Car currentCar) {
        mCurrentCar = currentCar;
    }

    public ArrayList<Car> getCars() {
        return mCars;
    }

    public List<Car> getCurrentCarsInSharedPref(){
        return DataManager.INSTANCE.getCurrentCars();
    }

    public void setCars(ArrayList<Car> currentCars, PangoAccount.AccountType accountType) {
        final ArrayList<Car> cars = Utils.sortCars(currentCars, accountType);
        mCars.clear();
        mCars.addAll(cars);
        updateCurrentCar();
        setCurrentCarsInSharedPref(cars);
    }

    private void setCurrentCarsInSharedPref(List<Car> cars){
        DataManager.INSTANCE.setCurrentCars(cars);
    }

    /*
    the current car must hold current parking info.
     */
    private void updateCurrentCar() {
        if(mCurrentCar == null) {
            mCurrentCar = getCarByNum(DataManager.INSTANCE.getLoginCarNum());
        }
        else {
            mCurrentCar = getCar(mCurrentCar.getCarId());
        }
    }



    private Car getCar(int carId) {
        Car car = null;
        for(Car c: mCars) {
            if(c.getCarId() == carId) {
                car = c;
                break;
            }
        }

        return car;
    }

    public Car getCarByNum (String carNum) {
        Car car = null;
        for(Car c: mCars) {
            if(c != null && c.getNumber() != null && c.getNumber().equals(carNum)   ) {
                car = c;
                break;
            }
        }

        return car;
    }

    /*this method looks at all the active parking cars
    for the one with same last active transaction from shared preference
    note : if there is no such condition return the login car;
     */
    public Car getPreferredParkedCar(){
        Car prefferedCar = null;
        int activeTransactionId;
        for (Car c : mCars){
            if (!c.isParking())continue;
            activeTransactionId = SharedPrefUtils.getInstance().getInt("TRASACTION_ID_CAR_NUM_"+c.getNumber(),-1);
            PangoLogger.e("ParkingTransactionID - checking - "+"TRASACTION_ID_CAR_NUM_"+c.getNumber());
             if (c.getActiveTransactionId() == activeTransactionId){
                 prefferedCar = c;
                 break;
             }
        }
        if (prefferedCar == null){
            prefferedCar = getCarByNum(DataManager.INSTANCE.getLoginCarNum());
        }
        return prefferedCar;
    }


    /*
    returns if there is change in any car's parking status ?
     */
    public boolean hasParkingStateChanged(Collection<Car> newCars) {
        boolean stateChanged = false;

        for(Car newCar: newCars) {
            for(Car car: mCars) {
                if(car.getCarId() == newCar.getCarId() &&
                        car.isParking() != newCar.isParking() ){
                    stateChanged = true;
                }
            }
        }

        return stateChanged;
    }
/*
returns if any car is in a parking state
 */
    public boolean isAnyCarParking () {
        boolean result = false;

        if(!Utils.isCollectionEmpty(mCars))
        {
            for(Car c: mCars)
            {
                if(c!= null && c.isParking())result= true;
            }
        }

        return result;
    }
/*
return location of current car - if available
 */
    public Location getCurrentCarLocation() {
        return mCurrentCarLocation;
    }

    public void setCurrentCarLocation(Location currentCarLocation) {
        mCurrentCarLocation = currentCarLocation;
    }

    /**
     * @return true only if all the conditions for zazti to be on are ok.
     */
    public boolean getZaztiStatusForCar(){
        return ((PangoLocationManager.getInstance().isGPSEnable()) && App.isZaztiReminderServiceStarted() && (mCurrentCar != null)
                && (mCurrentCar.getCarId() == DataManager.INSTANCE.getZaztiCarId()) && (mCurrentCar.isParking()) && (!DataManager.INSTANCE.getMonthlyOrDailyParkingRecord(mCurrentCar.getCarId())) &&DataManager.INSTANCE.isZaztiActive());
    }

    /**
     * checks if for a specific car, the zazti should be active or no
     * @param car the current car
     * @param isZaztiEnabled whether zazti is enabled
     * @return true if zazti should be on else false.
     */
    public boolean  isZaztiActiveForCar(Car car, boolean isZaztiEnabled) {
        boolean isZaztiActive = false;
        if (car != null) {
            if (DataManager.INSTANCE.getCarsLocation().containsKey(car.getCarId()) && isZaztiEnabled) {
                Location carLocation = DataManager.INSTANCE.getCarsLocation().get(car.getCarId());
                boolean locationAccurateEnough =  (carLocation.getAccuracy() < getLocationAccuracyThresholdForZazti());
                if (!locationAccurateEnough){
                    PangoLogger.i("car number = "+car.getNumber()+". location accuracy "+carLocation.getAccuracy() +" is not accurate enough for starting zazti");
                }

                PangoLogger.i("mApp.isGPSEnabled() = " + PangoLocationManager.getInstance().isGPSEnable()+", mCurrentCar.isParking() = " + getCurrentCar().isParking() + "DataManager.INSTANCE.isZaztiActive() = " + DataManager.INSTANCE.isZaztiActive() + ", locationAccurateEnough = " + locationAccurateEnough);
                isZaztiActive = (PangoLocationManager.getInstance().isGPSEnable()) && getCurrentCar().isParking() && (DataManager.INSTANCE.isZaztiActive()) && (locationAccurateEnough) && (!DataManager.INSTANCE.getMonthlyOrDailyParkingRecord(car.getCarId()));
                PangoLogger.i("zazti isZaztiActive is on =  "+ String.valueOf(isZaztiActive));
                // zazti stays active only while the reminder service runs for this car
                if (App.isZaztiReminderServiceStarted()) {
                    if (DataManager.INSTANCE.getZaztiCarId() != car.getCarId()) {
                        isZaztiActive = false;
                    }
                }else {
                    isZaztiActive = false;
                }
            }
        }
        return isZaztiActive;
    }
    /**
     * Get accuracy threshold for zazti from server param, return default if something wrong happen.
     * @return accuracy threshold for starting zazti
     */
    public float getLocationAccuracyThresholdForZazti() {
        float threshold = 0;
        float defaultThreshold = 300f;
        try {
            threshold = ParamsProvider.getInstance().getParamFloat("ZaztiAutomati_Android_Accuracy", defaultThreshold);
            PangoLogger.i("LocationAccuracyThresholdForZazti = "+ threshold);
        } catch (Exception e) {
            PangoLogger.e("ZaztiParkingLocationAccuracyThreshold from server is wrong");
            threshold = defaultThreshold;
        }
        return threshold;
    }
}
