// Stand-in for the pay SDK's bill line, which no registry serves: the members the app calls.
package com.MyCheck.objects;

import java.io.Serializable;

/** One line of a bill: what, how many, and its price. */
public class OrderItem implements Serializable {

    private String name;
    private double quantity;
    private double cost;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public double getQuantity() { return quantity; }
    public void setQuantity(double quantity) { this.quantity = quantity; }
    public Double getCost() { return cost; }
    public void setCost(double cost) { this.cost = cost; }
}
