/*
 * Parses a text table of rows into two lists of bounded regions and answers lookups against them.
 * The string constructor clears both lists, splits the input into rows and fields, and files each
 * row in one of two ways. A row becomes a full region with latitude/longitude and x/y bounds, or,
 * when a corner latitude is -1000, an x/y-only fallback row. findRect checks the full regions
 * first, then the fallbacks, copies the matched row's two extra values into the caller's array,
 * and records the outcome in DebugString. Separator and message text is built by small decoders
 * from byte tables.
 */
package fenronor.pd.service;

import java.util.ArrayList;
import java.util.List;

public class ModeByTimeLocation {
    /**
     * Table read by decodeString; the offsets at each call site are fixed, so changing one entry
     * changes every string built from it.
     */
    private static final byte[] lookupBytes = {118, 122, 0, 51, 1, 1, -19, 22, 17, -21, -69, 29, -29, -11, 4, -8, -40, -11, 19, -55, 0, 0, -10, 68, -3, 24, -60, 3, -1, -49, -33, 22, 17, -21, -69, 29, 1, -1, -9};
    /**
     * Set by every findRect call, either to the matched row's text or to a no-match summary, then
     * suffixed with ExceptionStr.
     */
    public String DebugString = null;
    /**
     * x/y-only rows, consulted by findRect only when no row in rects matched.
     */
    private List<StateRow> defaults = new ArrayList<>();
    /**
     * Holds the text of the exception that stopped parsing, or stays empty; it is appended to
     * every DebugString.
     */
    public String ExceptionStr = "";
    private List<StateRow> rects = new ArrayList<>();

    /**
     * One parsed row; rows in defaults carry zero coordinates, which are never compared because
     * fallback matching uses x/y only.
     */
    public class StateRow {
        int firstValue;
        double maxLat;
        double maxLon;
        int maxX;
        int maxY;
        double minLat;
        double minLon;
        int minX;
        int minY;
        long resultId;
        String label;
        int secondValue;

        /**
         * Separate table read only by decodeText, independent of the outer class's table.
         */
        private static final byte[] lookupBytes = {95, -12, 29, 1, -67, 8, 21, 9, 50, -67, 8, 3, 67, -74, 21, 6, 18, 53, 36, 10, 10, 20, -58, 13, -14, 73, 36, -57, 4, -1, 5, 70, -73, 9, 18, 57, 0, 10, 10};
        private static int seedB = 59;

        public StateRow(int minX, int maxX, int minY, int maxY, double maxLat, double minLon, double minLat, double maxLon, long resultId, String label, int firstValue, int secondValue) {
            this.minX = minX;
            this.maxX = maxX;
            this.minY = minY;
            this.maxY = maxY;
            this.maxLat = maxLat;
            this.minLat = minLat;
            this.minLon = minLon;
            this.maxLon = maxLon;
            this.resultId = resultId;
            this.label = label;
            this.firstValue = firstValue;
            this.secondValue = secondValue;
        }

        @Override
        public String toString() {
            // The output lists minX, maxX, minY, maxY, label, resultId, firstValue and secondValue
            // between decoded fragments; the latitude/longitude bounds are left out.
            String openText = decodeText(lookupBytes[19], lookupBytes[5], (byte) -lookupBytes[24]);
            String afterMinX = decodeText(lookupBytes[23], lookupBytes[36], lookupBytes[29]);
            String afterMaxX = decodeText(lookupBytes[36], lookupBytes[15], lookupBytes[5]);
            String afterMinY = decodeText(lookupBytes[23], lookupBytes[36], lookupBytes[29]);
            String afterMaxY = decodeText(lookupBytes[36], lookupBytes[30], (byte) (lookupBytes[6] + 1));
            String afterLabel = decodeText(lookupBytes[36], lookupBytes[30], lookupBytes[29]);
            String afterResultId = decodeText(lookupBytes[36], lookupBytes[28], (byte) (seedB & 0x5f));
            String afterFirstValue = decodeText(lookupBytes[36], lookupBytes[28], lookupBytes[28]);
            String closeText = decodeText(lookupBytes[36], lookupBytes[11], (byte) (lookupBytes[11] | 0x1c));

            return openText + minX + afterMinX + maxX + afterMaxX + minY + afterMinY + maxY + afterMaxY + label + afterLabel + resultId + afterResultId + firstValue + afterFirstValue + secondValue + closeText;
        }

