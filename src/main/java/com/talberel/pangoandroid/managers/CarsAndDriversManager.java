package com.talberel.pangoandroid.managers;

import android.text.TextUtils;

import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarAction;
import com.talberel.pangoandroid.entities.Driver;
import com.talberel.pangoandroid.entities.DriverAct;
import com.talberel.pangoandroid.vm.DriversCarsVM;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The state of the car and driver editing flow, kept across the screens that share it (car list,
 * car details, car selection, driver list and driver form): which car or driver is edited and how,
 * what the user typed, the server's last answers and what to do once the cars are loaded again.
 */
@Singleton
public class CarsAndDriversManager {

    private final List<Car> editableCars = new ArrayList<>();
    private final List<Driver> editableDrivers = new ArrayList<>();

    private DriversCarsVM.DetailsMode detailsMode;
    private DriversCarsVM.CarDetailsFirstScreen firstScreen;
    private Car car;
    private Driver driver;

    private String carNumber;
    private String originalCarNumber;
    private String nickname;
    private int avatarId;
    private boolean avatarChanged;
    private boolean showCar;
    private boolean ownershipFlag;
    private boolean tempCar;
    private boolean allowRefresh = true;

    private CarAction.ActionType actionType;
    private CarAction.AnswerForAdd carAddAnswer;
    private CarAction.AnswerForEdit carEditAnswer;
    private DriverAct.AnswerForAdd driverAddAnswer;
    private DriverAct.AnswerForEdit driverEditAnswer;

    private boolean finishAfterLoad;
    private boolean selectCarAfterLoad;

    private int carIdToDelete;
    private boolean deletingLoginCar;
    private String driverIdToDelete;
    private boolean deletingLoginDriver;

    private String driverPhone;
    private String driverFirstName;
    private String driverLastName;
    private String driverIdNumber;
    private String driverSettings;
    private boolean loginPhoneChanged;

    @Inject
    public CarsAndDriversManager() {
    }

    public List<Car> getEditableCars() {
        return editableCars;
    }

    public List<Driver> getEditableDrivers() {
        return editableDrivers;
    }

    public DriversCarsVM.DetailsMode getDetailsMode() {
        return detailsMode;
    }

    public void setDetailsMode(DriversCarsVM.DetailsMode detailsMode) {
        this.detailsMode = detailsMode;
    }

    public DriversCarsVM.CarDetailsFirstScreen getFirstScreen() {
        return firstScreen;
    }

