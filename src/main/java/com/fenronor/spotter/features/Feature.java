/*
 * Contract for a configured feature, with a type, flags for existence, settings and persistence, a
 * value, visibility, click and zoom settings, functions looked up by name, and icons and texts
 * looked up by label.
 */
package com.fenronor.spotter.features;

public interface Feature {

    String getType();

    boolean exists();

    void setExist(boolean exist);

    void setInSettings(boolean inSettings);

    boolean isInSettings();

    Function getFunction(String name);

    void addFunction(Function function);

    Resource getIconFor(String label);

    Resource getTextFor(String label);

    void addIcon(Resource icon);

    void addText(Resource text);

    String getVisibility();

    void setVisibility(String visibility);

    String getClick();

    void setClick(String click);

    void setZoomLevel(double zoom);

    double getZoomLevel();

    String getValue();

    void setValue(String value);

    boolean isPersistent();

    void setPersistent(boolean persist);
}
