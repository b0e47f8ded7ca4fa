/*
 * Fetches a route from the YOURS service off the calling thread and reports its travel time by
 * broadcast. run converts the four coordinates to strings and passes them, with two decoded
 * strings and the value 8000, to ServerClient.getRouteFromYOURS. A non-null response is parsed
 * with XmlParser, and an Intent carrying the time is sent. Each run call starts its own thread and
 * returns at once, so the caller learns the result only through the broadcast.
 */
package fenronor.pd.service;

import fenronor.pd.service.util.ServerClient;
import fenronor.pd.service.util.XmlParser;

import android.content.Context;
import android.content.Intent;

/**
 * A class that holds logic of fetching a YOURS route request
 */
public class YoursTask {
    /**
     * Runs the YOURS route request in a separate thread and broadcasts the route's travel time
     *
     * @param context      used to send the result broadcast
     * @param depLatitude  the departure's latitude
     * @param depLongitude the departure's longitude
     * @param desLatitude  the destination's latitude
     * @param desLongitude the destination's longitude
     */
    public void run(final Context context, final double depLatitude,
                    final double depLongitude, final double desLatitude, final double desLongitude) {
        Thread networkThread = new Thread(new Runnable() {

            @Override
            public void run() {

                // String.valueOf keeps the full double text, e.g. 48.1 becomes "48.1", so no
                // rounding happens before the request.
                String mDepLatitude, mDepLongitude, mDesLatitude, mDesLongitude, response = null;
                mDepLatitude = String.valueOf(depLatitude);
                mDepLongitude = String.valueOf(depLongitude);
                mDesLatitude = String.valueOf(desLatitude);
                mDesLongitude = String.valueOf(desLongitude);
                response = ServerClient.getRouteFromYOURS(mDepLatitude,
                        mDepLongitude, mDesLatitude, mDesLongitude, decodeString((byte) encodedTable[50], (byte) (encodedTable[50] | 0xa), (byte) encodedTable[50]).intern(),
                        8000,
                        decodeString((byte) encodedTable[31], (byte) encodedTable[36], (byte) 19).intern());


                // Stays 0 when the request returns null, and that 0 is broadcast the same way as a
                // parsed time.
                int time = 0;
                if (response != null) {
                    XmlParser parser = new XmlParser(response);
                    time = parser.getRouteTravelTime();
                    int counter = callIndex + 41;
                    stepCounter = counter % 128;
                    if (counter % 2 == 0) {
                    }
                }

                // broadcast the travel time (0 when no route was received)
                Intent intent = new Intent(decodeString((byte) (seed & 28), (byte) encodedTable[50], (byte) encodedTable[14]).intern());
                if (intent != null) {
                    intent.putExtra(decodeString((byte) -encodedTable[16], (byte) -encodedTable[25], (byte) (seed & 175)).intern(), time);
                    // The broadcast is sent from the worker thread through the Context captured by
                    // the Runnable, so that Context stays referenced until the request finishes.
                    context.sendBroadcast(intent);
                    return;
                }
            }

            // Decodes 37 - 3*lengthBase bytes. The first is firstChar + 83, and each next byte
            // subtracts table[index] from the previous one. index starts at 51 - 3*start and is
            // incremented before each read, so the first delta is table[52 - 3*start]. Bytes map
            // to chars through the String constructor with a zero high byte; callers intern the
            // result.
            private static String decodeString(int start, int lengthBase, int firstChar) {
                byte[] table = encodedTable;
                int offset = 51 - start * 3;
                int length = 37 - lengthBase * 3;
                int value = firstChar + 83;
                byte[] result = new byte[length];
                int last = length - 1;
                int index;
                int pos;
                if (table == null) {
                    int counter = stepCounter + 73;
                    callIndex = counter % 128;
                    if (counter % 2 != 0) {
                        index = offset;
                        pos = 0;
                    } else {
                        index = offset;
                        pos = 0;
                    }
                    value = -value + offset;
                } else {
                    index = offset;
                    pos = 0;
                }

                while (true) {
                    result[pos] = (byte) value;
                    int next = pos + 1;
                    if (pos == last) {
                        return new String(result, 0);
                    }
                    index++;
                    byte delta = table[index];
                    pos = next;
                    value = -delta + value;
                }
            }

            // Private to the Runnable and read by its decodeString and by the argument expressions
            // in run, so the action name, extra key and request strings all depend on these
            // entries.
            private static final byte[] encodedTable = {76, 102, -37, 34, -13, 13, -6, -8, 8, 57, -66, 12, 54, -69, 14, -13, -4,
                    13, 6, -2, 55, -59, -5, -6, 15, -9, -6, 70, -41, 22, -11, 1, 2, -5, 7, -24, 11, 11, -4, 8, 2, 17,
                    -21, 17, -7, 24, -21, -4, 8, -9, 0, -5, -18, -13, -4, 13, 6, -2};
            private static int seed = 113;
            private static int callIndex = 0;
            private static int stepCounter = 1;
        });

        networkThread.start();
    }
}
