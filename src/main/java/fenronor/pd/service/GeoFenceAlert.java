package fenronor.pd.service;

import fenronor.pd.service.hp.HpFenceUtil;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GeoFenceAlert - keeps the geo fences registered through {@link HpFenceUtil}, persists them, and broadcasts
 * when the device enters or leaves a fence.
 */
public class GeoFenceAlert {

    /**
     * Application context
     */
    private static Context appContext = null;

    /**
     * The persisted store of fences and of the stations of each fence
     */
    FenceStore store;

    /**
     * @param appContext - application context for storing persisted fences, and checking for nearby stations.
     */
    public GeoFenceAlert(Context appContext) {

        this.appContext = appContext;

        this.store = FenceStore.load(this);
        if (this.store == null) {

            this.store = FenceStore.getInstance();

        }

    }

    /**
     * @param fenceLat  - the center of the (circular) geo fence
     * @param fenceLng  - the center of the (circular) geo fence
     * @param fenceRad  - radius
     * @param fenceTime - time stored with the fence
     * @param fenceId
     * @param fenceExit - whether should alert on exiting the fence
     * @param fenceEnter - whether should alert on entering the fence
     */
    public void newAlert(double fenceLat, double fenceLng, double fenceRad, long fenceTime, int fenceId, boolean fenceExit, boolean fenceEnter)  {
        if (FenceStore.fences.containsKey(fenceId)) {
            Toast.makeText(appContext, decodeString(encodedTable[16] - 1, (short)306, (byte)40), Toast.LENGTH_SHORT).show();
        }
        else {

            HpFenceUtil.addNewFence(appContext, fenceLat, fenceLng, fenceRad, fenceId);
            List<String> stationsInRange = HpFenceUtil.getStationsOfFence(appContext, fenceId);

            FenceEntry fence = new FenceEntry();
            fence.latitude = fenceLat;
            fence.longitude = fenceLng;
            fence.radius = fenceRad;
            fence.timestamp = fenceTime;
            fence.fenceId = fenceId;

            fence.alertOnExit = fenceExit;
            fence.alertOnEnter = fenceEnter;

            fence.active = true;

            FenceStore.fences.put(fence.fenceId, fence);
            FenceStore.stationsByFence.put(fenceId, stationsInRange);

            FenceStore.save(this.store);

            //Logging
            String log_newFence = decodeString(encodedTable[190] - 1, (short)75, (byte)40) +
                    fenceLat +
                    decodeString(encodedTable[185], (short)156, (byte)61) +
                    fenceLng +
                    decodeString(encodedTable[313] - 1, (short)228, (byte)61) +
                    fenceRad +
                    decodeString(encodedTable[185], (short) (encodedTable[16] - 1), (byte)61) +
                    fenceTime +
                    decodeString(encodedTable[88], (short)252, (byte)61) +
                    fenceId +
                    decodeString(encodedTable[131], encodedTable[22], (byte) (encodedTable[22] | 0x31)) +
                    fenceExit +
                    decodeString(encodedTable[313], (short)130, (byte)61) +
                    fenceEnter;
            MobilityService.SendLogToServer(log_newFence);
        }
    }

    /**
     * Removes an alert from the stored fences and from {@link HpFenceUtil#removeFence(Context, int)}.
     * Shows a toast when the fence is not known.
     * @param fenceId - hp service's fence id, which we use when adding a fence.
     */
    public void removeAlert(int fenceId)  {

        if (!FenceStore.fences.containsKey(fenceId)) {
            Toast.makeText(appContext, decodeString(encodedTable[190] + 1, (short)152, (byte)40), Toast.LENGTH_SHORT).show();
        }

        FenceStore.fences.remove(fenceId);

        FenceStore.save(this.store);

        HpFenceUtil.removeFence(appContext, fenceId);

        //Logging
        String log_removeFence = decodeString(encodedTable[293], (short)201, (byte)40) + fenceId;
        MobilityService.SendLogToServer(log_removeFence);

    }


    /**
     * Removes all alerts we have out there
     */
    public void removeAll()  {

        for (int fenceId : FenceStore.fences.keySet()) {
            HpFenceUtil.removeFence(appContext, fenceId);
        }

        FenceStore.fences.clear();

        FenceStore.save(this.store);

        //Logging
        String log_removeAllFences = decodeString(encodedTable[293], (short)114, (byte)40);
        MobilityService.SendLogToServer(log_removeAllFences);
    }

