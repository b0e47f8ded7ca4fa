package com.talberel.pangoandroid.entities;

/** The universal link names of the screens that show promotion banners, and the banner screen of each. */
public final class ScreenTypeConstants {

    public static final String PARKING = "Parking";
    public static final String PARKING_LOTS = "ParkingLots";
    public static final String PARKING_LOTS_PAYMENT = "ParkingLotsPayment";
    public static final String CAR_WASH = "CarWash";
    public static final String GAS_STATION = "Gas";

    private ScreenTypeConstants() {
    }

    /** The promotion screen of a universal link name, null for a screen without banners. */
    public static PromotionScreenId getPromotionId(String universalLinkName) {
        if (universalLinkName == null) {
            return null;
        }
        switch (universalLinkName) {
            case PARKING:
                return PromotionScreenId.PARKING_OP_NOT_ACTIVE;
            case PARKING_LOTS:
                return PromotionScreenId.PARKING_LOTS;
            case PARKING_LOTS_PAYMENT:
                return PromotionScreenId.PARKING_LOT_DETAILS;
            case CAR_WASH:
                return PromotionScreenId.CAR_WASH;
            case GAS_STATION:
                return PromotionScreenId.GAS_STATION;
            default:
                return null;
        }
    }
}
