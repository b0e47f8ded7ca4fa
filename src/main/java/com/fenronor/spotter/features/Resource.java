/*
 * Pairs a label, which features and functions use as the lookup key when the resource is added,
 * with an integer resource ID.
 */
package com.fenronor.spotter.features;

public class Resource {

    private String resourceFor;
    private int resourceID;

    public String getResourceFor() {
        return resourceFor;
    }

    public void setResourceFor(String iconFor) {
        this.resourceFor = iconFor;
    }

    public int getResourceID() {
        return resourceID;
    }

    public void setResourceID(int resourceID) {
        this.resourceID = resourceID;
    }
}