    /**
     * @return whether no fences are stored
     */
    public boolean isEmpty()  {
        return FenceStore.fences.size() == 0;
    }

    /**
     * Checks every fence against the stations currently in range and broadcasts entering and leaving.
     * @param stationsAround - the ids of the stations which are currently within range.
     */
    public void run(List<String> stationsAround) {

        for (FenceEntry fence : FenceStore.fences.values()) {
            List<String> stationInFence = FenceStore.stationsByFence.get(fence.fenceId);

            boolean isInside = false;
            for(int j = 0; j < stationsAround.size(); j++){
                if(stationInFence.contains(stationsAround.get(j))){
                    isInside = true;
                    break;
                }
            }

            if (isInside) {
                if (fence.isInside && fence.alertOnEnter)
                {
                    Intent broadcastIntent = new Intent(decodeString(-encodedTable[86], encodedTable[88], encodedTable[128]));

                    if (broadcastIntent != null) {
                        broadcastIntent.putExtra(decodeString(42, (short) (seed | 0x40), encodedTable[128]), fence.latitude);
                        broadcastIntent.putExtra(decodeString(41, (short)174, encodedTable[128]), fence.longitude);
                        broadcastIntent.putExtra(decodeString(44, (short) (44 | 0x50), encodedTable[128]), fence.radius);
                        broadcastIntent.putExtra(decodeString(encodedTable[264] - 1, (short)161, encodedTable[16] - 1), fence.fenceId);
                        broadcastIntent.putExtra(decodeString(encodedTable[88], encodedTable[168], encodedTable[5]), false);
                        broadcastIntent.putExtra(decodeString(encodedTable[185], (short)160, encodedTable[5]), true);
                        appContext.sendBroadcast(broadcastIntent);
                    }

                    //Logging
                    String log_hpGeoAlert = decodeString(33, (short) (33 | 0xd8), (byte) ((33 | 0xd8) & 0x2e))
                            + fence.fenceId
                            + decodeString(encodedTable[185], encodedTable[5], (byte) (encodedTable[5] | 0x39))+ fence.latitude
                            + decodeString(encodedTable[185], (short)156, (byte)61)+ fence.longitude;
                    MobilityService.SendLogToServer(log_hpGeoAlert);
                }
                fence.wasInside = true;
                fence.isInside = false;
            }
            else {
                if (fence.wasInside && fence.alertOnExit)
                {
                    Intent broadcastIntent = new Intent(decodeString(-encodedTable[86], encodedTable[88], encodedTable[128]));

                    if (broadcastIntent != null) {
                        broadcastIntent.putExtra(decodeString(42, (short) (seed | 0x40), encodedTable[128]), fence.latitude);
                        broadcastIntent.putExtra(decodeString(41, (short)174, encodedTable[128]), fence.longitude);
                        broadcastIntent.putExtra(decodeString(44, (short) (44 | 0x50), encodedTable[128]), fence.radius);
                        broadcastIntent.putExtra(decodeString(encodedTable[264] - 1, (short)161, encodedTable[16] - 1), fence.fenceId);
                        broadcastIntent.putExtra(decodeString(encodedTable[88], encodedTable[168], encodedTable[5]), true);
                        broadcastIntent.putExtra(decodeString(encodedTable[185], (short)160, encodedTable[5]), false);
                        appContext.sendBroadcast(broadcastIntent);
                    }

                    //Logging
                    String log_hpGeoAlert = decodeString(34, (short)221, (byte)40)
                            + fence.fenceId
                            + decodeString(encodedTable[185], encodedTable[5], (byte) (encodedTable[5] | 0x39))+ fence.latitude
                            + decodeString(encodedTable[185], (short)156, (byte)61)+ fence.longitude;
                    MobilityService.SendLogToServer(log_hpGeoAlert);
                }
                fence.wasInside = false;
                fence.isInside = true;
            }
        }

        FenceStore.save(this.store);

    }

    /**
     * All data saved for each geofence
     */
    class FenceEntry implements Serializable {
        private static final long serialVersionUID = 1L;

