/*
 * Collects accelerometer readings for one label at a time into fixed buffers of MAX_SAMPLES
 * readings. When a buffer fills, it appends the buffer as delimited text to a private app file and
 * marks that label as collected. add is the entry point: canStartLabel and isIntervalElapsed
 * decide whether each reading is kept, and a full buffer triggers saveToPreferences, saveToFile
 * and calls into MobilityService and the log. The labelCollected flags are shared state read or
 * changed by isEmpty, getData, the preference string round trip and resetInnerData. Label names,
 * delimiters, the file name and log messages all come from decodeString rather than literals.
 */
package fenronor.pd.service;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

public class AcclerometerLabelling {

    /**
     * Maps a label index to the name written at the start of each CSV row; the constructor fills
     * it for indices 0 and 1.
     */
    private Map<Integer, String> labelNames = new HashMap<>();
    private Context context = null;

    private final int LABEL_FIRST;
    private final int LABEL_SECOND;
    private final int LABEL_THIRD;
    private static final int MIN_INTERVAL_MS = 20;
    private static final int MAX_SAMPLES = 1000;
    private static final int LABEL_COUNT = 2;

    private int currentLabel;
    private int samplingCounter;

    /**
     * One flag per label, LABEL_COUNT long; a set flag blocks further sampling of that label until
     * resetInnerData or loadFromPreferences clears it.
     */
    private boolean[] labelCollected;

    /**
     * Three rows (x, y, z) of MAX_SAMPLES columns, where column samplingCounter is the next one
     * written.
     */
    private float[][] samples;
    /**
     * Times in milliseconds, parallel to the columns of samples.
     */
    private long[] timestamps;

    public AcclerometerLabelling(Context context) {
        LABEL_FIRST = 0;
        LABEL_SECOND = 1;
        LABEL_THIRD = 2;

        // -1 means no label is recording, so canStartLabel accepts any label not yet collected.
        currentLabel = -1;

        samplingCounter = 0;

        labelCollected = new boolean[LABEL_COUNT];

        samples = new float[3][MAX_SAMPLES];
        timestamps = new long[MAX_SAMPLES];

        this.context = context;
        samplingCounter = 0;

        labelNames.put(LABEL_FIRST, decodeString((byte) 40, (byte) 90, encodedData[33]));
        labelNames.put(LABEL_SECOND, decodeString((byte) 40, (byte) 109, encodedData[7]));
    }

