package com.fenronor.spotter.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses the real-time server's XML answer: &lt;spot&gt; elements whose attributes are the
 * fields of {@link RealTimeParkingPropParser}'s spot records.
 */
public class RealTimeParkingXmlParser {

	public static List<RealTimeParkingLots.Parking> getParkingElements(String result)
			throws XmlPullParserException, IOException {
		List<RealTimeParkingLots.Parking> list = new ArrayList<RealTimeParkingLots.Parking>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(result));
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && parser.getName().equals("spot")) {
				Map<String, String> fields = new HashMap<String, String>();
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					fields.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				try {
					list.add(RealTimeParkingPropParser.parking(fields));
				} catch (RuntimeException e) {
					// a broken record is skipped
				}
			}
		}
		return list;
	}
}
