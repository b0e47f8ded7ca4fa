package com.lorvivel.resources.device;

/**
 * A capability the user's device offers, as stored in the SDK's capabilities table.
 */
public class Capability {

    private final String lorvivelId, name, displayName, description, imageUrl;

    public Capability(String lorvivelId, String name, String displayName, String description, String imageUrl) {
        this.lorvivelId = lorvivelId;
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public String getLorvivelId() {
        return lorvivelId;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
