/*
 * Serializable holder for one car wash program: its price, description, id, image names and wash
 * type. The fields are public, so the getters and setters are not the only way to read or change
 * them. No value is validated or converted.
 */
package com.talberel.pangoandroid.entities;

import java.io.Serializable;

/**
 * It is a POJO Class for Car Wash Programs
 */

public class CarWashPrice implements Serializable {

    /**
     * generated serialVersionUID
     */
    private static final long serialVersionUID = 907071406688567073L;
    /**
     * The price is kept as text; nothing here parses it or checks that it is numeric.
     */
    public String mPrice;
    public String mSmall_image;
    public String mId;
    public String mCar_desc;
    public String mImageName;
    public String mImage;
    /**
     * This field is written along with the rest of the object when it is serialized.
     */
    public Car.CarWashType mType;

    public String getCar_desc() {
        return mCar_desc;
    }

    public String getId() {
        return mId;
    }

    public String getImage() {
        return mImage;
    }

    public String getImageName() {
        return mImageName;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getSmall_image() {
        return mSmall_image;
    }

    public Car.CarWashType getType() {
        return mType;
    }

    public void setCar_desc(String car_desc) {
        this.mCar_desc = car_desc;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public void setImageName(String imageName) {
        this.mImageName = imageName;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    public void setSmall_image(String small_image) {
        this.mSmall_image = small_image;
    }

    public void setType(Car.CarWashType type) {
        this.mType = type;
    }
}
