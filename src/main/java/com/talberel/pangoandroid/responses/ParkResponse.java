/*
 * Holds the result of a parking operation as two parallel lists of rows, tblAnswer1 and
 * tblAnswer2, whose row types carry the same set of String fields. The outer helpers look only at
 * the first row of each list. They fall back to null or false when a list is missing or empty, so
 * callers need no size checks of their own. isResidentRate combines the per-row flag from both
 * first rows, while getParkAnswerString and getExtendParkAnswer each read the operation answer
 * from one list only. Both row types are non-static inner classes, so each row instance is tied to
 * an enclosing ParkResponse.
 */
package com.talberel.pangoandroid.responses;

import java.io.Serializable;
import java.util.ArrayList;

public class ParkResponse{

    /**
     * Rows read by getParkAnswerString and handed out directly by getParkAnswerArr. The field may
     * be null, and the helpers here consult only index 0.
     */
    public ArrayList<tblAnswer1> tblAnswer1;
    /**
     * Rows read by getExtendParkAnswer, with the same null and first-row rules as tblAnswer1.
     */
    public ArrayList<tblAnswer2> tblAnswer2;

    /**
     * Returns true when either first row reports the resident tariff. For example, if tblAnswer1
     * is null and the first row of tblAnswer2 holds "True", the result is false || true = true.
     * Both flags start false, so a missing list simply contributes nothing.
     */
    public boolean isResidentRate(){
        boolean retVal1 = false;
        boolean retVal2 = false;

        // The empty check must come before get(0), which would otherwise throw
        // IndexOutOfBoundsException on an empty list.
        if(tblAnswer1 != null && !tblAnswer1.isEmpty())
            retVal1 = tblAnswer1.get(0).isResidentRate();

        if(tblAnswer2 != null && !tblAnswer2.isEmpty())
            retVal2 = tblAnswer2.get(0).isResidentRate();

        return retVal1 || retVal2;
    }

    /**
     * Returns the field's own list reference rather than a copy, so changes the caller makes to it
     * show up in this response. The result may be null or an empty list.
     */
    public ArrayList<tblAnswer1> getParkAnswerArr(){
        return tblAnswer1;
    }

    /**
     * Reads the answer from tblAnswer2 only. Returns null if the list is null or empty, if its
     * first element is null, or if that element has no answer, so callers must handle null rather
     * than an empty string.
     */
    public String getExtendParkAnswer(){
        // The conditions short-circuit left to right, so get(0) runs only after the list is known
        // to be non-null and non-empty.
        if(tblAnswer2 != null && !tblAnswer2.isEmpty() &&
                tblAnswer2.get(0) != null && tblAnswer2.get(0).p_OutIntAnswerParkingOperation != null)
            return tblAnswer2.get(0).p_OutIntAnswerParkingOperation;
        else
            return null;
    }

    /**
     * Same lookup as getExtendParkAnswer but against tblAnswer1. The two lists are never merged,
     * so a value present only in tblAnswer2 yields null here.
     */
    public String getParkAnswerString(){
        if(tblAnswer1 != null && !tblAnswer1.isEmpty() &&
                tblAnswer1.get(0) != null && tblAnswer1.get(0).p_OutIntAnswerParkingOperation != null)
            return tblAnswer1.get(0).p_OutIntAnswerParkingOperation;
        else
            return null;
    }


    /**
     * Row type for tblAnswer1. Every value is kept as a String, including those whose names
     * suggest numbers, times or bits, and nothing in this class parses them.
     */
    public class tblAnswer1 implements Serializable {
        /**
         * Fixed serialization version; changing it makes previously serialized rows of this type
         * unreadable.
         */
        private static final long serialVersionUID = 1L;
        public String p_OutIntAnswerParkingOperation;
        public String p_OutIntActiveTransactionId;
        public String p_OutIntActiveDriverId;
        public String p_OutIntActiveCarId;
        public String p_OutStrActiveCar;
        public String p_OutIntActiveParkingCity;
        public String p_OutIntActiveParkingZone;
        /**
         * Start and end times are held as plain strings, and their format is not checked anywhere
         * in this class.
         */
        public String p_OutActiveParkingStartingTime;
        public String p_OutActiveParkingEndingTime;
        public String p_OutDateOrderActiveParking;
        public String p_OutMinutesNumberActiveParking;
        public String p_OutTaarifActiveParking;
        public String p_OutAmountActiveParking;
        public String p_OutBitTerminatingParking;
        public String p_OutIntAccountId;
        /**
         * Resident tariff flag, read only through isResidentRate. It is the one field with an
         * upper-case P prefix, and it has a setter but no getter.
         */
        public String P_PaidResidentTariff;

        public String getP_OutIntAnswerParkingOperation() {
            return p_OutIntAnswerParkingOperation;
        }

        public void setP_OutIntAnswerParkingOperation(String p_OutIntAnswerParkingOperation) {
            this.p_OutIntAnswerParkingOperation = p_OutIntAnswerParkingOperation;
        }

        public String getP_OutIntActiveTransactionId() {
            return p_OutIntActiveTransactionId;
        }

