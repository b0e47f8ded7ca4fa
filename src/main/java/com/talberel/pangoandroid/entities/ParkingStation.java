package com.talberel.pangoandroid.entities;

import com.talberel.pangoandroid.data.IconUrlProvider;

/**
 * A parking lot of the lot list (the older list of stations): its id, name and address, tariffs,
 * whether it is full and how many places it has free, its logos and texts, and whether it takes a
 * barcode.
 */
public class ParkingStation extends ParkingSpot implements StoreItem, IconUrlProvider.IIconUrl {

    private String idString;
    private String name;
    private String phoneNumber;
    private String hoursTariffs;
    private boolean isLotFull;
    private int availableSpots;
    private String smartLogoAndroid;
    private boolean isLpr;
    private String lprLogoAndroid;
    private int discountPercent;
    private int specialsId;
    private String shortNameText;
    private String longNameText;
    private String specialDetails;
    private boolean isBarcodeAvailable;
    private String barcodeExampleImage;
    private String availabilityText;
    private String availabilityImage;
    private String longNameImageFileName;
    private String shortNameImageFileName;
    private String key;

    /** The lot id as a number, 0 when it is not one. */
    public int getId() {
        try {
            return Integer.parseInt(idString);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getIdString() {
        return idString;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setHoursTariffs(String hoursTariffs) {
        this.hoursTariffs = hoursTariffs;
    }

    public void setIsLotFull(boolean isLotFull) {
        this.isLotFull = isLotFull;
    }

    public void setAvailableSpots(int availableSpots) {
        this.availableSpots = availableSpots;
    }

    public void setSmartLogoAndroid(String smartLogoAndroid) {
        this.smartLogoAndroid = smartLogoAndroid;
    }

    public boolean isLpr() {
        return isLpr;
    }

    public void setIsLpr(boolean isLpr) {
        this.isLpr = isLpr;
    }

    public void setLprLogoAndroid(String lprLogoAndroid) {
        this.lprLogoAndroid = lprLogoAndroid;
    }

    public void setDiscountPercent(int discountPercent) {
        this.discountPercent = discountPercent;
    }

    public int getSpecialsId() {
        return specialsId;
    }

    public void setSpecialsId(int specialsId) {
        this.specialsId = specialsId;
    }

    public String getShortNameText() {
        return shortNameText;
    }

    public void setShortNameText(String shortNameText) {
        this.shortNameText = shortNameText;
    }

    public String getLongNameText() {
        return longNameText;
    }

    public void setLongNameText(String longNameText) {
        this.longNameText = longNameText;
    }

    public String getSpecialDetails() {
        return specialDetails;
    }

    public void setSpecialDetails(String specialDetails) {
        this.specialDetails = specialDetails;
    }

    public boolean getIsBarcodeAvailable() {
        return isBarcodeAvailable;
    }

    public void setIsBarcodeAvailable(boolean isBarcodeAvailable) {
        this.isBarcodeAvailable = isBarcodeAvailable;
    }

    public void setBarcodeExampleImage(String barcodeExampleImage) {
        this.barcodeExampleImage = barcodeExampleImage;
    }

    public String getAvailabilityText() {
        return availabilityText;
    }

    public void setAvailabilityText(String availabilityText) {
        this.availabilityText = availabilityText;
    }

    public void setAvailabilityImage(String availabilityImage) {
        this.availabilityImage = availabilityImage;
    }

    public void setLongNameImageFileName(String longNameImageFileName) {
        this.longNameImageFileName = longNameImageFileName;
    }

    public void setShortNameImageFileName(String shortNameImageFileName) {
        this.shortNameImageFileName = shortNameImageFileName;
    }

    @Override
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getImageLink(IconUrlProvider.ImageType type) {
        switch (type) {
            case Logo:
                return smartLogoAndroid;
            case Availability:
                return availabilityImage;
            case ShortName:
                return shortNameImageFileName;
            case LongName:
                return longNameImageFileName;
            case Lpr:
                return lprLogoAndroid;
            default:
                return barcodeExampleImage;
        }
    }
}
