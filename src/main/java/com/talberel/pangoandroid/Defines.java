package com.talberel.pangoandroid;

import com.talberel.pangoandroid.data.PangoUrlBuilder;
import com.talberel.pangoandroid.entities.AnimationLevel;

/**
 * Build settings of the older generation: the backend the build names, where its logs go (a folder
 * of the external storage) and whether its screens animate.
 */
public class Defines {

	public static final PangoUrlBuilder.ServerEnvironment SERVER_ENVIRONMENT = PangoUrlBuilder.ServerEnvironment.Production;

	public static final String PANGO_LOG_FILEPATH = "PangoLogs";

	public static final AnimationLevel ANIMATION_LEVEL = AnimationLevel.On;
}
