// Stand-in for the pay SDK's benefit object, which no registry serves: the members the app calls.
package com.MyCheck.objects;

import java.io.Serializable;

/** A benefit a gas station offers, as the pay server lists it. */
public class GasBenefit implements Serializable {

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
    public void setBenefitBusinessId(int id) { benefitBusinessId = id; }
    public void setBenefitType(int type) { benefitType = type; }
    public void setBenefitBusinessCategoryId(int id) { benefitBusinessCategoryId = id; }
    public String getBenefitName() { return benefitName; }
    public void setBenefitName(String name) { benefitName = name; }
    public String getBenefitLogo() { return benefitLogo; }
    public void setBenefitLogo(String logo) { benefitLogo = logo; }
    public void setBenefitChainName(String name) { benefitChainName = name; }
    public void setBenefitBusinessName(String name) { benefitBusinessName = name; }
    public void setBenefitTitle(String title) { benefitTitle = title; }
    public void setBenefitSubtitle(String subtitle) { benefitSubtitle = subtitle; }
    public void setBenefitRemarks(String remarks) { benefitRemarks = remarks; }
    public void setBenefitDescription(String description) { benefitDescription = description; }
    public void setBenefitAuth(String auth) { benefitAuth = auth; }
    public void setBenefitBarcode(String barcode) { benefitBarcode = barcode; }
}
