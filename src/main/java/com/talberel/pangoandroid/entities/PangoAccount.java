package com.talberel.pangoandroid.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The account as the account details request gives it: who it is, how its last login went, its cars
 * and default driver, the versions of the server data it was sent with, the services it joined and
 * what its user may change.
 */
public class PangoAccount implements Serializable {

    /** How a login with the account's credentials went. */
    public enum LoginAttemptResponse { Success, DoesNotExist, InactiveCar, BadCredit, Other, WaitSms, ServerBusy }

    /** The account's state in the extra services package. */
    public enum ExtraRegistrationStatus { NotRegistered, Registered, Other }

    /** The account's state in public transport payments. */
    public enum PtStatus { NotRegistered, Registered }

    /** The account's state in the car wash service. */
    public enum ShtifomatStatus { Registered, Allowed_To_Register, Not_Allowed_To_Register }

    /** How the extra services entry shows in the menu. */
    public enum UiAppearnce { HIDDEN, MENU_ITEM, MESSAGE }
    private int id;
    private AccountType accountType;
    private LoginAttemptResponse loginResponse;
    private String phoneNumber;
    private int defaultDriverId;
    private int defaultCarId;
    private ArrayList<Car> cars;
    private List<HtmlLinkItem> htmlLinks;
    private String latestAppLinksVerNum;
    private String lastestStaticParamsVersion;
    /** Which nav bar and menu items the account may see (the older screens build their nav bar by them). */
    private List<MenuItemRule> navBarBuilderRules;
    private String latesttNavBarVersion;
    private boolean zaztiAllowedFromServers;
    private ExtraRegistrationStatus extraRegistrationStatus;
    private String extraPricePerCar;
    private boolean accountReminder;
    private PtStatus ptStatus;
    private ShtifomatStatus shtifomatStatus;
    private UiAppearnce showExtraInMenu;
    private String showExtraInMenuMessege;
    private String personalAreaImage;
    private String contactEmail;
    private boolean allowedEditAccountSimple;
    private boolean allowedEditPersonalDetails;
    private boolean allowedEditCars;
    private boolean packageAllow;
    private boolean parkingAndPaymentHistoryAllow;
    private boolean allowCreditUpdate;
    private boolean allowEmailUpdate;
    private String businessNicknameName;
    private boolean allowedMarketingEmails;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public LoginAttemptResponse getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginAttemptResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getDefaultDriverId() {
        return defaultDriverId;
    }

    public void setDefaultDriverId(int defaultDriverId) {
        this.defaultDriverId = defaultDriverId;
    }

    public int getDefaultCarId() {
        return defaultCarId;
    }

    public void setDefaultCarId(int defaultCarId) {
        this.defaultCarId = defaultCarId;
    }

    public ArrayList<Car> getCars() {
        return cars;
    }

    public void setCars(ArrayList<Car> cars) {
        this.cars = cars;
    }

    public List<HtmlLinkItem> getHtmlLinks() {
        return htmlLinks;
    }

    public void setHtmlLinks(List<HtmlLinkItem> htmlLinks) {
        this.htmlLinks = htmlLinks;
    }

    public String getLatestAppLinksVerNum() {
        return latestAppLinksVerNum;
    }

    public void setLatestAppLinksVerNum(String latestAppLinksVerNum) {
        this.latestAppLinksVerNum = latestAppLinksVerNum;
    }

    public List<MenuItemRule> getNavBarBuilderRules() {
        return navBarBuilderRules;
    }

    public void setNavBarBuilderRules(List<MenuItemRule> navBarBuilderRules) {
        this.navBarBuilderRules = navBarBuilderRules;
    }

    public String getLastestStaticParamsVersion() {
        return lastestStaticParamsVersion;
    }

    public void setLastestStaticParamsVersion(String lastestStaticParamsVersion) {
        this.lastestStaticParamsVersion = lastestStaticParamsVersion;
    }

    public String getLatesttNavBarVersion() {
        return latesttNavBarVersion;
    }

    public void setLatesttNavBarVersion(String latesttNavBarVersion) {
        this.latesttNavBarVersion = latesttNavBarVersion;
    }

    public boolean isZaztiAllowedFromServers() {
        return zaztiAllowedFromServers;
    }

    public void setZaztiAllowedFromServers(boolean zaztiAllowedFromServers) {
        this.zaztiAllowedFromServers = zaztiAllowedFromServers;
    }

    public ExtraRegistrationStatus getExtraRegistrationStatus() {
        return extraRegistrationStatus;
    }

    public void setExtraRegistrationStatus(ExtraRegistrationStatus extraRegistrationStatus) {
        this.extraRegistrationStatus = extraRegistrationStatus;
    }

    public String getExtraPricePerCar() {
        return extraPricePerCar;
    }

    public void setExtraPricePerCar(String extraPricePerCar) {
        this.extraPricePerCar = extraPricePerCar;
    }

    public boolean isAccountReminder() {
        return accountReminder;
    }

    public void setAccountReminder(boolean accountReminder) {
        this.accountReminder = accountReminder;
    }

    public PtStatus getPtStatus() {
        return ptStatus;
    }

    public void setPtStatus(PtStatus ptStatus) {
        this.ptStatus = ptStatus;
    }

