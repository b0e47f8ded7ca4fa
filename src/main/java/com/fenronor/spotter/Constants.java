package com.fenronor.spotter;

import com.google.android.gms.maps.GoogleMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixed values of the map screen.
 */
public class Constants {

	/** Key the map screen sends with its reports. */
	public static final String SPOTTER_API_KEY = "spotter";

	/**
	 * Route maneuvers in the order of their voice prompts: maneuver i is played as sound i + 5
	 * (MainFragment.TURN_SHARP_LEFT ... MainFragment.RAMP_RIGHT).
	 */
	public static final List<String> routeDirections = Collections.unmodifiableList(Arrays.asList(
			"turn-sharp-left", "uturn-right", "turn-slight-right", "uturn-left", "turn-slight-left",
			"turn-left", "turn-right", "fork-right", "straight", "fork-left", "turn-sharp-right",
			"keep-left", "keep-right", "ramp-left", "ramp-right"));

	/** Map type names of the configuration and the settings, to the GoogleMap map types. */
	public static final Map<String, Integer> mapTypes = new HashMap<String, Integer>();

	static {
		mapTypes.put("Normal", GoogleMap.MAP_TYPE_NORMAL);
		mapTypes.put("Satellite", GoogleMap.MAP_TYPE_SATELLITE);
		mapTypes.put("Terrain", GoogleMap.MAP_TYPE_TERRAIN);
		mapTypes.put("Hybrid", GoogleMap.MAP_TYPE_HYBRID);
	}
}
