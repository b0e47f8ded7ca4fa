/*
 * Turns a server JSON response into POI objects. It reads an array of entries and takes from each
 * one an id, three text fields, a single point and a polygon point array. The id and text fields
 * are packed back into a metadata JSON string stored on the POI. Field names come from
 * decodeString, and the same calls are reused when writing the metadata, so its keys match the
 * names that were read. Null or empty input gives null, while malformed JSON is logged and gives
 * an empty list.
 */
package fenronor.pd.service.poi;

import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.util.Point;
import fenronor.pd.service.util.Polygon;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiDBParser {

    private final static byte[] ENCODED_KEY_BYTES = {17, -23, -46, -73, -16, 14, 4, -9, -6, -51, 75, -20, 12, -4, -19, -74, 64, 14, -26, -3, 6, -1, -16, 1, -6, -18, 7, -13, -3, 4, 1, -20, 8, -24, 1, 7, -10, -2, -6, -12, 0, -14, -16, -6, -8, 8, -2, -17, -7, 14, -16, 1, -6, 0};

    public List<POI> parse(String jsonServerResponse) {
        if (!TextUtils.isEmpty(jsonServerResponse)) {
            try {
                // Filled only inside the try, so any JSONException discards the entries already
                // parsed and returns an empty list instead of a partial one.
                List<POI> data = new ArrayList<POI>();

                JSONObject mainjson = new JSONObject(jsonServerResponse);
                JSONArray poiArray = mainjson.getJSONArray(decodeString(((byte)ENCODED_KEY_BYTES[40]),(byte)ENCODED_KEY_BYTES[26],(byte)ENCODED_KEY_BYTES[32]));
                for (int i = 0; i < poiArray.length(); i++) {
                    // Each getter throws JSONException when its field is missing, so one
                    // incomplete entry fails the whole parse.
                    long id = poiArray.getJSONObject(i).getLong(decodeString(((byte)(-ENCODED_KEY_BYTES[36])),(byte)ENCODED_KEY_BYTES[40],(byte)(ENCODED_KEY_BYTES[40]|11)));
                    String poiName = poiArray.getJSONObject(i).getString(decodeString(((byte)21),(byte)(-ENCODED_KEY_BYTES[37]),(byte)ENCODED_KEY_BYTES[20]));
                    String address = poiArray.getJSONObject(i).getString(decodeString(((byte)ENCODED_KEY_BYTES[20]),(byte)(-ENCODED_KEY_BYTES[37]),(byte)ENCODED_KEY_BYTES[40]));
                    String country = poiArray.getJSONObject(i).getString(decodeString(((byte)-ENCODED_KEY_BYTES[27]),(byte)(-ENCODED_KEY_BYTES[37]),(byte)ENCODED_KEY_BYTES[40]));
                    Point coordinates = parsePoint(poiArray.getJSONObject(i).getJSONObject(decodeString(((byte)-ENCODED_KEY_BYTES[25]),(byte)ENCODED_KEY_BYTES[6],(byte)ENCODED_KEY_BYTES[0])));
                    Polygon poiPolygon = parsePolygon(poiArray.getJSONObject(i).getJSONArray(decodeString(((byte)-ENCODED_KEY_BYTES[19]),(byte)(-ENCODED_KEY_BYTES[37]),(byte)ENCODED_KEY_BYTES[6])));
                    JSONObject metaData = new JSONObject();
                    metaData.put(decodeString(((byte)(-ENCODED_KEY_BYTES[36])),(byte)ENCODED_KEY_BYTES[40],(byte)(ENCODED_KEY_BYTES[40]|11)), id);
                    metaData.put(decodeString(((byte)21),(byte)(-ENCODED_KEY_BYTES[37]),(byte)ENCODED_KEY_BYTES[20]), poiName);
                    metaData.put(decodeString(((byte)ENCODED_KEY_BYTES[20]),(byte)(-ENCODED_KEY_BYTES[37]),(byte)ENCODED_KEY_BYTES[40]), address);
                    metaData.put(decodeString(((byte)(-ENCODED_KEY_BYTES[27])),(byte)(-ENCODED_KEY_BYTES[37]),(byte)ENCODED_KEY_BYTES[40]), country);
                    // The POI receives only the serialized metadata text, not the JSONObject.
                    data.add(new POI(id, poiPolygon, coordinates, metaData.toString()));
                }
                return data;
            } catch (JSONException e) {
                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(((byte)40),(byte)(-ENCODED_KEY_BYTES[25]),(short)(41+1)));
            }
            return Collections.emptyList();
        }

        return null;
    }

    private Point parsePoint(JSONObject jsonPoint) throws JSONException {
        // Latitude is read first and passed first to Point, the same order PoiDetector uses when
        // it builds sample points.
        double lat = jsonPoint.getDouble(decodeString(((byte)42),(byte)ENCODED_KEY_BYTES[23],(byte)ENCODED_KEY_BYTES[32]));
        double lon = jsonPoint.getDouble(decodeString(((byte)-ENCODED_KEY_BYTES[7]),(byte)(-ENCODED_KEY_BYTES[37]),(byte)ENCODED_KEY_BYTES[32]));
        return new Point(lat, lon);
    }

    private fenronor.pd.service.util.Polygon parsePolygon(JSONArray jsonPolygon) throws JSONException {
        List<Point> pointList = new ArrayList<Point>();
        for (int i = 0; i < jsonPolygon.length(); i++) {
            pointList.add(parsePoint(jsonPolygon.getJSONObject(i)));
        }
        // Vertex order follows the server array; an empty array reaches the builder as an empty
        // list.
        fenronor.pd.service.util.Polygon polygon = Polygon.Builder().addVerticesArray(pointList).close().build();
        return polygon;
    }

    // Rebuilds a string from ENCODED_KEY_BYTES: each character is the previous one plus the next table byte plus five.
    private static String decodeString(byte offset, int lengthBase, short seed) {
        // index is incremented before each character is stored, so the first table byte added is
        // at 46 minus offset. The result holds lengthBase plus two characters and starts at 116
        // minus seed. For example, offset 10 and lengthBase 3 read from index 36 onward and give
        // five characters.
        int index = 45 - offset;
        byte[] buffer = new byte[lengthBase + 2];
        int value = 116 - seed;
        int i = 0;
        while (true) {
            index++;
            buffer[i++] = (byte) value;
            if (i == buffer.length) {
                return new String(buffer, 0).intern();
            }
            value = ENCODED_KEY_BYTES[index] + value + 5;
        }
    }
}