    public void setFirstScreen(DriversCarsVM.CarDetailsFirstScreen firstScreen) {
        this.firstScreen = firstScreen;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getOriginalCarNumber() {
        return originalCarNumber;
    }

    public void setOriginalCarNumber(String originalCarNumber) {
        this.originalCarNumber = originalCarNumber;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The description sent with a car request is its nickname. */
    public String getCarDescription() {
        return getNickname();
    }

    public int getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    public boolean isAvatarChanged() {
        return avatarChanged;
    }

    public void setAvatarChanged(boolean avatarChanged) {
        this.avatarChanged = avatarChanged;
    }

    /** Set when the nickname was changed on the car screen. */
    public void setShowCar(boolean showCar) {
        this.showCar = showCar;
    }

    /** A changed nickname is checked against the nicknames of the other cars before it is saved. */
    public boolean isNicknameCheckNeeded() {
        return showCar;
    }

    public boolean isOwnershipFlag() {
        return ownershipFlag;
    }

    public void setOwnershipFlag(boolean ownershipFlag) {
        this.ownershipFlag = ownershipFlag;
    }

    public boolean isTempCar() {
        return tempCar;
    }

    public void setTempCar(boolean tempCar) {
        this.tempCar = tempCar;
    }

    public boolean isAllowRefresh() {
        return allowRefresh;
    }

    public void setAllowRefresh(boolean allowRefresh) {
        this.allowRefresh = allowRefresh;
    }

    /** The second step of adding a car is the one for a car that other accounts already hold. */
    public boolean isAddingExistingCar() {
        return detailsMode == DriversCarsVM.DetailsMode.ADD_CAR_STEP_TWO;
    }

    public CarAction.ActionType getActionType() {
        return actionType;
    }

    public void setActionType(CarAction.ActionType actionType) {
        this.actionType = actionType;
    }

    public CarAction.AnswerForAdd getCarAddAnswer() {
        return carAddAnswer;
    }

    public void setCarAddAnswer(CarAction.AnswerForAdd carAddAnswer) {
        this.carAddAnswer = carAddAnswer;
    }

    public CarAction.AnswerForEdit getCarEditAnswer() {
        return carEditAnswer;
    }

    public void setCarEditAnswer(CarAction.AnswerForEdit carEditAnswer) {
        this.carEditAnswer = carEditAnswer;
    }

    public DriverAct.AnswerForAdd getDriverAddAnswer() {
        return driverAddAnswer;
    }

    public void setDriverAddAnswer(DriverAct.AnswerForAdd driverAddAnswer) {
        this.driverAddAnswer = driverAddAnswer;
    }

    public DriverAct.AnswerForEdit getDriverEditAnswer() {
        return driverEditAnswer;
    }

    public void setDriverEditAnswer(DriverAct.AnswerForEdit driverEditAnswer) {
        this.driverEditAnswer = driverEditAnswer;
    }

    public boolean isFinishAfterLoad() {
        return finishAfterLoad;
    }

    public void setFinishAfterLoad(boolean finishAfterLoad) {
        this.finishAfterLoad = finishAfterLoad;
    }

    public boolean isSelectCarAfterLoad() {
        return selectCarAfterLoad;
    }

    public void setSelectCarAfterLoad(boolean selectCarAfterLoad) {
        this.selectCarAfterLoad = selectCarAfterLoad;
    }

    public int getCarIdToDelete() {
        return carIdToDelete;
    }

    public void setCarIdToDelete(int carIdToDelete) {
        this.carIdToDelete = carIdToDelete;
    }

    public boolean isDeletingLoginCar() {
        return deletingLoginCar;
    }

    public void setDeletingLoginCar(boolean deletingLoginCar) {
        this.deletingLoginCar = deletingLoginCar;
    }

    public String getDriverIdToDelete() {
        return driverIdToDelete;
    }

    public void setDriverIdToDelete(String driverIdToDelete) {
        this.driverIdToDelete = driverIdToDelete;
    }

    public boolean isDeletingLoginDriver() {
        return deletingLoginDriver;
    }

    public void setDeletingLoginDriver(boolean deletingLoginDriver) {
        this.deletingLoginDriver = deletingLoginDriver;
    }

    /** A driver is new while the driver form adds one. */
    public boolean isNewDriver() {
        return detailsMode == DriversCarsVM.DetailsMode.ADD_DRIVER;
    }

    /** An id number is asked for when the edited driver already has one. */
    public boolean isIdRequired() {
        return driver != null && !TextUtils.isEmpty(driver.getDriverIdNumber());
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverFirstName() {
        return driverFirstName;
    }

    public void setDriverFirstName(String driverFirstName) {
        this.driverFirstName = driverFirstName;
    }

    public String getDriverLastName() {
        return driverLastName;
    }

    public void setDriverLastName(String driverLastName) {
        this.driverLastName = driverLastName;
    }

    public String getDriverIdNumber() {
        return driverIdNumber;
    }

    public void setDriverIdNumber(String driverIdNumber) {
        this.driverIdNumber = driverIdNumber;
    }

    public String getDriverSettings() {
        return driverSettings;
    }

    public void setDriverSettings(String driverSettings) {
        this.driverSettings = driverSettings;
    }

    public boolean isLoginPhoneChanged() {
        return loginPhoneChanged;
    }

    public void setLoginPhoneChanged(boolean loginPhoneChanged) {
        this.loginPhoneChanged = loginPhoneChanged;
    }
}