        public void setP_OutIntActiveTransactionId(String p_OutIntActiveTransactionId) {
            this.p_OutIntActiveTransactionId = p_OutIntActiveTransactionId;
        }

        public String getP_OutIntActiveDriverId() {
            return p_OutIntActiveDriverId;
        }

        public void setP_OutIntActiveDriverId(String p_OutIntActiveDriverId) {
            this.p_OutIntActiveDriverId = p_OutIntActiveDriverId;
        }

        public String getP_OutIntActiveCarId() {
            return p_OutIntActiveCarId;
        }

        public void setP_OutIntActiveCarId(String p_OutIntActiveCarId) {
            this.p_OutIntActiveCarId = p_OutIntActiveCarId;
        }

        public String getP_OutStrActiveCar() {
            return p_OutStrActiveCar;
        }

        public void setP_OutStrActiveCar(String p_OutStrActiveCar) {
            this.p_OutStrActiveCar = p_OutStrActiveCar;
        }

        public String getP_OutIntActiveParkingCity() {
            return p_OutIntActiveParkingCity;
        }

        public void setP_OutIntActiveParkingCity(String p_OutIntActiveParkingCity) {
            this.p_OutIntActiveParkingCity = p_OutIntActiveParkingCity;
        }

        public String getP_OutIntActiveParkingZone() {
            return p_OutIntActiveParkingZone;
        }

        public void setP_OutIntActiveParkingZone(String p_OutIntActiveParkingZone) {
            this.p_OutIntActiveParkingZone = p_OutIntActiveParkingZone;
        }

        public String getP_OutActiveParkingStartingTime() {
            return p_OutActiveParkingStartingTime;
        }

        public void setP_OutActiveParkingStartingTime(String p_OutActiveParkingStartingTime) {
            this.p_OutActiveParkingStartingTime = p_OutActiveParkingStartingTime;
        }

        public String getP_OutActiveParkingEndingTime() {
            return p_OutActiveParkingEndingTime;
        }

        public void setP_OutActiveParkingEndingTime(String p_OutActiveParkingEndingTime) {
            this.p_OutActiveParkingEndingTime = p_OutActiveParkingEndingTime;
        }

        public String getP_OutDateOrderActiveParking() {
            return p_OutDateOrderActiveParking;
        }

        public void setP_OutDateOrderActiveParking(String p_OutDateOrderActiveParking) {
            this.p_OutDateOrderActiveParking = p_OutDateOrderActiveParking;
        }

        public String getP_OutMinutesNumberActiveParking() {
            return p_OutMinutesNumberActiveParking;
        }

        public void setP_OutMinutesNumberActiveParking(String p_OutMinutesNumberActiveParking) {
            this.p_OutMinutesNumberActiveParking = p_OutMinutesNumberActiveParking;
        }

        public String getP_OutTaarifActiveParking() {
            return p_OutTaarifActiveParking;
        }

        public void setP_OutTaarifActiveParking(String p_OutTaarifActiveParking) {
            this.p_OutTaarifActiveParking = p_OutTaarifActiveParking;
        }

        public String getP_OutAmountActiveParking() {
            return p_OutAmountActiveParking;
        }

        public void setP_OutAmountActiveParking(String p_OutAmountActiveParking) {
            this.p_OutAmountActiveParking = p_OutAmountActiveParking;
        }

        public String getP_OutBitTerminatingParking() {
            return p_OutBitTerminatingParking;
        }

        public void setP_OutBitTerminatingParking(String p_OutBitTerminatingParking) {
            this.p_OutBitTerminatingParking = p_OutBitTerminatingParking;
        }

        public String getP_OutIntAccountId() {
            return p_OutIntAccountId;
        }

        public void setP_OutIntAccountId(String p_OutIntAccountId) {
            this.p_OutIntAccountId = p_OutIntAccountId;
        }

        /**
         * Matches the exact, case-sensitive text "True": "True" gives true, while "true", "1" or
         * null give false.
         */
        public boolean isResidentRate(){
            boolean retVal =  false;

            // The null test comes first because calling equals on a null reference would throw
            // NullPointerException.
            if(P_PaidResidentTariff != null && P_PaidResidentTariff.equals("True"))
                retVal = true;

            return retVal;
        }

        public void setP_PaidResidentTariff(String p_PaidResidentTariff) {
            P_PaidResidentTariff = p_PaidResidentTariff;
        }
    }


    /**
     * Row type for tblAnswer2, with the same fields as tblAnswer1 but as a distinct class, so rows
     * of one list cannot be stored in the other. P_PaidResidentTariff can be assigned here only
     * through the public field, since this class declares no setter for it.
     */
    public class tblAnswer2 implements Serializable {
        private static final long serialVersionUID = 1L;
        public String p_OutIntAnswerParkingOperation;
        public String p_OutIntActiveTransactionId;
        public String p_OutIntActiveDriverId;
        public String p_OutIntActiveCarId;
        public String p_OutStrActiveCar;
        public String p_OutIntActiveParkingCity;
        public String p_OutIntActiveParkingZone;
        public String p_OutActiveParkingStartingTime;
        public String p_OutActiveParkingEndingTime;
        public String p_OutDateOrderActiveParking;
        public String p_OutMinutesNumberActiveParking;
        public String p_OutTaarifActiveParking;
        public String p_OutAmountActiveParking;
        public String p_OutBitTerminatingParking;
        public String p_OutIntAccountId;
        public String P_PaidResidentTariff;

