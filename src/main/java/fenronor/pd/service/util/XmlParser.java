/*
 * Parses XML into a DOM and pulls route data out of it. The String constructor keeps the parsed
 * Document for the route getters. Those getters find tags whose names decodeString builds from
 * lookupBytes, then turn the tag text into RoutePoint lists, a distance or a travel time. The URL
 * constructor instead fetches and parses a remote document and flattens each matching node into a
 * row of child texts stored in elements. It does not keep the Document, so the route getters on
 * such an instance return empty or zero results.
 */
package fenronor.pd.service.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlParser {
  /**
   * Signed byte table that decodeString walks; every tag name and delimiter used by the getters is
   * derived from it, so editing any entry changes those strings.
   */
  private static final byte[] lookupBytes = {118, -7, 32, 5, -9, 10, 5, -13, -3, 12, 2, -19, 11, -6, 1, -1, 19,
      -17, -2, 21, -13, -3, 12, 2, -19, 11, -6, 1, 11, -19, 7, -2, -5, -10, -1, 19, -13, 11, -2, -2, 7, 3, -6,
      1, 15, 2, 17, -21, 17, -7, -8, 11, -4, 8, -12, 0, -3, 14, -5, -5, 13, -19, 15, -14, -1, 15, -11};

  private static int seedValue = 212;
  private static int stateA = 0;
  private static int stateB = 1;

  /**
   * Filled only by the URL constructor, one String[] per matching node in document order; it stays
   * empty for the other constructors.
   */
  ArrayList<String[]> elements = new ArrayList<String[]>();
  String[] elementNames;
  /**
   * Set only by the String constructor and left null when parsing fails, which makes every route
   * getter return its empty or zero result.
   */
  Document document;
  String nodeName;

  public XmlParser() {
  }

  /**
   * Each row in elements holds the texts of the first descendant named by ids[y], in the same
   * order as ids.
   */
  protected XmlParser(String url, String node, String[] ids) {
    this.nodeName = node;
    this.elementNames = ids;

    URL urlLink = null;
    InputStream stream = null;
    try {
      urlLink = new URL(url);
    } catch (MalformedURLException e1) {
      // A bad URL fails the constructor outright, unlike parse or read errors, which the catch
      // below absorbs.
      throw new RuntimeException(e1);
    }

    Document doc = null;
    try { // call the XML reader
      stream = urlLink.openStream();
      DocumentBuilderFactory dbf = newDocumentBuilderFactory();
      DocumentBuilder db = dbf.newDocumentBuilder();
      InputSource is = new InputSource(stream);
      doc = db.parse(is);
      doc.getDocumentElement().normalize();

      NodeList nl = doc.getElementsByTagName(nodeName);

      for (int x = 0; x < nl.getLength(); x++) {
        Element e = (Element) nl.item(x);
        String[] temp = new String[ids.length];
        for (int y = 0; y < ids.length; y++) {
          // A node lacking one of the named children makes el null; the resulting exception ends
          // the scan, and the rows already added stay in elements.
          Element el = (Element) e.getElementsByTagName(elementNames[y]).item(0);
          NodeList nl1 = el.getChildNodes();
          // An element with no child node, such as an empty tag, yields "" rather than null.
          if (nl1.item(0) != null)
            temp[y] = nl1.item(0).getNodeValue();
          else
            temp[y] = "";
        }
        elements.add(temp);
      }
    } catch (Exception ex) {
    } finally {
      // The stream is closed whether parsing succeeded or not, and a failing close is ignored.
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * @param xml XML document in String format
   */
  public XmlParser(String xml) {
    if (xml != null) {
      try {
        // getBytes uses the platform default charset, so non-ASCII text depends on that encoding
        // matching the document's declaration.
        ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
        DocumentBuilderFactory dbf = newDocumentBuilderFactory();
        DocumentBuilder db = dbf.newDocumentBuilder();
        document = db.parse(stream);

        if (document != null) {
          document.getDocumentElement().normalize();
        }
      } catch (IOException | SAXException | ParserConfigurationException | NullPointerException e) {
      }
    }
  }

  // Refuses document type declarations so that external entities are never resolved
  private static DocumentBuilderFactory newDocumentBuilderFactory() {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    try {
      dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    } catch (ParserConfigurationException e) {
      // Parsers that do not recognise the feature throw here; entity expansion is then switched
      // off instead.
      dbf.setExpandEntityReferences(false);
    }
    return dbf;
  }

  public Document getDocument() {
    return document;
  }

  public int getRouteTravelTime() {
    if (document == null) {
      return 0;
    } else {
      // Reads the text of the first element with the decoded tag and parses it as an int; a
      // missing tag or non-numeric text throws instead of returning 0.
      return Integer.valueOf(document.getElementsByTagName(decodeString((byte) -lookupBytes[52],
          (byte) lookupBytes[16],
          (byte) (seedValue >>> 1))).item(0).getFirstChild().getNodeValue());
    }
  }

  public List<RoutePoint> getYOURSRouteElements() {
    List<RoutePoint> pointers = new ArrayList<RoutePoint>();

    if (document == null) {
      return pointers;
    }

    int step = stateA + 13;
    stateB = step % 128;

    // Parse the XML data
    String data = document.getElementsByTagName(decodeString((byte) lookupBytes[41],
        (byte) lookupBytes[5],
        (byte) 89)).item(0).getFirstChild().getNodeValue();

    if (data == null) {
      return pointers;
    }

    // Splits the text of the first decoded tag into tokens on the decoded delimiter set; each
    // token is one coordinate pair.
    StringTokenizer st = new StringTokenizer(data, decodeString((byte) lookupBytes[60],
        (byte) 60,
        (byte) lookupBytes[55]));

    if (st == null) {
      return pointers;
    }

    int tokenizerStep = stateA + 45;
    stateB = tokenizerStep % 128;

    while (st.hasMoreTokens()) {
      int tokenStep = stateA + 9;
      stateB = tokenStep % 128;

      String tempData = st.nextToken();
      // Finds the first occurrence of the decoded separator, so a token without it is skipped.
      int commaIndex = tempData.indexOf(decodeString((byte) lookupBytes[60],
          (byte) 60,
          (byte) 34));

      if (commaIndex != -1) {
        // The text before the separator is longitude and the text after it is latitude, which
        // RoutePoint receives in the reverse order (lat, lon).
        String lon = tempData.substring(0, commaIndex);
        String lat = tempData.substring(commaIndex + 1);
        pointers.add(new RoutePoint(new Double(lat),
            new Double(lon)));
      }
    }
    return pointers;
  }

  public double getYOURSDistance() {
    double distance = 0;
    if (document == null) {
      return distance * 1000;
    }

    int step = stateA + 115;
    stateB = step % 128;

    String tempData = document.getElementsByTagName(decodeString((byte) -lookupBytes[13],
        (byte) lookupBytes[2],
        (byte) 90)).item(0).getFirstChild().getNodeValue();

    if (tempData != null) {
      distance = Double.valueOf(tempData);

      int valueStep = stateA + 17;
      stateB = valueStep % 128;
    }
    // The parsed value is multiplied by 1000 and rounded, so text "12.3456" gives 12346.0; without
    // a document the result is 0.
    return Math.round(distance * 1000);
  }

  public List<XmlParser.RoutePoint> getGoogleRouteElements() {
    List<XmlParser.RoutePoint> pointers = new ArrayList<XmlParser.RoutePoint>();
    if (document == null) {
      return pointers;
    }

    int rootStep = stateB + 115;
    stateA = rootStep % 128;

    // Descends three levels: the first element of the outer tag, the first matching child inside
    // it, then every step element within that child; a missing level throws.
    Element rootElement = (Element) document.getElementsByTagName(decodeString((byte) -lookupBytes[4],
        (byte) 23,
        (byte) 104)).item(0);
    Element firstChildElement = (Element) rootElement.getElementsByTagName(decodeString((byte) lookupBytes[12],
        (byte) 34,
        (byte) (34 | 64))).item(0);
    NodeList stepElements = firstChildElement.getElementsByTagName(decodeString((byte) lookupBytes[5],
        (byte) lookupBytes[55],
        (byte) (lookupBytes[55] | 105)));

    int listStep = stateA + 105;
    stateB = listStep % 128;

    // With n step elements the list gets n+1 points: the start of the first step plus one point
    // from each step.
    for (int i = 0; i < stepElements.getLength(); i++) {
      int elementStep = stateB + 27;
      stateA = elementStep % 128;

      // The first step also contributes its starting point
      if (i == 0) {
        Element startElement = (Element) ((Element) stepElements.item(i)).getElementsByTagName(
            decodeString((byte) lookupBytes[55],
                (byte) (lookupBytes[55] | 49),
                (byte) 105)).item(0);
        Element latitude = (Element) startElement.getElementsByTagName(decodeString((byte) lookupBytes[12],
            (byte) 36,
            (byte) 98)).item(0);
        String longitudeString = ((Element) startElement.getElementsByTagName(decodeString((byte) lookupBytes[12],
            (byte) 25,
            (byte) 98)).item(0)).getFirstChild().getNodeValue();
        String latitudeString = latitude.getFirstChild().getNodeValue();
        pointers.add(new RoutePoint(new Double(latitudeString),
            new Double(longitudeString)));
      }

      Element currentStepElement = (Element) ((Element) stepElements.item(i)).getElementsByTagName(
          decodeString((byte) lookupBytes[10],
              (byte) 60,
              (byte) 91)).item(0);
      // Latitude and longitude are read from the same pair of child tag names as for the start
      // point above.
      Element latitude = (Element) currentStepElement.getElementsByTagName(decodeString((byte) lookupBytes[12],
          (byte) 36,
          (byte) 98)).item(0);
      String longitudeString = ((Element) currentStepElement.getElementsByTagName(decodeString((byte) lookupBytes[12],
          (byte) 25,
          (byte) 98)).item(0)).getFirstChild().getNodeValue();
      String latitudeString = latitude.getFirstChild().getNodeValue();
      pointers.add(new RoutePoint(new Double(latitudeString),
          new Double(longitudeString)));
    }
    return pointers;
  }

  public String GetNodeName() {
    return nodeName;
  }

  public String[] GetElementNames() {
    return elementNames;
  }

  /**
   * Returns the internal list itself, so changes made by callers are seen by this parser.
   */
  public ArrayList<String[]> GetElements() {
    return elements;
  }

  /**
   * A non-static inner class, so creating one needs an enclosing XmlParser instance.
   */
  public class RoutePoint {
    public double lat;
    public double lon;

    public RoutePoint(double lat, double lon) {
      this.lat = lat;
      this.lon = lon;
    }
  }

  // Builds a string from the lookup table by running differences
  private static String decodeString(short sizeOffset, int tableOffset, byte seed) {
    // The result has 14 - sizeOffset bytes. The first byte is seed + 10, and each later byte is
    // the previous one minus the next table entry, starting at index 64 - tableOffset. That index
    // has to stay inside lookupBytes for all size - 1 steps.
    int size = 14 - sizeOffset;
    byte[] table = lookupBytes;
    int value = seed + 10;
    int index = 63 - tableOffset;
    int position = -1;
    byte[] result = new byte[size];
    int last = size - 1;
    if (table == null) {
      int step = stateA + 3;
      stateB = step % 128;
      value = -last + value;
    }
    while (true) {
      position++;
      result[position] = (byte) value;
      if (position == last) {
        // The high-byte constructor maps each byte to the char with that unsigned value (0-255),
        // and intern returns the shared pooled instance.
        return new String(result, 0).intern();
      }
      index++;
      value = -table[index] + value;
    }
  }
}
