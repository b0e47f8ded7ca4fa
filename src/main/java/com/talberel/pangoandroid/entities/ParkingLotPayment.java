package com.talberel.pangoandroid.entities;

import java.util.ArrayList;

/** The server's answer to paying for a parking lot: whether it went through, its text and the promotions sent with it. */
public class ParkingLotPayment {

    /**
     * Success or Failed, as the parser reads the answer; the older lot screens also name the failure's reasons
     * (their switches take Failed with them).
     */
    public enum ParkingLotPaymentResponseType {
        Success, Failed,
        FailUnknown, PangoParkinglotsDisabled, CardAlreadyBeenPaid, CantPay, CreditDenial, CreditDenialMissingUserInfo,
        StillVerifing, WrongCardNum, WrongCardNumTryAgain
    }

    private ParkingLotPaymentResponseType responseType;
    private String answerDetails;
    private ArrayList<Promotion> promotion;

    public ParkingLotPaymentResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(ParkingLotPaymentResponseType responseType) {
        this.responseType = responseType;
    }

    public String getAnswerDetails() {
        return answerDetails;
    }

    public void setAnswerDetails(String answerDetails) {
        this.answerDetails = answerDetails;
    }

    public ArrayList<Promotion> getPromotion() {
        return promotion;
    }

    public void setPromotion(ArrayList<Promotion> promotion) {
        this.promotion = promotion;
    }
}
