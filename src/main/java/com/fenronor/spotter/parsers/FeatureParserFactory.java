/*
 * Hands out a new SimpleFeatureParser for every requested feature type.
 */
package com.fenronor.spotter.parsers;

public class FeatureParserFactory
{
	private static String[] simpleTypes
			= new String[] {};

	public FeatureParser getParser(String type)
	{
		return new SimpleFeatureParser();
	}
}
