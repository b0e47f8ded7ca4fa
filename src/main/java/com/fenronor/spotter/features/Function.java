/*
 * Contract for a configured function that a feature holds, with a name, flags for existence,
 * settings and persistence, zoom, current and first values, a list of possible values, and icons
 * and sounds looked up by label.
 */
package com.fenronor.spotter.features;

import java.util.List;

public interface Function {

    boolean exists();

    void setExist(boolean exist);

    void setInSettings(boolean inSettings);

    boolean isInSettings();

    String getName();

    Resource getIconFor(String label);

    void addIcon(Resource icon);

    Resource getSoundFor(String label);

    void addSound(Resource sound);

    void setZoomLevel(double zoom);

    double getZoomLevel();

    String getValue();

    String getFirstValue();

    void setFirstValue(String value);

    List<PossibleValue> getPossibleValues();

    void setValue(String value);

    void addPossibleValue(PossibleValue value);

    boolean isPersistent();

    void setPersistent(boolean persist);
}
