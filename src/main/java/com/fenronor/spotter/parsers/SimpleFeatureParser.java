/*
 * Builds a SimpleFeature from one feature element: yes/no flags from its attributes, icon and text
 * resources, nested function definitions, and single-valued settings. Each resource_id name is
 * resolved to an id through the context's resources, as drawable, string or raw, in the app's
 * package. getElementsByTagName searches all descendants. The helpers insideFunction and firstOwn
 * therefore separate the feature's own icon, ZoomLevel and value elements from those nested inside
 * function elements.
 */
package com.fenronor.spotter.parsers;

import android.content.Context;

import com.fenronor.spotter.features.Feature;
import com.fenronor.spotter.features.Function;
import com.fenronor.spotter.features.PossibleValue;
import com.fenronor.spotter.features.Resource;
import com.fenronor.spotter.features.SimpleFeature;
import com.fenronor.spotter.features.SimpleFunction;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SimpleFeatureParser implements FeatureParser
{
	@Override
	public Feature parse(Element feature, Context context)
	{
		// A missing attribute reads as an empty string, which is not yes, so that setter is not
		// called; the match ignores case, so YES or Yes also count.
		String exist = feature.getAttribute("exists");
		String inSettings = feature.getAttribute("inSettings");
		String persistent = feature.getAttribute("persistent");
		Feature thisFeature = new SimpleFeature(feature.getAttribute("type"));
		if (exist != null && exist.equalsIgnoreCase("yes")) {
			thisFeature.setExist(true);
		}
		if (inSettings != null && inSettings.equalsIgnoreCase("yes")) {
			thisFeature.setInSettings(true);
		}
		if (persistent != null && persistent.equalsIgnoreCase("yes")) {
			thisFeature.setPersistent(true);
		}

		NodeList icons = feature.getElementsByTagName("icon");
		int length = icons.getLength();
		for (int iconIndex = 0; iconIndex < length; iconIndex++) {
			Element iconElm = (Element) icons.item(iconIndex);
			// Icons under a function are skipped here and attached to that function in the
			// function loop below.
			if (insideFunction(iconElm, feature)) continue;
			String resource = iconElm.getAttribute("resource_id");
			// getIdentifier returns 0 when no resource of that name and type exists, and that 0 is
			// stored as the id.
			int resourceID = context.getResources().getIdentifier(resource, "drawable", context.getPackageName());
			Resource icon = new Resource();
			icon.setResourceFor(iconElm.getAttribute("for"));
			icon.setResourceID(resourceID);
			thisFeature.addIcon(icon);
		}

		NodeList texts = feature.getElementsByTagName("text");
		length = texts.getLength();
		for (int textIndex = 0; textIndex < length; textIndex++) {
			Element textElm = (Element) texts.item(textIndex);
			String resource = textElm.getAttribute("resource_id");
			int resourceID = context.getResources().getIdentifier(resource, "string", context.getPackageName());
			Resource text = new Resource();
			text.setResourceFor(textElm.getAttribute("for"));
			text.setResourceID(resourceID);
			thisFeature.addText(text);
		}

		NodeList functions = feature.getElementsByTagName("function");
		length = functions.getLength();
		for (int functionIndex = 0; functionIndex < length; functionIndex++) {
			Element funcElm = (Element) functions.item(functionIndex);
			// These three variables are reassigned for each function, so one function's flags
			// never carry over to the next.
			exist = funcElm.getAttribute("exists");
			inSettings = funcElm.getAttribute("inSettings");
			persistent = funcElm.getAttribute("persistent");
			Function func = new SimpleFunction(funcElm.getAttribute("name"));

			if (exist != null && exist.equalsIgnoreCase("yes")) {
				func.setExist(true);
			}
			if (inSettings != null && inSettings.equalsIgnoreCase("yes")) {
				func.setInSettings(true);
			}
			if (persistent != null && persistent.equalsIgnoreCase("yes")) {
				func.setPersistent(true);
			}
			NodeList funcIcons = funcElm.getElementsByTagName("icon");
			int funcIconsLength = funcIcons.getLength();

			for (int iconIndex = 0; iconIndex < funcIconsLength; iconIndex++) {
				Element iconElm = (Element) funcIcons.item(iconIndex);
				String resource = iconElm.getAttribute("resource_id");
				int resourceID = context.getResources().getIdentifier(resource, "drawable", context.getPackageName());
				Resource icon = new Resource();
				icon.setResourceFor(iconElm.getAttribute("for"));
				icon.setResourceID(resourceID);
				func.addIcon(icon);
			}

			NodeList funcSounds = funcElm.getElementsByTagName("sound");
			int funcSoundsLength = funcSounds.getLength();

			for (int soundIndex = 0; soundIndex < funcSoundsLength; soundIndex++) {
				Element soundElm = (Element) funcSounds.item(soundIndex);
				String resource = soundElm.getAttribute("resource_id");
				int resourceID = context.getResources().getIdentifier(resource, "raw", context.getPackageName());
				Resource sound = new Resource();
				sound.setResourceFor(soundElm.getAttribute("for"));
				sound.setResourceID(resourceID);
				func.addSound(sound);
			}

			NodeList value = funcElm.getElementsByTagName("value");
			if (value.getLength() > 0) {
				// Only the first value element is used, and its text is trimmed; an empty element
				// has no first child, so the NullPointerException ends the whole config parse in
				// ConfigParser.
				String val = ((Element) value.item(0)).getFirstChild().getNodeValue().trim();
				func.setValue(val);
			}

			NodeList firstValue = funcElm.getElementsByTagName("firstValue");
			if (firstValue.getLength() > 0) {
				String val = ((Element) firstValue.item(0)).getFirstChild().getNodeValue().trim();
				func.setFirstValue(val);
			}

			NodeList values = funcElm.getElementsByTagName("possibleValue");
			int valuesLength = values.getLength();
			for (int valueIndex = 0; valueIndex < valuesLength; valueIndex++) {
				Element valueElm = (Element) values.item(valueIndex);
				String title = valueElm.getAttribute("title");
				// For example, <possibleValue title="On">true</possibleValue> becomes
				// PossibleValue("On", "true").
				String val = valueElm.getFirstChild().getNodeValue().trim();
				PossibleValue poss = new PossibleValue(title, val);
				func.addPossibleValue(poss);
			}

			NodeList zoom = funcElm.getElementsByTagName("ZoomLevel");
			if (zoom.getLength() > 0) {
				// Text that is not a number throws NumberFormatException, which none of
				// ConfigParser's catch clauses handles.
				double zoomValue = Double.valueOf(((Element) zoom.item(0)).getFirstChild().getNodeValue().trim());
				func.setZoomLevel(zoomValue);
			}
			thisFeature.addFunction(func);
		}

		NodeList visibility = feature.getElementsByTagName("visibility");
		if (visibility.getLength() > 0) {
			String value = ((Element) visibility.item(0)).getFirstChild().getNodeValue().trim();
			thisFeature.setVisibility(value);
		}

		NodeList click = feature.getElementsByTagName("Click");
		if (click.getLength() > 0) {
			String value = ((Element) click.item(0)).getFirstChild().getNodeValue().trim();
			thisFeature.setClick(value);
		}

		NodeList zoom = feature.getElementsByTagName("ZoomLevel");
		// For example, if a function's ZoomLevel comes first in document order and the feature's
		// own comes second, firstOwn returns the second.
		Element zoomElm = firstOwn(zoom, feature);
		if (zoomElm != null) {
			double value = Double.valueOf(zoomElm.getFirstChild().getNodeValue().trim());
			thisFeature.setZoomLevel(value);
		}

		NodeList value = feature.getElementsByTagName("value");
		Element ownValue = firstOwn(value, feature);
		if (ownValue != null) {
			String val = ownValue.getFirstChild().getNodeValue().trim();
			thisFeature.setValue(val);
		}

		return thisFeature;
	}

	/**
	 * Walks up the ancestors from the element's parent and stops before the feature, so an element
	 * sitting directly under the feature is never counted as inside a function; the name match is
	 * exact and case-sensitive.
	 */
	private static boolean insideFunction(Element elm, Element feature)
	{
		for (Node n = elm.getParentNode(); n != null && n != feature; n = n.getParentNode()) {
			if ("function".equals(n.getNodeName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first element in document order that is not below a function, or null when the
	 * list is empty or every match is nested in one.
	 */
	private static Element firstOwn(NodeList list, Element feature)
	{
		for (int i = 0; i < list.getLength(); i++) {
			Element elm = (Element) list.item(i);
			if (!insideFunction(elm, feature)) {
				return elm;
			}
		}
		return null;
	}
}