    public ShtifomatStatus getShtifomatStatus() {
        return shtifomatStatus;
    }

    public void setShtifomatStatus(ShtifomatStatus shtifomatStatus) {
        this.shtifomatStatus = shtifomatStatus;
    }

    public UiAppearnce getShowExtraInMenu() {
        return showExtraInMenu;
    }

    public void setShowExtraInMenu(UiAppearnce showExtraInMenu) {
        this.showExtraInMenu = showExtraInMenu;
    }

    public String getShowExtraInMenuMessege() {
        return showExtraInMenuMessege;
    }

    public void setShowExtraInMenuMessege(String showExtraInMenuMessege) {
        this.showExtraInMenuMessege = showExtraInMenuMessege;
    }

    public String getPersonalAreaImage() {
        return personalAreaImage;
    }

    public void setPersonalAreaImage(String personalAreaImage) {
        this.personalAreaImage = personalAreaImage;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public boolean isAllowedEditAccountSimple() {
        return allowedEditAccountSimple;
    }

    public void setAllowedEditAccountSimple(boolean allowedEditAccountSimple) {
        this.allowedEditAccountSimple = allowedEditAccountSimple;
    }

    public boolean isAllowedEditPersonalDetails() {
        return allowedEditPersonalDetails;
    }

    public void setAllowedEditPersonalDetails(boolean allowedEditPersonalDetails) {
        this.allowedEditPersonalDetails = allowedEditPersonalDetails;
    }

    public boolean isAllowedEditCars() {
        return allowedEditCars;
    }

    public void setAllowedEditCars(boolean allowedEditCars) {
        this.allowedEditCars = allowedEditCars;
    }

    public boolean isPackageAllow() {
        return packageAllow;
    }

    public void setPackageAllow(boolean packageAllow) {
        this.packageAllow = packageAllow;
    }

    public boolean isParkingAndPaymentHistoryAllow() {
        return parkingAndPaymentHistoryAllow;
    }

    public void setParkingAndPaymentHistoryAllow(boolean parkingAndPaymentHistoryAllow) {
        this.parkingAndPaymentHistoryAllow = parkingAndPaymentHistoryAllow;
    }

    public boolean isAllowCreditUpdate() {
        return allowCreditUpdate;
    }

    public void setAllowCreditUpdate(boolean allowCreditUpdate) {
        this.allowCreditUpdate = allowCreditUpdate;
    }

    public boolean isAllowEmailUpdate() {
        return allowEmailUpdate;
    }

    public void setAllowEmailUpdate(boolean allowEmailUpdate) {
        this.allowEmailUpdate = allowEmailUpdate;
    }

    /** A business account's nickname, shown under the e-mail update screen's title. */
    public String getBusinessNicknameName() {
        return businessNicknameName;
    }

    public void setBusinessNicknameName(String businessNicknameName) {
        this.businessNicknameName = businessNicknameName;
    }

    /** The account's car with this id, null when it has none. */
    public Car getCar(int carId) {
        if (cars != null) {
            for (Car car : cars) {
                if (car.getCarId() == carId) {
                    return car;
                }
            }
        }
        return null;
    }

    /** The account's car with this number, null when it has none (the older screens look cars up by number). */
    public Car getCar(String carNumber) {
        if (cars != null && carNumber != null) {
            for (Car car : cars) {
                if (carNumber.equals(car.getNumber())) {
                    return car;
                }
            }
        }
        return null;
    }

    public boolean isAllowedMarketingEmails() {
        return allowedMarketingEmails;
    }

    public void setAllowedMarketingEmails(boolean allowedMarketingEmails) {
        this.allowedMarketingEmails = allowedMarketingEmails;
    }

    // The last four digits of the account's payment card (the public transport payment step shows them)
    private String lastFourDigits;

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    // What the older parking host reads of the account
    private boolean isContact;
    private Date serverTime;
    private Date responseDate;

    /** Whether the user is the account's owner (its contact) rather than one of its drivers. */
    public boolean getIsContact() {
        return isContact;
    }

    public void setIsContact(boolean isContact) {
        this.isContact = isContact;
    }

    /** The server's clock when it answered. */
    public Date getServerTime() {
        return serverTime;
    }

    public void setServerTime(Date serverTime) {
        this.serverTime = serverTime;
    }

    /** When the answer came. */
    public void setResponseDate(Date responseDate) {
        this.responseDate = responseDate;
    }

    /** How long ago the answer came, in milliseconds; 0 when unknown. */
    public long getTimeSinceResponse() {
        return responseDate == null ? 0 : System.currentTimeMillis() - responseDate.getTime();
    }

    /** The number of the account's default car, null when it has none. */
    public String getDefaultCarNumber() {
        Car car = getCar(defaultCarId);
        return car == null ? null : car.getNumber();
    }

    /** Puts this car in place of the account's car of the same id. */
    public void updateCar(Car car) {
        if (cars != null && car != null) {
            for (int i = 0; i < cars.size(); i++) {
                if (cars.get(i).getCarId() == car.getCarId()) {
                    cars.set(i, car);
                    return;
                }
            }
        }
    }

    // The older account screen reads the answer's code
    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