        // Builds lastIndex + 1 characters, each one derived from the previous one and the next table byte
        private static String decodeText(byte valueSeed, int lastIndex, int indexSeed) {
            // Each next character is the previous one minus the next table byte plus 10; lastIndex
            // must be non-negative and the index must stay inside the table.
            int value = valueSeed + 32;
            int index = indexSeed + 4;
            byte[] result = new byte[lastIndex + 1];
            int pos = 0;
            while (true) {
                result[pos] = (byte) value;
                if (pos == lastIndex) {
                    // The String constructor with high byte 0 maps each byte to one character in
                    // the range 0 to 255 without a charset, so negative bytes become characters
                    // above 127.
                    return new String(result, 0).intern();
                }
                pos++;
                index++;
                value = -lookupBytes[index] + value + 10;
            }
        }
    }

    public ModeByTimeLocation() {
    }

    /**
     * Parsing is best effort: any exception, such as a missing field or a malformed number, is
     * caught into ExceptionStr, and rows added before it stay in the lists.
     */
    public ModeByTimeLocation(String str) {
        try {
            if (str != null && str.length() > 0) {
                // Clearing first means a failed or short input leaves no rows from an earlier
                // call.
                resetTables();

                String rowSeparator = decodeString((byte) (lookupBytes[25] - 1), (byte) lookupBytes[2], (byte) (lookupBytes[2] | 0x4e));

                // split treats the decoded separator as a regular expression.
                String[] rows = str.split(rowSeparator);

                // Inputs with fewer than five rows are ignored entirely, leaving both lists empty.
                if (rows.length >= 5) {
                    for (int i = 0; i < rows.length; ++i) {
                        String row = rows[i];

                        String fieldSeparator = decodeString((byte) (lookupBytes[25] - 1), lookupBytes[2], (byte) (lookupBytes[2] | 0x39));

                        String[] fields = row.split(fieldSeparator);

                        String cornerSeparator = decodeString((byte) (lookupBytes[25] - 1), lookupBytes[2], (byte) (lookupBytes[2] | 0x3a));
                        // Field 4 holds two corners: the first gives maxLat then minLon, the
                        // second minLat then maxLon, matching the StateRow parameter order.
                        String[] corners = fields[4].split(cornerSeparator);

                        double maxLat = Double.valueOf(corners[0].split(decodeString((byte) (lookupBytes[25] - 1), lookupBytes[2], (byte) (lookupBytes[2] | 0x48)))[0]);

                        double minLon = Double.valueOf(corners[0].split(decodeString((byte) (lookupBytes[25] - 1), lookupBytes[2], (byte) (lookupBytes[2] | 0x48)))[1]);

                        double minLat = Double.valueOf(corners[1].split(decodeString((byte) (lookupBytes[25] - 1), lookupBytes[2], (byte) (lookupBytes[2] | 0x48)))[0]);

                        double maxLon = Double.valueOf(corners[1].split(decodeString((byte) (lookupBytes[25] - 1), lookupBytes[2], (byte) (lookupBytes[2] | 0x48)))[1]);

                        // A latitude of exactly -1000 in either corner routes the row to defaults
                        // and drops the parsed longitudes. Each row needs at least 11 fields,
                        // since indexes 9 and 10 are read.
                        if (maxLat == -1000.0D || minLat == -1000.0D) {
                            addDefault(Integer.valueOf(fields[0]), Integer.valueOf(fields[1]), Integer.valueOf(fields[2]), Integer.valueOf(fields[3]), Integer.valueOf(fields[7]), Integer.valueOf(fields[9]), Integer.valueOf(fields[10]));
                        } else {
                            // Field 5 is the label; field 7 is parsed as an int and widened to the
                            // long resultId.
                            addRect(Integer.valueOf(fields[0]), Integer.valueOf(fields[1]), Integer.valueOf(fields[2]), Integer.valueOf(fields[3]), maxLat, minLon, minLat, maxLon, Integer.valueOf(fields[7]).intValue(), fields[5], Integer.valueOf(fields[9]), Integer.valueOf(fields[10]));
                        }
                    }
                }
            }
        } catch (Exception e) {
            this.ExceptionStr = e.toString();
        }
    }

    public void resetTables() {
        if (this.rects != null) {
            this.rects.clear();
        }
        if (this.defaults != null) {
            this.defaults.clear();
        }
    }

