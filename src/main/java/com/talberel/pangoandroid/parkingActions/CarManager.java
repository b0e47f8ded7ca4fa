package com.talberel.pangoandroid.parkingActions;

import android.location.Location;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.data.DataManager;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/*
* this manager handles all current cars information
 */
@Singleton
public class CarManager {

    public static final String TAG = CarManager.class.getSimpleName();
    private Car mCurrentCar;
    private ArrayList<Car> mCars = new ArrayList<>();
    private  Location mCurrentCarLocation;

    private final SharedPrefManager sharedPrefManager;
    private final AccountManager accountManager;
    private final ParamsProvider paramsProvider;
    private final PLogger logger;

    /** The app's manager, for the older parking host, which takes it without injection. */
    public static CarManager INSTANCE;

    @Inject
    public CarManager(SharedPrefManager sharedPrefManager, AccountManager accountManager,
                      ParamsProvider paramsProvider, PLogger logger) {
        INSTANCE = this;
        this.sharedPrefManager = sharedPrefManager;
        this.accountManager = accountManager;
        this.paramsProvider = paramsProvider;
        this.logger = logger;
    }

    public Car getCurrentCar() {
        return mCurrentCar;
    }

    public void setCurrentCar(Car currentCar) {
        mCurrentCar = currentCar;
    }

    public ArrayList<Car> getCars() {
        return mCars;
    }

    /** All the account's cars, owned and temporary. */
    public List<Car> getAllCars() {
        return mCars;
    }

    public List<Car> getOwnedCars() {
        List<Car> owned = new ArrayList<>();
        for (Car c : mCars) {
            if (!isTemp(c)) owned.add(c);
        }
        return owned;
    }

    public List<Car> getTempCars() {
        List<Car> temp = new ArrayList<>();
        for (Car c : mCars) {
            if (isTemp(c)) temp.add(c);
        }
        return temp;
    }

    private boolean isTemp(Car car) {
        return car.isTemp() || car.getCarType() == Car.CarOwnershipType.TEMP;
    }

    /** The car the user chose to act on; it stays the current car, and the default, until another is chosen. */
    public void setSelectedCar(Car car) {
        setCurrentCar(car);
        if (car != null) {
            sharedPrefManager.setDefaultCarNum(car.getNumber());
        }
    }

    public List<Car> getCurrentCarsInSharedPref(){
        return sharedPrefManager.getCurrentCars();
    }

    /** The cars as the account details gave them, in the server's order. */
    public void setCars(List<Car> currentCars) {
        final ArrayList<Car> cars = new ArrayList<>(currentCars);
        mCars.clear();
        mCars.addAll(cars);
        updateCurrentCar();
        setCurrentCarsInSharedPref(cars);
    }

    private void setCurrentCarsInSharedPref(List<Car> cars){
        sharedPrefManager.setCurrentCars(cars);
    }

    /*
    the current car must hold current parking info.
     */
    private void updateCurrentCar() {
        if(mCurrentCar == null) {
            mCurrentCar = getCarByNum(sharedPrefManager.getLoginCarNumber());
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

    public Car findCarByNumber(String carNum) {
        return getCarByNum(carNum);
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
            activeTransactionId = sharedPrefManager.getParkingTransactionId(c.getNumber());
            PLogger.debug(TAG, "ParkingTransactionID - checking - "+"TRASACTION_ID_CAR_NUM_"+c.getNumber(), null, null, PLogger.LogService.THIRD_PARTY_LOG);
             if (c.getActiveTransactionId() == activeTransactionId){
                 prefferedCar = c;
                 break;
             }
        }
        if (prefferedCar == null){
            prefferedCar = getCarByNum(sharedPrefManager.getLoginCarNumber());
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

        if(!mCars.isEmpty())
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
     * Get accuracy threshold for zazti from server param, return default if something wrong happen.
     * @return accuracy threshold for starting zazti
     */
    public float getLocationAccuracyThresholdForZazti() {
        float threshold = 0;
        float defaultThreshold = 300f;
        try {
            threshold = paramsProvider.getParamFloat("ZaztiAutomati_Android_Accuracy", defaultThreshold);
            PLogger.info(TAG, "LocationAccuracyThresholdForZazti = "+ threshold, null, null, PLogger.LogService.THIRD_PARTY_LOG);
        } catch (Exception e) {
            PLogger.error(TAG, "ZaztiParkingLocationAccuracyThreshold from server is wrong", e, null, PLogger.LogService.THIRD_PARTY_LOG);
            threshold = defaultThreshold;
        }
        return threshold;
    }

    /**
     * checks if for a specific car, the zazti should be active or no (the middle generation's parking request asks)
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

                PangoLogger.i("mApp.isGPSEnabled() = " + PLocationManager.getInstance().isGpsEnabled()+", mCurrentCar.isParking() = " + getCurrentCar().isParking() + "DataManager.INSTANCE.isZaztiActive() = " + DataManager.INSTANCE.isZaztiActive() + ", locationAccurateEnough = " + locationAccurateEnough);
                isZaztiActive = (PLocationManager.getInstance().isGpsEnabled()) && getCurrentCar().isParking() && (DataManager.INSTANCE.isZaztiActive()) && (locationAccurateEnough) && (!DataManager.INSTANCE.getMonthlyOrDailyParkingRecord(car.getCarId()));
                PangoLogger.i("zazti isZaztiActive is on =  "+ String.valueOf(isZaztiActive));
                // zazti stays active only while the reminder service runs for this car
                if (DataManager.INSTANCE.getZaztiStartedBoolean()) {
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
}
