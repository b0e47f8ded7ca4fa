package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The account's cars as the cars request gives them, each with its active parking and the accounts it can park under. */
public class GetCarsResponsePayload {

    @SerializedName("tblCars")
    private List<CarItemResponse> cars;
    @SerializedName("tblTempCars")
    private List<CarItemResponse> tempCars;

    public List<CarItemResponse> getCars() {
        return cars;
    }

    /** The temporary cars (rented, borrowed) kept apart from the account's own; null when it has none. */
    public List<CarItemResponse> getTempCars() {
        return tempCars;
    }

    /** One car row, its values as the server sends them. */
    public static class CarItemResponse {
        private int p_CarAccountType;
        private int p_CarType;
        private String p_OutActiveParkingEndingTime;
        private String p_OutActiveParkingStartingTime;
        private int p_OutBitIsAutoContinueParking;
        private int p_OutBitTerminatingParking;
        private int p_OutIntAccount;
        private int p_OutIntActiveParkingCity;
        private int p_OutIntActiveParkingZone;
        private int p_OutIntActiveTransactionId;
        private int p_OutIntCarId;
        private int p_OutIntCarShtifomatType;
        private int p_OutIntDriverId;
        private int p_OutIntResidentPermitCity;
        private int p_OutIsAllowedEditing;
        private int p_OutMinutesNumberActiveParking;
        private String p_OutStrActiveParkingZoneName;
        private String p_OutStrBusinessNickname;
        private String p_OutStrCarNumber;
        private String p_OutStrCarNumberFormatted;
        private String p_OutStrResidentTxt;
        private int p_OutbitDefaultCar;
        private String p_OutbitPersonalReminderCar;
        private List<CarItemForParkingResponse> p_CarTypeArray;

        public int getP_CarAccountType() {
            return p_CarAccountType;
        }

        public int getP_CarType() {
            return p_CarType;
        }

        public String getP_OutActiveParkingEndingTime() {
            return p_OutActiveParkingEndingTime;
        }

        public String getP_OutActiveParkingStartingTime() {
            return p_OutActiveParkingStartingTime;
        }

        public int getP_OutBitIsAutoContinueParking() {
            return p_OutBitIsAutoContinueParking;
        }

        public int getP_OutBitTerminatingParking() {
            return p_OutBitTerminatingParking;
        }

        public int getP_OutIntAccount() {
            return p_OutIntAccount;
        }

        public int getP_OutIntActiveParkingCity() {
            return p_OutIntActiveParkingCity;
        }

        public int getP_OutIntActiveParkingZone() {
            return p_OutIntActiveParkingZone;
        }

        public int getP_OutIntActiveTransactionId() {
            return p_OutIntActiveTransactionId;
        }

        public int getP_OutIntCarId() {
            return p_OutIntCarId;
        }

        public int getP_OutIntCarShtifomatType() {
            return p_OutIntCarShtifomatType;
        }

        public int getP_OutIntDriverId() {
            return p_OutIntDriverId;
        }

        public int getP_OutIntResidentPermitCity() {
            return p_OutIntResidentPermitCity;
        }

        public int getP_OutIsAllowedEditing() {
            return p_OutIsAllowedEditing;
        }

        public int getP_OutMinutesNumberActiveParking() {
            return p_OutMinutesNumberActiveParking;
        }

        public String getP_OutStrActiveParkingZoneName() {
            return p_OutStrActiveParkingZoneName;
        }

        public String getP_OutStrBusinessNickname() {
            return p_OutStrBusinessNickname;
        }

        public String getP_OutStrCarNumber() {
            return p_OutStrCarNumber;
        }

        public String getP_OutStrCarNumberFormatted() {
            return p_OutStrCarNumberFormatted;
        }

        public String getP_OutStrResidentTxt() {
            return p_OutStrResidentTxt;
        }

        public int getP_OutbitDefaultCar() {
            return p_OutbitDefaultCar;
        }

        public String getP_OutbitPersonalReminderCar() {
            return p_OutbitPersonalReminderCar;
        }

        public List<CarItemForParkingResponse> getP_CarTypeArray() {
            return p_CarTypeArray;
        }
    }

    /** An account type (1 private) the car parks under, with the car id it has there. */
    public static class CarItemForParkingResponse {
        @SerializedName("carAccountType")
        private int carAccountType;
        @SerializedName("carId")
        private int carId;

        public int getCarAccountType() {
            return carAccountType;
        }

        public int getCarId() {
            return carId;
        }
    }
}