    public void addRect(int minX, int maxX, int minY, int maxY, double maxLat, double minLon, double minLat, double maxLon, long resultId, String label, int firstValue, int secondValue) {
        this.rects.add(new StateRow(minX, maxX, minY, maxY, maxLat, minLon, minLat, maxLon, resultId, label, firstValue, secondValue));
    }

    public void addDefault(int minX, int maxX, int minY, int maxY, long resultId, int firstValue, int secondValue) {
        // Every default row gets its label from the same decode call, so all defaults share one
        // label.
        this.defaults.add(new StateRow(minX, maxX, minY, maxY, 0.0D, 0.0D, 0.0D, 0.0D, resultId, decodeString(lookupBytes[2], lookupBytes[27], (byte) (lookupBytes[27] + 3)), firstValue, secondValue));
    }

    /**
     * Returns the matched row's resultId, or defaultMode unchanged when nothing matches. params
     * needs at least two slots and is written only on a match.
     */
    long findRect(double latitude, double longitude, int x, int y, long defaultMode, int[] params) {
        long mode = -1L;

        // Every matching row is applied, so the last match wins
        for (int idx = 0; idx < this.rects.size(); idx++) {
            StateRow rect = this.rects.get(idx);
            // Latitude/longitude bounds are exclusive while x/y bounds are inclusive. With minLat
            // 40, maxLat 50, minX 0 and maxX 10, a latitude of 50 fails but an x of 10 passes.
            if (latitude < rect.maxLat && latitude > rect.minLat
                    && longitude < rect.maxLon && longitude > rect.minLon
                    && x >= rect.minX && x <= rect.maxX
                    && y >= rect.minY && y <= rect.maxY) {
                mode = rect.resultId;
                params[0] = rect.firstValue;
                params[1] = rect.secondValue;
                this.DebugString = rect.toString();
            }
        }

        // -1 doubles as the no-match marker, so a row whose resultId is -1 counts as unmatched
        // even though it already wrote params and DebugString.
        if (mode == -1L) {
            for (int index = 0; index < this.defaults.size(); index++) {
                StateRow r = this.defaults.get(index);
                if (x >= r.minX && x <= r.maxX && y >= r.minY && y <= r.maxY) {
                    mode = r.resultId;
                    params[0] = r.firstValue;
                    params[1] = r.secondValue;
                    this.DebugString = r.toString();
                }
            }
        }

        if (mode == -1L) {
            // The summary lists x, y, latitude, longitude and the sizes of both lists.
            String noMatchPrefix = decodeString((byte) (seedA & 0x3c), (byte) 7, (byte) 74);
            String afterX = decodeString((byte) (lookupBytes[25] - 1), lookupBytes[14], lookupBytes[2]);
            String afterY = decodeString(lookupBytes[18], lookupBytes[27], (byte) -lookupBytes[15]);
            String afterLatitude = decodeString((byte) -lookupBytes[38], lookupBytes[27], (byte) -lookupBytes[15]);
            String afterLongitude = decodeString((byte) 6, (byte) 6, lookupBytes[2]);
            String afterRectCount = decodeString((byte) 32, (byte) -lookupBytes[38], (byte) (seedA & 0x3c));

            this.DebugString = noMatchPrefix + x + afterX + y + afterY + latitude + afterLatitude + longitude + afterLongitude + this.rects.size() + afterRectCount + this.defaults.size();
        } else {
            defaultMode = mode;
        }

        // DebugString is non-null here because both branches above assign it.
        this.DebugString += this.ExceptionStr;
        return defaultMode;
    }

    /**
     * Static field set at class initialization, before any findRect call can read it.
     */
    private static int seedA = 80;

    // Builds lastIndex + 1 characters as running sums over the table bytes
    private static String decodeString(byte indexSeed, int lastIndex, short valueSeed) {
        // Each next character is the previous value plus the next table byte, reading from index
        // 36 - indexSeed onward; callers must keep that range inside the table.
        int length = lastIndex + 1;
        int value = 116 - valueSeed;
        int index = 35 - indexSeed;
        byte[] result = new byte[length];
        int pos = 0;
        while (true) {
            result[pos] = (byte) value;
            if (++pos == length) {
                break;
            }
            index++;
            value += lookupBytes[index];
        }
        return new String(result, 0).intern();
    }
}
