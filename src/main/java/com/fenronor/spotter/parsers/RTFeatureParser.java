/*
 * Implements the feature-parser contract by returning null for any element and context.
 */
package com.fenronor.spotter.parsers;

import android.content.Context;

import com.fenronor.spotter.features.Feature;

import org.w3c.dom.Element;

public class RTFeatureParser implements FeatureParser
{
	@Override
	public Feature parse(Element feature, Context context)
	{
		return null;
	}
}
