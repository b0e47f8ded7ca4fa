/*
 * A parking zone of a city, with the texts shown for it and an optional message that is shown
 * when the user picks it.
 */
package com.talberel.pangoandroid.entities;

import java.io.Serializable;
import java.util.Comparator;

public class ParkingZone implements Serializable {

    /** Orders zones by their code, the zone id. */
    public static final Comparator<ParkingZone> sortByCode = (a, b) -> Integer.compare(a.getId(), b.getId());

    private int id;
    private int cityId;
    private String name;
    private String description;
    private String messageTitle;
    private String messageDescription;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageDescription() {
        return messageDescription;
    }
}
