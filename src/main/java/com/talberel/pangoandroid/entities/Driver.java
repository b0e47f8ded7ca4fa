package com.talberel.pangoandroid.entities;

import java.io.Serializable;

/** A driver of the account, as the editable cars and drivers list gives it. Gender: 0 unknown, 1 male, 2 female. */
public class Driver implements Serializable {

    private String driverId;
    private String driverIdNumber;
    private int favoriteCarId;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String secondPhoneNumber;
    private int gender;
    private AccountType accountType;

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverIdNumber() {
        return driverIdNumber;
    }

    public void setDriverIdNumber(String driverIdNumber) {
        this.driverIdNumber = driverIdNumber;
    }

    public int getFavoriteCarId() {
        return favoriteCarId;
    }

    public void setFavoriteCarId(int favoriteCarId) {
        this.favoriteCarId = favoriteCarId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSecondPhoneNumber() {
        return secondPhoneNumber;
    }

    public void setSecondPhoneNumber(String secondPhoneNumber) {
        this.secondPhoneNumber = secondPhoneNumber;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }
}
