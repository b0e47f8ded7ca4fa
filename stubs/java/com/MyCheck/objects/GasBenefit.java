// Stand-in for the pay SDK's benefit object, which no registry serves: the members the app calls. Like the bill
// (Order), it carries the pay service's answer type and error (MyCheck); the gas screens hand benefits on in a Bundle.
package com.MyCheck.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.talberel.pangoandroid.entities.MyCheck;

import java.io.Serializable;

/** A benefit a gas station offers, as the pay server lists it. */
public class GasBenefit extends MyCheck implements Serializable, Parcelable {

    private int benefitId;
    private int benefitBusinessId;
    private int benefitType;
    private int benefitBusinessCategoryId;
    private String benefitName;
    private String benefitLogo;
    private String benefitChainName;
    private String benefitBusinessName;
    private String benefitTitle;
    private String benefitSubtitle;
    private String benefitRemarks;
    private String benefitDescription;
    private String benefitAuth;
    private String benefitBarcode;

    public int getBenefitId() { return benefitId; }
    public void setBenefitId(int id) { benefitId = id; }
    public int getBenefitBusinessId() { return benefitBusinessId; }
    public void setBenefitBusinessId(int id) { benefitBusinessId = id; }
    public void setBenefitType(int type) { benefitType = type; }
    public void setBenefitBusinessCategoryId(int id) { benefitBusinessCategoryId = id; }
    public String getBenefitName() { return benefitName; }
    public void setBenefitName(String name) { benefitName = name; }
    public String getBenefitLogo() { return benefitLogo; }
    public void setBenefitLogo(String logo) { benefitLogo = logo; }
    public void setBenefitChainName(String name) { benefitChainName = name; }
    public void setBenefitBusinessName(String name) { benefitBusinessName = name; }
    public String getBenefitTitle() { return benefitTitle; }
    public void setBenefitTitle(String title) { benefitTitle = title; }
    public void setBenefitSubtitle(String subtitle) { benefitSubtitle = subtitle; }
    public void setBenefitRemarks(String remarks) { benefitRemarks = remarks; }
    public String getBenefitDescription() { return benefitDescription; }
    public void setBenefitDescription(String description) { benefitDescription = description; }
    public String getBenefitAuth() { return benefitAuth; }
    public void setBenefitAuth(String auth) { benefitAuth = auth; }
    public String getBenefitBarcode() { return benefitBarcode; }
    public void setBenefitBarcode(String barcode) { benefitBarcode = barcode; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }

    public static final Creator<GasBenefit> CREATOR = new Creator<GasBenefit>() {
        @Override
        public GasBenefit createFromParcel(Parcel source) { return (GasBenefit) source.readSerializable(); }

        @Override
        public GasBenefit[] newArray(int size) { return new GasBenefit[size]; }
    };
}
