// Stand-in for the pay SDK's past order, which no registry serves: the members the app calls.
package com.MyCheck.objects;

import java.io.Serializable;

/** An order paid earlier: where, when and how much. */
public class PreviousOrder implements Serializable {

    private int orderId;
    private String date;
    private String time;
    private String businessName;
    private String businessAddress;
    private String businessId;
    private float payment;

    public int getOrderId() { return orderId; }
    public void setOrderId(int orderId) { this.orderId = orderId; }
    public void setDate(String date) { this.date = date; }
    public void setTime(String time) { this.time = time; }
    public String getBusinessName() { return businessName; }
    public void setBusinessName(String businessName) { this.businessName = businessName; }
    public String getBusinessAddress() { return businessAddress; }
    public void setBusinessAddress(String businessAddress) { this.businessAddress = businessAddress; }
    public void setBusinessId(String businessId) { this.businessId = businessId; }
    public float getPayment() { return payment; }
    public void setPayment(float payment) { this.payment = payment; }
}
