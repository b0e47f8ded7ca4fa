/*
 * Holds one week of history as seven Day entries plus the week's hours, event count, active day
 * count and start time, all of which BaseAttributeStatistics.recordDay updates together. The start
 * time is normalised through weekStartOf, and toString lays out the figures with labels from
 * decryptWeekLabel.
 */
package fenronor.pd.service.userprofile.attributes;

import fenronor.pd.internal.StringDecryptor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Week
        implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * One entry per day of the week, each created in the constructor.
     */
    Day[] days = new Day[7];
    int activeDayCount;
    double hours;
    int eventCount;
    long weekStart;
    /**
     * Key for StringDecryptor and for the per-character XOR in decryptWeekLabel.
     */
    private static long decodeKey = -2186675430688584013L;

    public Week( long msSinceEpoch) {
        this.hours = 0.0D;
        this.eventCount = 0;
        this.activeDayCount = 0;
        for (int i = 0; i < this.days.length; i++) {
            this.days[i] = new Day();
        }
        this.weekStart = BaseAttributeStatistics.weekStartOf(msSinceEpoch);
    }

    /**
     * Field order here must match readObject.
     */
    private void writeObject(ObjectOutputStream stream)
            throws IOException {
        stream.writeObject(this.days);
        stream.writeDouble(this.hours);
        stream.writeInt(this.eventCount);
        stream.writeInt(this.activeDayCount);
        stream.writeLong(this.weekStart);
    }

    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        this.days = ((Day[]) stream.readObject());
        this.hours = stream.readDouble();
        this.eventCount = stream.readInt();
        this.activeDayCount = stream.readInt();
        this.weekStart = stream.readLong();
    }

    /**
     * Same scheme as GeoAddress.toString: characters from index 4 on are XORed with one of the
     * first four characters and with a multiple of decodeKey. Case 1 then falls through to return
     * everything after the first four.
     */
    private static String decryptWeekLabel(String encodedLabel) {
        char[] encoded = encodedLabel.toCharArray();
        char[] chars = StringDecryptor.decrypt(decodeKey, encoded);

        switch (chars.length >= 4 ? 1 : 0) {
            case 1:
                for (int i = 4; i < chars.length; i++) {

                    chars[i] = (char) (chars[i] ^ chars[((i) % 4)] ^ (i - 4) * decodeKey);
                }
            default:
                return new String(chars, 4, chars.length - 4);

        }
    }

    /**
     * Returns the highest index whose day has nonzero hours, or -1 when none do. The switch maps
     * nonzero hours to case 0, which falls through to default and returns. A day with events but
     * no hours does not count.
     */
    public final int lastActiveDayIndex() {
        for (int i = 6; i >= 0; i--) {
            switch ((this.days[i].hours != 0.0D ? 0 : 1) == 0 ? 0 : 1) {
                case 0:

                default:
                    return i;

                case 1:
                    break;
            }
        }

        return -1;
    }

    /**
     * Week totals come first, then the hours and event count of each day in index order.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(decryptWeekLabel("").intern()).append(this.weekStart).append(decryptWeekLabel("").intern()).append(decryptWeekLabel("").intern()).append(this.activeDayCount).append(decryptWeekLabel("").intern()).append(decryptWeekLabel("").intern()).append(this.hours).append(decryptWeekLabel("").intern()).append(decryptWeekLabel("").intern()).append(this.eventCount).append(decryptWeekLabel("").intern());
        for (Day day : this.days) {
            builder.append(decryptWeekLabel("").intern()).append(day.hours).append(decryptWeekLabel("").intern()).append(decryptWeekLabel("").intern()).append(day.eventCount).append(decryptWeekLabel("").intern());
        }

        builder.append(decryptWeekLabel("").intern());
        return builder.toString();
    }
}
