// Stand-in for the pay SDK's bill, which no registry serves: the members the app calls. The app's parser
// marks a bill with the pay service's answer type and error, as on every answer of that service (MyCheck).
package com.MyCheck.objects;

import com.talberel.pangoandroid.entities.MyCheck;

import java.io.Serializable;
import java.util.ArrayList;

/** A station's bill: the business, its totals and its lines. */
public class Order extends MyCheck implements Serializable {

    private String category;
    private String bizName;
    private String orderID;
    private String orderTime;
    private String date;
    private String subTotal;
    private String paid;
    private String price;
    private String service;
    private String balance;
    private String tableCode;
    private String youPayed;
    private String hasWaiter;
    private boolean allowTip;
    private ArrayList<OrderItem> items = new ArrayList<OrderItem>();

    public void setCategory(String category) { this.category = category; }
    public String getBizName() { return bizName; }
    public void setBizName(String bizName) { this.bizName = bizName; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public void setOrderTime(String orderTime) { this.orderTime = orderTime; }
    public void setDate(String date) { this.date = date; }
    public void setSubTotal(String subTotal) { this.subTotal = subTotal; }
    public String getPaid() { return paid; }
    public void setPaid(String paid) { this.paid = paid; }
    public void setPrice(String price) { this.price = price; }
    public void setService(String service) { this.service = service; }
    public void setBalance(String balance) { this.balance = balance; }
    public void setTableCode(String tableCode) { this.tableCode = tableCode; }
    public void setYouPayed(String youPayed) { this.youPayed = youPayed; }
    public void setHasWaiter(String hasWaiter) { this.hasWaiter = hasWaiter; }
    public void setAllowTip(boolean allowTip) { this.allowTip = allowTip; }
    public ArrayList<OrderItem> getItems() { return items; }
    public void setItems(ArrayList<OrderItem> items) { this.items = items; }
}
