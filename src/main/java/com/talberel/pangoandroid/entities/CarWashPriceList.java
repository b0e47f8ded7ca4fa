/*
 * Serializable wrapper around a list of CarWashPrice entries that stores the list reference it is
 * given.
 */
package com.talberel.pangoandroid.entities;

import java.io.Serializable;
import java.util.List;

/**
 * It is a POJO Class for CarWash Programs
 */
public class CarWashPriceList implements Serializable {
    private List<CarWashPrice> mCarWashPriceList;

    /**
     * Leaves the list null until setCarWashPriceList is called.
     */
    public CarWashPriceList() {
    }

    public CarWashPriceList(List<CarWashPrice> carWashPriceList) {
        this.mCarWashPriceList = carWashPriceList;
    }

    public List<CarWashPrice> getCarWashPriceList() {
        return mCarWashPriceList;
    }

    public void setCarWashPriceList(List<CarWashPrice> carWashPriceList) {
        this.mCarWashPriceList = carWashPriceList;
    }
}
