/*
 * Holds the configuration of one function: a name fixed at construction, flags for existence,
 * settings and persistence, a zoom level, a current value and a separate first value, icons and
 * sounds looked up by label, and an ordered list of possible values. Icons and sounds are keyed by
 * Resource.getResourceFor at the moment they are added. A repeated label replaces the earlier
 * resource, and an unknown label returns null.
 */
package com.fenronor.spotter.features;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractFunction implements Function {


    private boolean exist = false;
    private boolean inSettings = false;
    private boolean persistent = false;
    private Map<String, Resource> icons = new HashMap<>();
    private Map<String, Resource> sounds = new HashMap<>();

    private double zoom = -1;
    private String name;
    /**
     * Changed only through setFirstValue; nothing here links it to value, so setting one leaves
     * the other unchanged.
     */
    private String firstValue = null;
    private String value = null;
    private List<PossibleValue> possibleValues = new ArrayList<>();

    public AbstractFunction(String name) {
        this.name = name;
    }

    @Override
    public boolean exists() {
        return exist;
    }

    @Override
    public boolean isInSettings() {
        return inSettings;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setExist(boolean exist) {
        this.exist = exist;
    }

    @Override
    public void setInSettings(boolean inSettings) {
        this.inSettings = inSettings;
    }

    @Override
    public Resource getIconFor(String label) {
        return icons.get(label);
    }

    @Override
    public void addIcon(Resource icon) {
        this.icons.put(icon.getResourceFor(), icon);
    }

    @Override
    public Resource getSoundFor(String label) {
        return sounds.get(label);
    }

    @Override
    public void addSound(Resource sound) {
        this.sounds.put(sound.getResourceFor(), sound);
    }

    @Override
    public void setZoomLevel(double zoom) {
        this.zoom = zoom;
    }

    @Override
    public double getZoomLevel() {
        return zoom;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getFirstValue() {
        return firstValue;
    }

    @Override
    public List<PossibleValue> getPossibleValues() {
        // Returns the internal list itself, so a caller that adds or removes entries changes this
        // function's possible values.
        return possibleValues;
    }

    @Override
    public void setFirstValue(String value) {
        this.firstValue = value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void addPossibleValue(PossibleValue value) {
        // Unlike the label-keyed icon and sound maps, this list keeps insertion order and allows
        // duplicates.
        this.possibleValues.add(value);
    }

    @Override
    public boolean isPersistent() {
        return persistent;
    }

    @Override
    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

}
