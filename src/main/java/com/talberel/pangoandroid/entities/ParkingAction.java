package com.talberel.pangoandroid.entities;

/** A parking operation sent to the server, with its operation code (as ParkingOp numbers them). */
public enum ParkingAction {
    START_PARKING(1),
    EXTEND_PARKING(2),
    END_PARKING(3),
    PRE_ORDER_APPROVAL(4);

    private final int code;

    ParkingAction(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
