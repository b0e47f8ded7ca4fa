/*
 * Contract that turns one feature XML element into a Feature, using an app context.
 */
package com.fenronor.spotter.parsers;

import android.content.Context;

import com.fenronor.spotter.features.Feature;

import org.w3c.dom.Element;

public interface FeatureParser
{
	public Feature parse(Element feature, Context context);
}
