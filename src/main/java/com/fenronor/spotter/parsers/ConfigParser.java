/*
 * Turns an XML configuration string into an AppConfig. The public parse builds a DOM and stores it
 * in the doc field, then the private parse walks it. Each feature element is handed, with its type
 * attribute, to a parser from FeatureParserFactory, and the result is registered under that type.
 * Each layout element's for and resource_id attributes are registered as a layout. Read, parse and
 * builder errors are logged and yield null, as does a NullPointerException from a missing section.
 */
package com.fenronor.spotter.parsers;

import android.content.Context;
import android.util.Log;

import com.fenronor.spotter.features.Feature;
import com.fenronor.spotter.util.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConfigParser {

	/**
	 * Shared between the two parse methods: the public one must assign it before the private one
	 * reads it, and it keeps the last parsed document between calls.
	 */
	Document doc;

	public AppConfig parse(String configDoc, Context context) {
		// Assigned only after the whole walk succeeds, so null input or any caught failure returns
		// null rather than a partly filled config.
		AppConfig result = null;
		try {
			if (configDoc != null) {
				// String.getBytes uses the platform default charset to produce the bytes the
				// parser reads.
				InputStream isDoc = new ByteArrayInputStream(configDoc.getBytes());
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				doc = db.parse(isDoc);
				if (doc != null) {
					// Merges adjacent text nodes so each element's text is a single child node,
					// which the feature parsers read with getFirstChild.
					doc.getDocumentElement().normalize();
					result = parse(context);
				}
			}
		} catch (IOException ex) {
			Log.e("ConfigParser", "Failed to read config", ex);
		} catch (SAXException ex) {
			Log.e("ConfigParser", "Failed to parse config", ex);
		} catch (ParserConfigurationException ex) {
			Log.e("ConfigParser", "Failed to create config parser", ex);
		} catch (NullPointerException ex) {
			Log.e("ConfigParser", "Incomplete config", ex);
		}
		return result;
	}

	private AppConfig parse(Context context) {

		AppConfig config = new AppConfig();

		if (doc == null)
			return config;

		NodeList flightFeatures = doc.getElementsByTagName("features");
		// Only the first features element is read; if there is none, item(0) is null and the call
		// below throws the NullPointerException caught above.
		Element featuresElm = (Element) flightFeatures.item(0);
		NodeList features = featuresElm.getElementsByTagName("feature");
		int length = features.getLength();
		for (int featureIndex = 0; featureIndex < length; featureIndex++) {
			Element featureElm = (Element) features.item(featureIndex);
			String type = featureElm.getAttribute("type");
			parseFeature(config, featureElm, type, context);
		}

		NodeList rtLayoutDoc = doc.getElementsByTagName("layouts");
		// The same rule holds for layouts: the first layouts element must exist, and its layout
		// children may be nested at any depth.
		Element layoutElm = (Element) rtLayoutDoc.item(0);
		NodeList layouts = layoutElm.getElementsByTagName("layout");
		length = layouts.getLength();
		for (int layoutIndex = 0; layoutIndex < length; layoutIndex++) {
			Element layoutElm2 = (Element) layouts.item(layoutIndex);
			String layoutFor = layoutElm2.getAttribute("for");
			String resourceName = layoutElm2.getAttribute("resource_id");
			
			config.addLayout(layoutFor, resourceName);
		}

		return config;
	}
	
	private void parseFeature(AppConfig config, Element featureElm, String type, Context context) {
		FeatureParserFactory factory = new FeatureParserFactory();
		FeatureParser parser = factory.getParser(type);
		if (parser != null) {
			Feature feat = parser.parse(featureElm, context);
			config.addFeature(type, feat);
		}
	}

}