    /**
     * Keeps one reading if its label may be recorded and the interval check passes, and drops it
     * otherwise. For example, the 1000th kept reading makes samplingCounter reach MAX_SAMPLES,
     * which resets it to 0 and flushes the buffer.
     */
    public void add(float x, float y, float z, long timestampNanos, int label) {
        if (!canStartLabel(label)) {
            return;
        }

        if (!isIntervalElapsed(timestampNanos)) {
            return;
        }

        // Locks recording to this label until the buffer is flushed or a negative label arrives.
        currentLabel = label;
        samples[0][samplingCounter] = x;
        samples[1][samplingCounter] = y;
        samples[2][samplingCounter] = z;

        timestamps[samplingCounter] = toMillis(timestampNanos);

        samplingCounter++;

        if (samplingCounter == MAX_SAMPLES) {
            samplingCounter = 0;

            // no label collected yet: start with a fresh data file
            if (isEmpty()) {
                // saveToFile appends, so without this delete, rows from an earlier collection
                // round would stay ahead of the first new buffer.
                deleteDataFile();
            }

            // Set before saveToPreferences so that the returned flag string already includes this
            // label.
            labelCollected[label] = true;
            MobilityService.setAcclelerometerSamplesCollectedToday(saveToPreferences());
            saveToFile();

            MobilityService.forceSaveStateData();
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte) (encodedData[19] + 1), encodedData[0],  (short) 105), label);

            // Released only after saveToFile, because toCsv reads currentLabel for the row names.
            currentLabel = -1;
        }
    }

    /**
     * A negative label abandons a partly filled buffer by resetting the counter and label, and is
     * never accepted. Otherwise the label must be uncollected and either no label or the same
     * label must be active; while label 0 records, label 1 returns false.
     */
    private boolean canStartLabel(int label) {
        if (label < 0) {
            if (samplingCounter > 0) {
                samplingCounter = 0;
                currentLabel = -1;
            }
            return false;
        }

        // label indexes labelCollected, so it must be below LABEL_COUNT.
        return !labelCollected[label] && (currentLabel == -1 || currentLabel == label);
    }

    /**
     * The first reading of a buffer passes unconditionally; later ones compare the incoming
     * timestamp with the timestamps entry at samplingCounter against MIN_INTERVAL_MS.
     */
    private boolean isIntervalElapsed(long timestampNanos) {
        if (samplingCounter == 0) {
            return true;
        }

        return timestampNanos - timestamps[samplingCounter] >= MIN_INTERVAL_MS;
    }

    /**
     * Writes one row for each of the MAX_SAMPLES slots, as name, time, x, y and z joined by one
     * decoded separator, with a different decoded string closing each row.
     */
    private String toCsv() {
        StringBuilder result = new StringBuilder();

        int i = 0;
        while (i < MAX_SAMPLES) {
            result.append(labelNames.get(currentLabel)).append(decodeString((byte) (encodedData[104] - 1), (byte) 34, (short) 127))
                    .append(timestamps[i]).append(decodeString((byte)(encodedData[104] - 1), (byte) 34, (short) 127))
                    .append(samples[0][i]).append(decodeString((byte)(encodedData[104] - 1), (byte) 34, (short) 127))
                    .append(samples[1][i]).append(decodeString((byte)(encodedData[104] - 1), (byte) 34, (short) 127))
                    .append(samples[2][i]).append(decodeString((byte)(encodedData[104] - 1), (byte)(encodedData[48]), (short) 127));
            i++;
        }
        return result.toString().substring(0, result.toString().length() - 1);
    }

    private void saveToFile() {
        String data = toCsv();

        FileOutputStream stream = null;
        try {
            // MODE_APPEND makes each full buffer add to the existing file; getData and
            // deleteDataFile decode the same file name.
            stream = context.openFileOutput(decodeString((byte)37, (byte)55, encodedData[18]), Context.MODE_APPEND);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(stream);
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            // A write failure is only logged, so the label stays marked collected in memory and in
            // the flag string already passed to MobilityService.
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte) encodedData[11], (byte) (encodedData[11] | 48), (short) 173), e.getMessage());
        }
    }

    /**
     * Returns the whole data file as text, or an empty string without opening the file when no
     * label is collected. Read errors are logged, and whatever was read before the error is
     * returned.
     */
    public String getData() {
        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte)(encodedData[9] - 1), (byte)89, encodedData[14]));
        StringBuilder content = new StringBuilder();
        if (isEmpty()) {
            return "";
        }

        try {
            FileInputStream stream = context.openFileInput(decodeString((byte)37, (byte)55, encodedData[18]));
            InputStreamReader inputStreamReader = new InputStreamReader(stream);
            char[] inputBuffer = new char[readBufferSize];
            try {
                // read returns -1 at end of stream, which ends the loop; a zero return would end
                // it too.
                for (int charRead; (charRead = inputStreamReader.read(inputBuffer)) > 0;) {
                    String readString = String.copyValueOf(inputBuffer, 0, charRead);
                    content.append(readString);
                }
                inputStreamReader.close();
            } catch (Exception e) {
                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(encodedData[27], (byte) (encodedData[27] | 56), (short) ((byte) (encodedData[27] | 56) | 70)), e.getMessage());
            }

        } catch (Exception e) {
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(encodedData[27], (byte) (encodedData[27] | 56), (short) ((byte) (encodedData[27] | 56) | 70)), e.getMessage());
        }

        return content.toString();
    }

    /**
     * Characters requested per read in getData; a smaller value only means more read calls.
     */
    private static int readBufferSize = 100;

    private long toMillis(long nanos) {
        // nanosFactor is one million, so 2,500,000,000 ns becomes 2500 ms.
        return nanos / nanosFactor;
    }

    /**
     * Clears the flags, the buffer position, the current label and the file, so collection starts
     * over for every label.
     */
    public void resetInnerData() {
        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte) encodedData[48], (byte) (encodedData[48] | 89), (short) (offsetSeed + 5)));
        clearLabelFlags();
        samplingCounter = 0;
        currentLabel = -1;

        deleteDataFile();
    }

    private void clearLabelFlags() {
        for (int i = 0; i < LABEL_COUNT; i++) {
            labelCollected[i] = false;
        }
    }

    private void deleteDataFile() {
        context.deleteFile(decodeString((byte)37, (byte)55, encodedData[18]));
    }

    public int getCurrentLabel() {
        return currentLabel;
    }

    public int getSamplingCounter() {
        return samplingCounter;
    }

    public boolean isEmpty() {
        for (boolean labelCollect : labelCollected) {
            if (labelCollect) {
                return false;
            }
        }

        return true;
    }

    /**
     * Expects exactly LABEL_COUNT fields split by a decoded separator; empty input or another
     * field count leaves the flags unchanged. A field of 1 sets the flag and any other number
     * clears it, while a non-numeric field makes parseInt throw after earlier flags were already
     * updated.
     */
    public void loadFromPreferences(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        String[] parts = data.split(decodeString((byte) (encodedData[104] - 1), (byte) 34, (short) 127));
        if (parts.length != LABEL_COUNT) {
            return;
        }

        int i = 0;
        while (i < LABEL_COUNT) {
            labelCollected[i] = Integer.parseInt(parts[i]) == 1;
            i++;
        }
    }

    /**
     * Builds the string that loadFromPreferences reads back, adding one decoded piece per label
     * chosen by its flag.
     */
    public String saveToPreferences() {
        int i = 0;
        String result = "";

        while (i < labelCollected.length) {
            result += labelCollected[i] ? decodeString((byte) (encodedData[104] - 1), (byte) 39,  encodedData[18]) : decodeString((byte) (encodedData[99] + 1), (byte) (offsetSeed & 0xef), (short) 172);
            i++;
        }

        if (!TextUtils.isEmpty(result)) {
            // drop the last character
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    /** - DECODING SECTION - **/

    private static final byte[] encodedData = {87, -48, -27, 100, -13, 10, -12, 14, -4, 8, -10, 9, -28, -18, 20,
            52, -69, -3, 5, 23, -10, 2, 3, -4, 8, 3, -10, 1, 77, -83, 6, 80, -64, -1, 1,
            -1, -6, 8, -12, 4, 3, 9, -14, 16, -12, 83, -75, 12, 0, -2, -6, 4, -4, 8, 72, -70, 3,
            -14, 49, -28, -18, 20, 58, 0, 3, -10, 1, 77, -83, 6, 80, -64, -1, 1, -1, -6,
            8, -12, 4, 3, 9, -14, 16, -12, 83, -75, 12, 0, -2, -6, 4, -4, 8, 72, -81, 14,
            -13, 15, -14, 44, -36, 1, 10, -12, 47, -28, -18, 20, 58, 0, -2, 1, 69, -64,
            -1, 1, -1, -6, 8, -12, 4, 3, 9, -14, 16, -12, 83, -75, 12, 0, -2, -6, -29, -12, 72,
            -76, 85, -81, 14, 5, -2, 69, -67, 4, -18, 20, 66, -78, 10, 71, -83, 13, 4,
            70, -64, -1, 1, -1, -6, 8, -12, 4, 3, 9, -14, 16, -12, 83, -75, 12, 0, -2,
            -6, 1, 4, -4, 8, 5, -29, -12, 72, -76, 85, -86, 6, 10, -10, 16, 70, -83, 6, 80, -64,
            -1, 1, -1, -6, 8, -12, 4, 3, 9, -14, 16, -12, 83, -75, 12, 0, -2, -6, 1, 4, -4, 8};

    /**
     * Nanoseconds per millisecond, used by toMillis.
     */
    final private static long nanosFactor = 1000000;
    private static int offsetSeed = 54;
    final private static String decodeKey = null;

    private static int sequenceState;
    private static int sequenceCounter = 1;

    /**
     * Returns a string of 47 - keyOffset bytes whose first byte is keyFactor + 10. Table reads
     * start at encodedData[offset + 5] and advance by one per byte. For example, keyOffset 40
     * gives 7 bytes, which read encodedData[offset + 5] through encodedData[offset + 10].
     */
    private static String decodeString(byte keyOffset, short keyFactor, short offset) {
        int length = 47 - keyOffset;
        int counter = offset + 4;
        int secretKey = keyFactor + 10;
        byte[] data = encodedData;
        byte[] parts = new byte[length];
        int last = length - 1;
        int i = 0;
        if (data == null) {
            // without a table the first byte is derived from the length
            secretKey = -secretKey + last + 1;
        }
        while (true) {
            counter++;
            parts[i] = (byte) secretKey;
            if (i == last) {
                break;
            }
            // each following byte is the previous value minus the table entry plus one
            int previous = secretKey;
            i++;
            secretKey = -data[counter] + previous + 1;
        }

        // The String(byte[], int) constructor with high byte 0 maps each byte to one char, so
        // negative bytes become chars 0x80 to 0xFF; intern returns the shared instance.
        return new String(parts, 0).intern();
    }
}
