package com.talberel.pangoandroid.entities;

/** The screens a promotion banner is asked for, with the server's screen codes. */
public enum PromotionScreenId {
    PARKING_OP_NOT_ACTIVE(1),
    PARKING_OP_ACTIVE(2),
    PARKING_LOTS(6),
    PARKING_LOT_DETAILS(7),
    CAR_WASH(8),
    GAS_STATION(11);

    private final int code;

    PromotionScreenId(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The parking screen's ids, idle or with an active parking. */
    public boolean isParkingOpId() {
        return this == PARKING_OP_NOT_ACTIVE || this == PARKING_OP_ACTIVE;
    }
}