        int fenceId;
        double latitude;
        double longitude;
        double radius;
        double minDistance;
        double maxDistance;
        float accuracy;
        long timestamp;
        boolean alertOnExit;
        boolean alertOnEnter;
        boolean active;

        boolean wasInside = false;
        long lastSeen = 0;
        boolean isInside = false;
        long lastAlert = 0;

    }/*FenceEntry*/

    /**
     * For persisting {@link FenceEntry} objects.
     */
    private static class FenceStore implements Serializable {
        static FenceStore instance = null;

        private static final long serialVersionUID = 1L;
        private static HashMap<Integer,FenceEntry> fences = new HashMap<Integer, FenceEntry>();

        //Stations of each fence, keyed by fence id
        private static Map<Integer, List<String>> stationsByFence = new HashMap<Integer, List<String>>();


        public static FenceStore getInstance() {
            if (instance == null) {
                instance = new FenceStore();
            }

            return instance;
        }



        /**
         * Saves {@link #fences}. Note that we don't save {@link #stationsByFence}, but recalculate them after loading
         * @param store
         */
        public static void save(FenceStore store)  {
            try {
                ObjectOutput out = new ObjectOutputStream(appContext.getApplicationContext().openFileOutput(decodeKey(keyBytes[4] + 1, keyBytes[4] + 1, (short) (keyBytes[4] + 1)).intern(), 0));
                out.writeInt(store.fences.size());

                for (FenceEntry fence : store.fences.values()) {
                    out.writeDouble(fence.latitude);
                    out.writeDouble(fence.longitude);
                    out.writeDouble(fence.radius);
                    out.writeDouble(fence.minDistance);
                    out.writeDouble(fence.maxDistance);
                    out.writeFloat(fence.accuracy);
                    out.writeLong(fence.timestamp);
                    out.writeInt(fence.fenceId);
                    out.writeBoolean(fence.alertOnEnter);
                    out.writeBoolean(fence.alertOnExit);
                }
                out.close();
            } catch (Exception e) {
            }
        }

        private static void refreshStations() {

            for (int fenceId : fences.keySet()) {
                List<String> stationsInRange = HpFenceUtil.getStationsOfFence(appContext, fenceId);
                stationsByFence.put(fenceId, stationsInRange);
            }
        }

        /**
         * Loads {@link #fences} and then refreshes {@link #stationsByFence}.
         * @param parent - the {@link GeoFenceAlert} these fences belong to (needed to create the inner {@link FenceEntry})
         * @return - store with all previously saved fences
         */
        public static FenceStore load(GeoFenceAlert parent) {
            FenceStore store = FenceStore.getInstance();

            try {
                ObjectInput in = new ObjectInputStream(appContext.getApplicationContext().openFileInput(decodeKey(keyBytes[4] + 1, keyBytes[4] + 1, (short) (keyBytes[4] + 1)).intern()));
                int numberFences = in.readInt();

                for(int i = 0; i < numberFences; i++) {
                    FenceEntry fence = parent.new FenceEntry();

                    fence.latitude = in.readDouble();
                    fence.longitude = in.readDouble();
                    fence.radius = in.readDouble();
                    fence.minDistance = in.readDouble();
                    fence.maxDistance = in.readDouble();
                    fence.accuracy = in.readFloat();
                    fence.timestamp = in.readLong();
                    fence.fenceId = in.readInt();

                    fence.alertOnEnter = in.readBoolean();
                    fence.alertOnExit = in.readBoolean();

                    store.fences.put(fence.fenceId, fence);
                }
                in.close();
            } catch (Exception e) {
            }

            refreshStations();
            return store;
        }


        /**
         * Set together with {@link #keyBytes}; not read anywhere.
         */
        private static int keyOffset;

        private static byte[] keyBytes = null;

        /**
         * Decodes the name of the file the fences are stored in from {@link #keyBytes}.
         */
        private static String decodeKey(int size, int offset, short position)
        {
            int length = size * 3 + 10;
            int value = offset * 2 + 102;
            int index = 3 - position * 3;
            byte[] result = new byte[length];
            int pos = -1;

            while (true) {
                result[++pos] = (byte) value;
                index++;
                if (pos == length - 1) {
                    return new String(result, 0);
                }
                value += keyBytes[index];
            }
        }