        public String getP_OutIntAnswerParkingOperation() {
            return p_OutIntAnswerParkingOperation;
        }

        public void setP_OutIntAnswerParkingOperation(String p_OutIntAnswerParkingOperation) {
            this.p_OutIntAnswerParkingOperation = p_OutIntAnswerParkingOperation;
        }

        public String getP_OutIntActiveTransactionId() {
            return p_OutIntActiveTransactionId;
        }

        public void setP_OutIntActiveTransactionId(String p_OutIntActiveTransactionId) {
            this.p_OutIntActiveTransactionId = p_OutIntActiveTransactionId;
        }

        public String getP_OutIntActiveDriverId() {
            return p_OutIntActiveDriverId;
        }

        public void setP_OutIntActiveDriverId(String p_OutIntActiveDriverId) {
            this.p_OutIntActiveDriverId = p_OutIntActiveDriverId;
        }

        public String getP_OutIntActiveCarId() {
            return p_OutIntActiveCarId;
        }

        public void setP_OutIntActiveCarId(String p_OutIntActiveCarId) {
            this.p_OutIntActiveCarId = p_OutIntActiveCarId;
        }

        public String getP_OutStrActiveCar() {
            return p_OutStrActiveCar;
        }

        public void setP_OutStrActiveCar(String p_OutStrActiveCar) {
            this.p_OutStrActiveCar = p_OutStrActiveCar;
        }

        public String getP_OutIntActiveParkingCity() {
            return p_OutIntActiveParkingCity;
        }

        public void setP_OutIntActiveParkingCity(String p_OutIntActiveParkingCity) {
            this.p_OutIntActiveParkingCity = p_OutIntActiveParkingCity;
        }

        public String getP_OutIntActiveParkingZone() {
            return p_OutIntActiveParkingZone;
        }

        public void setP_OutIntActiveParkingZone(String p_OutIntActiveParkingZone) {
            this.p_OutIntActiveParkingZone = p_OutIntActiveParkingZone;
        }

        public String getP_OutActiveParkingStartingTime() {
            return p_OutActiveParkingStartingTime;
        }

        public void setP_OutActiveParkingStartingTime(String p_OutActiveParkingStartingTime) {
            this.p_OutActiveParkingStartingTime = p_OutActiveParkingStartingTime;
        }

        public String getP_OutActiveParkingEndingTime() {
            return p_OutActiveParkingEndingTime;
        }

        public void setP_OutActiveParkingEndingTime(String p_OutActiveParkingEndingTime) {
            this.p_OutActiveParkingEndingTime = p_OutActiveParkingEndingTime;
        }

        public String getP_OutDateOrderActiveParking() {
            return p_OutDateOrderActiveParking;
        }

        public void setP_OutDateOrderActiveParking(String p_OutDateOrderActiveParking) {
            this.p_OutDateOrderActiveParking = p_OutDateOrderActiveParking;
        }

        public String getP_OutMinutesNumberActiveParking() {
            return p_OutMinutesNumberActiveParking;
        }

        public void setP_OutMinutesNumberActiveParking(String p_OutMinutesNumberActiveParking) {
            this.p_OutMinutesNumberActiveParking = p_OutMinutesNumberActiveParking;
        }

        public String getP_OutTaarifActiveParking() {
            return p_OutTaarifActiveParking;
        }

        public void setP_OutTaarifActiveParking(String p_OutTaarifActiveParking) {
            this.p_OutTaarifActiveParking = p_OutTaarifActiveParking;
        }

        public String getP_OutAmountActiveParking() {
            return p_OutAmountActiveParking;
        }

        public void setP_OutAmountActiveParking(String p_OutAmountActiveParking) {
            this.p_OutAmountActiveParking = p_OutAmountActiveParking;
        }

        public String getP_OutBitTerminatingParking() {
            return p_OutBitTerminatingParking;
        }

        public void setP_OutBitTerminatingParking(String p_OutBitTerminatingParking) {
            this.p_OutBitTerminatingParking = p_OutBitTerminatingParking;
        }

        public String getP_OutIntAccountId() {
            return p_OutIntAccountId;
        }

        public void setP_OutIntAccountId(String p_OutIntAccountId) {
            this.p_OutIntAccountId = p_OutIntAccountId;
        }

        /**
         * Same exact-match rule as tblAnswer1.isResidentRate: only the string "True" returns true.
         */
        public boolean isResidentRate(){
            boolean retVal =  false;

            // The null check precedes equals so that a row without the flag returns false instead
            // of throwing.
            if(P_PaidResidentTariff != null && P_PaidResidentTariff.equals("True"))
                retVal = true;

            return retVal;
        }

    }
}
