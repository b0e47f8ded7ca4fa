package com.fenronor.spotter.features;

/**
 * One of the values a function may take, with the title the settings show for it.
 */
public class PossibleValue {

    private String title;
    private String value;

    public PossibleValue(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
