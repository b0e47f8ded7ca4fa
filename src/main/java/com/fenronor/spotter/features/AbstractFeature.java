/*
 * Holds the configuration of one feature: a type fixed at construction, flags for existence,
 * settings and persistence, a string value, visibility and click strings, a zoom level, and
 * lookups of functions and resources. Functions are keyed by their name, and icons and texts by
 * the label from Resource.getResourceFor. Adding a second entry with an existing key replaces the
 * first, and a lookup of an unknown key returns null.
 */
package com.fenronor.spotter.features;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractFeature implements Feature {

    private boolean exist = false;
    private boolean inSettings = false;
    private boolean persistent = false;
    private Map<String, Function> functions = new HashMap<>();
    private Map<String, Resource> icons = new HashMap<>();
    private Map<String, Resource> texts = new HashMap<>();
    private String visibility = null;
    private String click = null;
    /**
     * Stays -1 unless setZoomLevel is called, so -1 is what getZoomLevel reports for a feature
     * that never had a zoom set.
     */
    private double zoom = -1;
    private String type;
    private String value;

    public AbstractFeature(String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean exists() {
        return exist;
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
    public boolean isInSettings() {
        return inSettings;
    }

    @Override
    public Function getFunction(String name) {
        return functions.get(name);
    }

    @Override
    public void addFunction(Function function) {
        // The name is read once, at insertion, so a function whose name changes later stays under
        // its old key; a null function throws NullPointerException here.
        this.functions.put(function.getName(), function);
    }

    @Override
    public Resource getIconFor(String label) {
        return icons.get(label);
    }

    @Override
    public Resource getTextFor(String label) {
        return texts.get(label);
    }

    @Override
    public void addIcon(Resource icon) {
        // As in addFunction, the label is taken at insertion time, so a later setResourceFor on
        // the same Resource leaves it under the old key.
        this.icons.put(icon.getResourceFor(), icon);
    }

    @Override
    public void addText(Resource text) {
        this.texts.put(text.getResourceFor(), text);
    }

    @Override
    public String getVisibility() {
        return visibility;
    }

    @Override
    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    @Override
    public String getClick() {
        return click;
    }

    @Override
    public void setClick(String click) {
        this.click = click;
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
    public void setValue(String value) {
        this.value = value;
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