        private static void initKeys() {
            keyBytes = new byte[13];
            keyBytes[0] = 0x65;
            keyBytes[1] = 0x38;
            keyBytes[2] = 0x61;
            keyBytes[3] = (byte)0xBD;
            keyBytes[4] = (byte)0xFF;
            keyBytes[5] = (byte)0x9;
            keyBytes[6] = (byte)0xF5;
            keyBytes[7] = (byte)0x2;
            keyBytes[8] = (byte)0xC9;
            keyBytes[9] = (byte)0x36;
            keyBytes[10] = (byte)0xFD;
            keyBytes[11] = (byte)0x13;
            keyBytes[12] = (byte)0xED;

            keyOffset = 0x45;
        }

        static {
            initKeys();//call to initialize data
        }

    }//FenceStore

    /**
     * Table from which the strings for logs, toasts and broadcasts are decoded
     */
    private static final byte[] encodedTable;

    /**
     * Used in building the key of the latitude extra
     */
    private static int seed = 0x17;

    static {
        encodedTable = new byte[] {5, 11, -93, 13, -46, 4, -16, -5, 81, -76, 2, 65, -68, -14, -9, 10, 1, -6, -24, 86,
                -72, -22, 12, -13, -4, 69, 9, -85, 10, -11, -5, -10, 14, 66, -76, -14, 81, -69, -6, -4, -12, -6, 10, 66,
                -68, -6, -3, -8, -8, 4, 68, -81, 6, -21, 84, -82, -2, 6, -64, 2, 36, -46, 4, -16, -5, 55, 23, -72, -12, -9,
                12, -16, 79, -68, -14, 4, -16, -5, 81, -76, 2, 36, -73, 14, -6, -8, -15, -1, 51, -46, 4, -16, -5, 55, 23,
                -72, -22, 12, -14, 81, -68, -14, 4, -16, -5, 81, -76, 2, 36, -46, 4, -16, -5, 55, 23, -85, 10, -11, -5, -10,
                14, -2, 65, -79, -6, 9, -1, -22, 8, -9, -2, 49, 23, -76, 2, 36, -14, 4, -16, -5, 37, -38, -2, 4, -5, -14,
                -4, 14, -4, 2, -12, -9, 12, -16, -67, -6, -2, 46, -46, 4, -16, -5, 81, -76, 2, 65, -71, -14, 7, -17, 80,
                -81, -4, -8, 81, -72, -22, 12, -13, -4, -60, -12, -9, 12, -16, 50, -14, 4, -16, -5, 31, -18, -6, -8, -15,
                -1, -46, 4, -16, -5, 55, 23, -85, 10, -11, -5, -10, 14, -2, 65, -68, -14, -3, 73, -79, -6, 9, -1, -22, 8,
                -9, -2, -8, -14, 4, -16, -5, 37, -24, -22, 8, -14, -4, 14, -4, -46, 4, -16, -5, 55, 23, -81, 6, -21, 84,
                -79, -6, 9, -1, -22, 8, -9, -2, 49, 23, -79, 8, -22, 52, -16, 10, -9, -11, 5, 54, -69, 9, 51, -72, 11, -16,
                -7, 10, 3, -5, 52, -62, -8, -9, 12, -12, -9, 67, -28, -1, -13, -19, 22, -2, -12, 8, -5, -29, 27, -14, 4,
                -16, -5, -60, -22, 12, -14, 52, -22, 12, -14, -67, 8, -22, 52, -60, -22, 5, 48};
    }

    /**
     * Decodes a string from {@link #encodedTable}: every character is derived from the previous one and the next table entry.
     * @param loopOffset - determines the length of the result
     * @param widthOffset - determines where in the table decoding starts
     * @param fieldOffset - determines the first character
     * @return the decoded string
     */
    private static String decodeString(int loopOffset, short widthOffset, int fieldOffset) {
        int value = 105 - fieldOffset;
        int index = 310 - widthOffset;
        int length = 55 - loopOffset;

        byte[] byteResult = new byte[length];
        int pos = -1;

        while (true) {
            byteResult[++pos] = (byte) value;
            if (pos == length - 1) {
                break;
            }
            value = value - encodedTable[index] - 3;
            index++;
        }
        return (new String(byteResult,0)).intern();
    }

}//GeoFenceAlert
