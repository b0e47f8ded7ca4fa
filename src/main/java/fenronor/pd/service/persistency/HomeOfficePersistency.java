/*
 * Keeps stations and clusters of stations in an SQLite database through Android's
 * SQLiteOpenHelper. Every table name, column name, SQL statement and log message is rebuilt at run
 * time from embedded byte tables by two decodeString routines. Station methods insert a row with
 * value 1, raise the value for one count on each repeat sighting, run a bulk update built from a
 * count and a percent, and delete stations whose values sum to exactly 1, also taking them out of
 * clusters. Cluster methods store each cluster's stations as one joined string and keep a location
 * row whose centre moves toward each new location as a weighted running average. The read methods
 * rebuild Cluster objects and a label-to-values map in memory, and printTable renders both as
 * text.
 */
package fenronor.pd.service.persistency;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.util.Cluster;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeOfficePersistency {

    private Context context;
    /**
     * Every read and write goes through this helper, so the first getReadableDatabase or
     * getWritableDatabase call is what triggers its onCreate or onUpgrade.
     */
    private DatabaseHelper dbHelper;

    // maximum cluster size
    private final int maxClusterSize = 50;

    private static HomeOfficePersistency instance = null;
    private static final int DATABASE_VERSION = 2;

    static {
        // This must run before any decodeString call. The encodedStrings and keyOffset
        // declarations further down have no initializers, so they do not overwrite what this block
        // assigns. Giving either of them an initializer would reset it after this block has run.
        initEncodedStrings();
    }

    private HomeOfficePersistency(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Lazily creates one shared instance. Only the context from the first call is kept, and the
     * argument of every later call is ignored. The check and the assignment are not synchronized.
     */
    public static HomeOfficePersistency getInstance(Context context) {
        if (instance == null) {
            instance = new HomeOfficePersistency(context);
        }
        return instance;
    }

    /**
     * Appends each station followed by the decoded separator, then cuts the final character off
     * the result. An empty list returns an empty string without entering the branch.
     */
    private String joinStations(List<String> stations) {
        String result = "";
        if (stations.size() > 0) {
            for (int i = 0; i < stations.size(); i++) {

                result += (stations.get(i) + decodeString((byte) encodedStrings[169], (short) (encodedStrings[169] | 0x2d0), (short) ((encodedStrings[169] | 0x2d0) & 0x19c)));
            }
            // Removes exactly one character from the end, which is the tail of the last appended
            // separator.
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * String.split treats the decoded separator as a regular expression and drops trailing empty
     * pieces. An empty input still yields a list holding one empty string, so a cluster saved with
     * no stations reads back with one empty label.
     */
    private List<String> splitStations(String input) {

        List<String> output = new ArrayList<String>();
        for (String s : input.split(decodeString((byte) encodedStrings[169], (short) (encodedStrings[169] | 0x2d0), (short) ((encodedStrings[169] | 0x2d0) & 0x19c)))) {
            output.add(s);
        }
        return output;
    }

    /**
     * Writes a new cluster row whose only supplied column is the joined station string. Its id
     * comes from the database.
     */
    public void addCluster(List<String> stations) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String join= joinStations(stations);
        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
          Log.i(decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) -encodedStrings[774], (short) 754, (short) 133) + join));
         }

        ContentValues values = new ContentValues();

        values.put(decodeString((byte) encodedStrings[14], (short) (keyOffset | 0x1b0), (short) 137), join);

        // SQLiteDatabase.insert returns the new row id, or -1 on failure. Here the value is not
        // used.
        long numRowInserted = db.insert(decodeString((byte) encodedStrings[292], (short) keyOffset, (short) 137), null, values);

    }

    // addCluster with starting location
    public void addCluster(List<String> stations, Location location) {

        // Same first insert as the single-argument addCluster. In this version the returned row id
        // is also needed, because it links the location row to the cluster.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String join= joinStations(stations);
        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
          Log.i(decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) -encodedStrings[774], (short) 754, (short) 133) + join));
        }
        ContentValues values = new ContentValues();

        values.put(decodeString((byte) encodedStrings[14], (short) (keyOffset | 0x1b0), (short) 137), join);

        long numRowInserted = db.insert(decodeString((byte) encodedStrings[292], (short) keyOffset, (short) 137), null, values);

        // Without a location only the station row exists, and no location row is written. A later
        // loadCluster then finds nothing and leaves the cluster's position fields as the Cluster
        // constructor set them.
        if (location == null) return;

        values = new ContentValues();
        // Stores the cluster row id from the first insert. updateClusterLocation later selects the
        // row by this same cluster id.
        values.put(decodeString((byte) encodedStrings[767], (short) 668, (short) 143), numRowInserted);
        values.put(decodeString((byte) 66, (short) 644, (short) 142), location.getLatitude());
        values.put(decodeString((byte) 66, (short) 562, (short) 142), location.getLongitude());
        // The value 1 goes into the column that updateClusterLocation fills from cluster.getNum(),
        // so a new cluster starts with one sample at the given location.
        values.put(decodeString((byte) encodedStrings[19], (short) 524, (short) 142), 1);

        // This table name is decoded with the same arguments as the one updateClusterLocation
        // updates, so both methods act on the location table.
        db.insert(decodeString((byte) encodedStrings[292], (short) 550, (short) 130), null, values);

    }

    // update cluster
    public void updateCluster(int clusterID, List<String> stations) {
        // Replaces a cluster's joined station string. The row is chosen by a decoded where-prefix
        // with the numeric clusterID appended, so no quoting is needed.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

   // convert stations to string
        String join = joinStations(stations);

        ContentValues values = new ContentValues();
        values.put(decodeString((byte) encodedStrings[14], (short) (keyOffset | 0x1b0), (short) 137), join);
        long stationId = db.update(decodeString((byte) encodedStrings[292], (short) keyOffset, (short) 137), values,
                decodeString((byte) encodedStrings[767], (short) 596, (short) 142) + clusterID, null);
    }

    // update cluster dynamic center
    public void updateClusterLocation(int clusterID, Location location) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Reads the current centre and sample count before blending in the new location. This
        // needs a location row for the id, which only the two-argument addCluster creates.
        Cluster cluster = loadCluster(clusterID);
        double cluster_num = cluster.getNum();

        // A count of 0 means no earlier sample, so the location becomes the centre as it is. This
        // also avoids giving a weight to a meaningless old centre.
        if (cluster_num != 0)
        {
            // weighted cluster center
           double cluster_lat = (1/(1+cluster_num))*location.getLatitude()+(cluster_num/(1+cluster_num))*cluster.getLat();
           // Weighted running mean: the new point gets 1/(n+1) and the old centre n/(n+1). For
           // example, with n=3, an old latitude of 10 and a new latitude of 14, the result is
           // 0.25*14 + 0.75*10 = 11, and the count goes to 4.
           double cluster_lon = (1/(1+cluster_num))*location.getLongitude()+(cluster_num/(1+cluster_num))*cluster.getLon();
            cluster.setLat(cluster_lat);
            cluster.setLon(cluster_lon);
            // Once the count reaches 50 it stays there, so each new point keeps a weight of 1/51.
            // From then on the centre behaves like an exponential moving average and can still
            // drift.
            cluster.setNum(Math.min((int)(cluster_num+1.0), maxClusterSize)); // Max cluster size is maxClusterSize
        }
        else
        {
             cluster.setLat(location.getLatitude());
             cluster.setLon(location.getLongitude());
             cluster.setNum(1);
        }
        // Hands the updated object to the overload that writes latitude, longitude and count in a
        // single update.
        updateClusterLocation(cluster);
    }

   // update cluster location
    public void updateClusterLocation(Cluster cluster){

        // Overwrites latitude, longitude and count in the location table for the cluster's id. If
        // no row matches, update changes nothing and no row is created.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(decodeString((byte) 66, (short) 644, (short) 142), cluster.getLat());
        values.put(decodeString((byte) 66, (short) 562, (short) 142), cluster.getLon());
        values.put(decodeString((byte) encodedStrings[19], (short) 524, (short) 142), cluster.getNum());

        long stationId = db.update(decodeString((byte) encodedStrings[292], (short) 550, (short) 130), values,
                decodeString((byte) encodedStrings[767], (short) 596, (short) 142) + cluster.getClusterID(), null);


    }

    // add a new station with value 1
    public void addStation(String stationLabel, int stationWifiCount) {
       // Inserts a new station row with the label and the value 1 in the column for the given
       // count. The other count columns take whatever defaults the table defines.
       if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
          Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) encodedStrings[2], (short) 301, (short) 134) + stationLabel + decodeString((byte) encodedStrings[169], (short) (encodedStrings[169] | 0x2d0), (short) ((encodedStrings[169] | 0x2d0) & 0x19c)) + stationWifiCount));
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(decodeString((byte) encodedStrings[14], (short) 560, (short) 138), stationLabel);
        // The column name is a decoded prefix with the count appended as decimal digits. The count
        // must therefore match a column that onCreate defined, or the insert fails.
        values.put(decodeString((byte) (encodedStrings[767] - 1), (short) 743, (short) (keyOffset << 1)) + stationWifiCount, 1);

        long stationId = db.insert(decodeString((byte) encodedStrings[14], (short) (keyOffset | 0x1b0), (short) 137), null, values);
    }


    // add or update a station, depends whether we have seen this station before or not
    public void addOrUpdateStation(String stationLabel, int stationWifiCount) {

        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
           Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) encodedStrings[2], (short) 522, (short) (keyOffset | 0x36)) + stationLabel + decodeString((byte) encodedStrings[169], (short) (encodedStrings[169] | 0x2d0), (short) ((encodedStrings[169] | 0x2d0) & 0x19c)) + stationWifiCount));
        }
        // Two separate queries: getStationValue returns the value for this count, and
        // getStationTotalValue returns the sum of column 0 over the rows the label matches. Both
        // return -1 when no row matches.
        int stationWiFiValue = getStationValue(stationLabel,stationWifiCount );
        int stationTotalValue = getStationTotalValue(stationLabel);

        // Here -1 can only be the sentinel from getStationValue, so the label has no row yet and
        // one is inserted with value 1.
        if (stationWiFiValue == -1) { // station non-existing
            addStation(stationLabel, stationWifiCount );
        } else { // station exists, update it
             // The increment is skipped once the total reaches 167. For example, a total of 166
             // still allows one more increment, and a total of 167 leaves the row unchanged.
             if (stationTotalValue < 167) // do not update station once its total value reached the limit
             {
                stationWiFiValue++;
                updateStation(stationLabel, stationWifiCount, stationWiFiValue);
             }
          }
    }


     // substract the given percent from all stations
    public void substractFromAllStations(int wifiCount,double percent) {

        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
          Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) (keyOffset | 0x21), (short) (keyOffset | 0x282), (short) (keyOffset | 0x30)) + wifiCount + decodeString((byte) encodedStrings[169], (short) (encodedStrings[169] | 0x2d0), (short) ((encodedStrings[169] | 0x2d0) & 0x19c)) + percent));
        }

        // One statement that touches every station row. It is assembled from three decoded pieces,
        // with wifiCount inserted twice and the percent appended through Double.toString.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.execSQL(decodeString((byte) encodedStrings[76], (short) 284, (short) (keyOffset | 0x34)) + wifiCount + decodeString((byte) 51, (short) 667, (short) 142) + wifiCount + decodeString((byte) encodedStrings[56], (short) 754, (short) 144) + percent);

    }


    // get all stations , which have occured only once and remove them
    public void removeIrrelevantStations (Map<String, Map<Integer, Integer>> stationsDetector) {
        // Expects the shape that getStationsData returns, a label mapped to per-count values, and
        // sums those values for each label.
        for (String station : stationsDetector.keySet()) {
            Map<Integer, Integer> stationData = stationsDetector.get(station);
            int stationTotalValue = 0;
            for (int i : stationData.keySet())
                stationTotalValue = stationTotalValue + stationData.get(i);
            // Only a sum of exactly 1 counts as seen once. For example, a single 1 with zeros
            // elsewhere is removed, while a 2 or two 1s are kept. Each removal reloads every
            // cluster inside removeStationFromCluster.
            if (stationTotalValue ==1)
             {
                 removeStation(station);
                 // remove also from clusters
                 removeStationFromCluster(station);
             }
        }
    }

    // remove station
    public void removeStation(String stationLabel) {

        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
           Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) (keyOffset | 0x12), (short) 264, (short) 130) + stationLabel));
        }
        // Deletes by a decoded where-prefix with the label appended inside quote strings. No bound
        // arguments are used here.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Every occurrence of this string inside the label is doubled before the label is placed
        // between the prefix and a closing copy. Doubling a quote is how SQL keeps it inside one
        // string literal.
        String quote = decodeString((byte) encodedStrings[105], (short) 754, (short) 144);
        long stationId = db.delete(decodeString((byte) encodedStrings[14], (short) (keyOffset | 0x1b0), (short) 137),
                decodeString((byte) encodedStrings[14], (short) 676, (short) 136) + stationLabel.replace(quote, quote + quote) + quote, null);

    }

     //  remove an existing station from the clusters, if exists
    public void removeStationFromCluster(String station ) {

        // Loads every cluster and rewrites only those whose station list holds the label.
        List<Cluster> clusters = getClusters();

        for (int i = 0; i < clusters.size(); i++ ){
            List<String> stationsInCluster = clusters.get(i).getStations();
            if (stationsInCluster.contains(station)) { //station exist in clusters
                // List.remove(Object) drops only the first matching entry. A cluster left with no
                // stations is saved as an empty string and reads back as one empty label.
                stationsInCluster.remove(station);
                updateCluster(clusters.get(i).getClusterID(), stationsInCluster);
            }
        }
    }

    // update a station's value for the given wifi count
    public void  updateStation (String stationLabel, int wifiCount, int value){
       if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
           Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) (keyOffset | 0x23), (short) 575, (short) 131) + stationLabel + decodeString((byte) encodedStrings[169], (short) (encodedStrings[169] | 0x2d0), (short) ((encodedStrings[169] | 0x2d0) & 0x19c)) + wifiCount + decodeString((byte) encodedStrings[169], (short) (encodedStrings[169] | 0x2d0), (short) ((encodedStrings[169] | 0x2d0) & 0x19c)) + value));
         }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

      // value column name is suffixed with wifiCount
      values.put(decodeString((byte) (encodedStrings[767] - 1), (short) 743, (short) (keyOffset << 1)) + wifiCount, value);

      // Same quoting as removeStation, so a label containing the quote string still selects its
      // own row.
      String quote = decodeString((byte) encodedStrings[105], (short) 754, (short) 144);
      // Sets only the one count column named by the prefix and wifiCount. If no row has the label,
      // nothing changes and no row is added.
      long numRowInserted = db.update(decodeString((byte) encodedStrings[14], (short) (keyOffset | 0x1b0), (short) 137), values,
              decodeString((byte) encodedStrings[14], (short) 676, (short) 136) + stationLabel.replace(quote, quote + quote) + quote, null);


    }

    // load all data from Clusters to in memory list
    public List<Cluster> getClusters() {

        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
          Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) (keyOffset | 0x15), (short) (keyOffset | 0x232), (short) 133)));
         }

        // Builds one Cluster per row, then runs a second query per cluster through loadClusterData
        // for its location. The cost grows with the number of clusters.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        List<Cluster> clusters = new ArrayList<Cluster>();
        // The row-reading code below expects the cluster id in column 0 and the joined station
        // string in column 1.
        Cursor cursor = db.rawQuery(decodeString((byte) encodedStrings[14], (short) (keyOffset | 0x106), (short) (keyOffset | 0x27)), null);

       if (cursor != null) {
            if (!cursor.isClosed() ) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {

                    // extract fields
                    int clusterID = cursor.getInt(0);
                    String stationsString = cursor.getString(1);

                    if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
                      Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) (keyOffset | 0x11), (short) 291, (short) 137) + clusterID + decodeString((byte) encodedStrings[169], (short) (encodedStrings[169] | 0x2d0), (short) ((encodedStrings[169] | 0x2d0) & 0x19c)) + stationsString));
                     }
                    // extract stations
                    List<String> stations = splitStations(stationsString);
                    // Stations are split back from the joined string, so a label containing the
                    // separator would come back as several labels.
                    Cluster cluster = new Cluster(clusterID, stations);
                     // extract location coordinates
                    loadClusterData( cluster);
                    clusters.add(cluster);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        return clusters;
    }


    /**
     * Creates a cluster without stations and fills only latitude, longitude and count.
     * updateClusterLocation(int, Location) relies on it.
     */
    private Cluster loadCluster (int clusterID) {

        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
          Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) (keyOffset | 0x15), (short) 497, (short) 135)));
         }

         SQLiteDatabase db = dbHelper.getReadableDatabase();
         Cluster cluster = new Cluster(clusterID, null);
         Cursor cursor = db.rawQuery(decodeString((byte) encodedStrings[14], (short) encodedStrings[147], (short) (encodedStrings[147] | 0x5e)) + clusterID, null);
        if (cursor != null) {
            if (!cursor.isClosed() ) {

                cursor.moveToFirst();
                // If several rows match, the last one wins. With no row, the setters are never
                // called.
                while (cursor.isAfterLast() == false) {
                    double cluster_lat =  (double) cursor.getDouble(0);
                    double cluster_lon =  (double) cursor.getDouble(1);
                    int num = (int) cursor.getInt(2);

                    cluster.setLat(cluster_lat);
                    cluster.setLon(cluster_lon);
                    cluster.setNum(num);
                    cursor.moveToNext();
                }

                cursor.close();
            }
        }

        return cluster;
    }

    // load cluster data from cluster table
    private void loadClusterData (Cluster cluster) {

        // Same query and columns as loadCluster, but it fills a Cluster that the caller already
        // created.
        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
          Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) (keyOffset | 0x23), (short) 665, (short) -encodedStrings[1])));
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(decodeString((byte) encodedStrings[14], (short) encodedStrings[147], (short) (encodedStrings[147] | 0x5e)) + cluster.getClusterID(), null);

        if (cursor != null) {
            if (!cursor.isClosed() ) {

                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    double cluster_lat =  (double) cursor.getDouble(0);
                    double cluster_lon =  (double) cursor.getDouble(1);
                    int num = (int) cursor.getInt(2);

                    cluster.setLat(cluster_lat);
                    cluster.setLon(cluster_lon);
                    cluster.setNum(num);
                    cursor.moveToNext();
                }

                cursor.close();
            }
        }
    }


    // load all data from WiFi Stations to in memory data structure
    public Map<String, Map<Integer, Integer>> getStationsData () {

        // Returns label to values keyed 0 through 23. Each row gives its label from column 0 and
        // 24 integers from columns 1 to 24.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, Map<Integer, Integer>> output = new HashMap<String, Map<Integer, Integer>>();

        Cursor cursor = db.rawQuery(decodeString((byte) encodedStrings[14], (short) (encodedStrings[14] | 0x196), (short) encodedStrings[12]), null);

        if (cursor != null) {
            if (!cursor.isClosed() ) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    Map<Integer, Integer> stationData = new HashMap<Integer, Integer>();
                    // extract fields
                    String label = cursor.getString(0);

                    // Key i holds column i+1, so key 0 is the second column. The query must return
                    // at least 25 columns or getInt fails.
                    for (int i=0; i<24; i++)
                    {
                        stationData.put(i, cursor.getInt(i+1));
                    }
                    // A label that appears on two rows keeps only the later row's values.
                    output.put(label,stationData);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        return output;
    }

    // Get Station wifiCount value
    public int getStationValue(String stationLabel, int wifiCount) {
        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
          Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) (keyOffset | 0x15), (short) encodedStrings[295], (short) 129) + stationLabel + decodeString((byte) encodedStrings[169], (short) (encodedStrings[169] | 0x2d0), (short) ((encodedStrings[169] | 0x2d0) & 0x19c)) + wifiCount));
        }

        // Starts at -1 so that a label with no row is reported as not existing, which
        // addOrUpdateStation relies on.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int wiFiCountValue = -1; // station non-existng
        // The count is built into the query text, while the label is passed separately as a bound
        // argument and needs no escaping.
        String selectQuery = decodeString((byte) encodedStrings[14], (short) 341, (short) 137) + wifiCount + decodeString((byte) -encodedStrings[13], (short) 743, (short) 115);
        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
           Log.i(decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) 103, (short) 38, (short) 139) + selectQuery));
         }


        Cursor cursor = db.rawQuery( selectQuery, new String[]{stationLabel});

        if (cursor != null) {
            if (!cursor.isClosed() ) {
                cursor.moveToFirst();
                if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
                  Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) (keyOffset | 0x11), (short) 536, (short) 132) + cursor.getCount()));
                }
                if (cursor.getCount() > 0) {
                    while (cursor.isAfterLast() == false) {

                        // With more than one matching row, the last row's value is returned.
                        wiFiCountValue = (int) cursor.getInt(0);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
                  Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) (keyOffset | 0x20), (short) (keyOffset | 0x204), (short) 138) + wiFiCountValue));
                 }
            }
        }

        return wiFiCountValue;

    }

    // Get Total Station  value
    public int getStationTotalValue(String stationLabel) {
        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
          Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) (keyOffset | 0x15), (short) (encodedStrings[6] - 1), (short) (keyOffset | 0x34)) + stationLabel));
         }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Stays at -1 when nothing matches. It is reset to 0 only when at least one row exists, so
        // an existing station with all zeros returns 0 rather than -1.
        int stationTotalValue = -1;
        String selectQuery = decodeString((byte) encodedStrings[14], (short) 229, (short) encodedStrings[147]);

        String[] variables = new String[]{stationLabel};

        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
           Log.i(decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) 103, (short) 38, (short) 139) + selectQuery));
        }

        Cursor cursor = db.rawQuery( selectQuery,variables);

        if (cursor != null) {
            if (!cursor.isClosed() ) {
                cursor.moveToFirst();
                if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
                  Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) (keyOffset | 0x11), (short) 536, (short) 132) + cursor.getCount()));
                }
                if (cursor.getCount() > 0) {
                    stationTotalValue = 0;
                    while (cursor.isAfterLast() == false) {

                        // Adds column 0 of every returned row. For example, two rows holding 3 and
                        // 4 give 7.
                        stationTotalValue = stationTotalValue + (int) cursor.getInt(0);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
                  Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) (keyOffset | 0x20), (short) (keyOffset | 0x204), (short) 138) + stationTotalValue));
                 }
            }
        }

        return stationTotalValue;

    }

    // check if the table is empty or not
    public boolean isEmpty() {
        // Reports emptiness from whether the decoded query returns any row.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        boolean empty = true;
        Cursor cursor = db.rawQuery(decodeString((byte) encodedStrings[14], (short) (keyOffset | 0xb2), (short) -encodedStrings[1]), null);
        // The return value of moveToFirst is not checked. On an empty result only getCount is
        // read, and that stays valid.
        cursor.moveToFirst();
        try {
            if (cursor.getCount() > 0 ) {

                if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
                  Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) (encodedStrings[6] - 1), (short) 690, (short) 130)));
                 }
                empty = false;
            } else {
                if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
                  Log.i( decodeString((byte) (encodedStrings[767] - 1), (short) (keyOffset | 0x1a0), (short) 135), (decodeString((byte) (encodedStrings[6] - 1), (short) (encodedStrings[169] - 1), (short) 134)));
                 }
            }
        }
        catch(CursorIndexOutOfBoundsException e)
        {
            // Any cursor index error is treated as having no rows.
            empty = true;
        }
        cursor.close();
        return empty;
    }
    
    // dump clusters and stations as text
    public String printTable() {

        // Produces a text dump: a clusters section with each id, its stations and its latitude and
        // longitude, then a stations section with each label and its key-value pairs.
        StringBuffer output = new StringBuffer();
        List<Cluster> clusters = getClusters();
        Map<String, Map<Integer, Integer>> stationsData = getStationsData();

        output.append( decodeString((byte) encodedStrings[292], (short) 642, (short) 136));
        for (int i = 0; i < clusters.size(); i++) {
            Cluster cluster = clusters.get(i);

            List<String> stations = cluster.getStations();

            output.append( decodeString((byte) encodedStrings[292], (short) 65, (short) 137) + cluster.getClusterID() + decodeString((byte) encodedStrings[147], (short) (encodedStrings[147] | 0x2f2), (short) ((encodedStrings[147] | 0x2f2) & 0x19c)));
            for (int j = 0; j < stations.size(); j++)  {
                String station = stations.get(j);
                output.append(station + decodeString((byte) -encodedStrings[13], (short) 754, (short) 144));
            }
            output.append(decodeString((byte) encodedStrings[147], (short) (encodedStrings[147] | 0x2f2), (short) ((encodedStrings[147] | 0x2f2) & 0x19c)) + decodeString((byte) 98, (short) -encodedStrings[171], (short) 136) + cluster.getLat() + decodeString((byte) encodedStrings[169], (short) (encodedStrings[169] | 0x2d0), (short) ((encodedStrings[169] | 0x2d0) & 0x19c)) + cluster.getLon() + decodeString((byte) encodedStrings[147], (short) (encodedStrings[147] | 0x2f2), (short) ((encodedStrings[147] | 0x2f2) & 0x19c)));
        }
        output.append( decodeString((byte) encodedStrings[14], (short) 85, (short) 131));
        // The map comes from a HashMap, so stations appear in no fixed order from one call to the
        // next.
        for (String station : stationsData.keySet()) {
            output.append(decodeString((byte) (keyOffset | 0x21), (short) 582, (short) 137) + station + decodeString((byte) encodedStrings[147], (short) (encodedStrings[147] | 0x2f2), (short) ((encodedStrings[147] | 0x2f2) & 0x19c)));
            Map<Integer, Integer> stationData = stationsData.get(station);
            for (int i : stationData.keySet())
                output.append(decodeString((byte) (keyOffset | 0x16), (short) 554, (short) 140) + i + decodeString((byte) -encodedStrings[13], (short) 594, (short) 138) + stationData.get(i) + decodeString((byte) -encodedStrings[13], (short) 754, (short) 144));

            output.append(decodeString((byte) encodedStrings[147], (short) (encodedStrings[147] | 0x2f2), (short) ((encodedStrings[147] | 0x2f2) & 0x19c)));
        }


        return output.toString();
    }


      // Embedded text decryption
    private static byte[] encodedStrings;
    /**
     * Base value combined with constants in many decodeString calls. It has to be set by
     * initEncodedStrings before those calls run.
     */
    private static int keyOffset;
    /**
     * Builds a string of 145 - payloadLen bytes. The first byte is 10 + cipherOffsetAdj, and each
     * following byte is the previous one minus the next table byte minus 9, with table reads
     * starting at index 758 - keyAdj. For example, payloadLen 144 gives a single byte and reads no
     * table entry.
     */
    private static String decodeString(short cipherOffsetAdj, int keyAdj, short payloadLen) {
        int keyOffsetAdj = 757 - keyAdj;
        int payloadCtr = 10+cipherOffsetAdj;
        int keyCtr = keyOffsetAdj;
        byte[] src = encodedStrings;
        byte[] out = new byte[145 - payloadLen];
        if (src == null) {
            payloadCtr = -payloadCtr+out.length-9;
        }
        for (int payloadOffset = 0;;) {
            // Only the low 8 bits of the running int are kept, so overflow beyond a byte is
            // expected and harmless to the result.
            out[payloadOffset] = (byte)payloadCtr;
            payloadOffset++;
            // String(byte[], 0) maps each byte to one char in the 0 to 255 range. intern() returns
            // the shared instance for equal strings.
            if (payloadOffset == out.length)
                return (new String(out, 0)).intern();  
            keyCtr++;
            // The index is raised before the read, so the byte at 757 - keyAdj itself is never
            // used.
            byte decVal = src[keyCtr];
            payloadCtr = -decVal+payloadCtr-9;    
        }
    }
    /**
     * Fills the lookup table that every outer decodeString call indexes. The calls also read
     * single entries of it as arguments, so the contents and positions have to stay exactly as
     * they are.
     */
    private static void initEncodedStrings() {
        encodedStrings = new byte[] { 7, -123, 87, -53, -44, -9, 59, -76, -18, -18, -7, -10, 6, -22, 73, -79, -21, -6, -7, 68, -60,
                -42, 10, -28, 2, -15, -8, -14, 74, -96, 6, -6, -22, 4, 60, -60, -42, 10, -28, 2, -15, -8, 40, -11, -11,
                10, -26, -10, -7, 8, -11, -26, 37, -53, -6, -7, 35, -52, -9, 16, -42, 10, -28, 2, -15, -8, -14, 74, -7,
                25, -82, -19, 74, -87, -10, -14, 75, -78, -17, -12, -13, -14, -42, 10, -28, 2, -15, -8, 40, 13, -4, 20,
                -49, -4, 3, -6, -28, 6, 25, -50, -18, -7, -10, 6, -22, 29, -44, 3, -7, -28, 2, -15, -8, 69, -30, -28,
                -50, -18, -7, -10, 6, -22, -10, 96, -7, -24, 40, -50, -18, -7, -10, 6, -22, -10, 74, -22, 4, -15, -17,
                -1, -1, -18, -16, -7, -1, -3, -25, 0, -9, -12, -3, -11, 46, -63, -7, -54, 4, -15, -17, -1, 26, -7, -4,
                -2, -92, 7, -21, -12, 4, 34, 4, -23, -11, 0, -17, 75, -10, 10, -28, 2, -15, -8, 43, -4, 3, -6, -28, 6,
                9, -42, 10, -28, 2, -15, -8, 69, -44, -8, -42, 10, -28, 2, -15, -8, -16, -15, -6, 47, -50, -18, -7, -10,
                6, -22, 29, -44, 3, -7, -28, 2, -15, -8, -27, -6, -10, -5, -12, 73, -76, -21, -15, -2, -15, 75, -48, -1,
                -12, -9, 12, -44, 20, -36, 3, -6, -28, 6, 9, -42, 10, -28, 2, -15, -8, 69, -42, 10, -28, 2, -15, -8,
                -14, -7, -24, 40, -50, -18, -7, -10, 6, -22, -48, -7, -1, 13, -32, -9, -12, -3, -11, -27, -16, -2, -7,
                -26, 75, -60, -42, 10, -28, 2, -15, -8, 57, 3, -49, 15, -5, 3, -49, 14, -4, 3, -49, 13, -3, 3, -49, 12,
                -2, 3, -49, 11, -1, 3, -49, 10, 0, 3, -49, 9, 1, 3, -49, 8, 2, 3, -49, 7, 3, 3, -49, 6, 4, 3, -49, 14,
                -8, -5, 3, -49, 14, -9, -4, 3, -49, 14, -10, -3, 3, -49, 14, -11, -2, 3, -49, 14, -12, -1, 3, -49, 14,
                -13, 0, 3, -49, 14, -14, 1, 3, -49, 14, -15, 2, 3, -49, 14, -16, 3, 3, -49, 14, -17, 4, 3, -49, 13, -7,
                -5, 3, -49, 13, -8, -4, 3, -49, 13, -9, -3, 3, -49, 13, -10, 10, -79, -21, -6, -7, 68, -60, -42, 10,
                -28, 2, -15, -8, -14, 74, -27, -16, -2, -7, -26, 75, -49, -27, -16, -2, -7, -26, 75, -50, -4, 15, 3,
                -60, -42, 10, -28, 2, -15, -8, -14, 74, -79, -21, -6, -7, 68, -44, -50, -18, -7, -10, 6, -22, -10, 74,
                -12, -9, 8, -42, 10, -28, 2, -15, -8, 69, -18, -18, -7, -10, 6, -22, 73, -4, 3, -6, -28, 6, 28, -60,
                -42, 10, -28, 2, -15, -8, -14, 74, -60, 5, -24, 43, -49, -10, -16, -2, -24, 6, 60, -92, -10, 10, -28, 2,
                -15, -8, 69, 5, -16, -2, -7, -26, 43, -19, 1, -47, -21, -6, -7, 36, -44, -50, -18, -7, -10, 6, -22, -10,
                -27, -16, -2, -7, -26, 75, -49, 15, -5, 3, -49, 14, -4, 3, -49, 13, -3, 3, -49, 12, -2, 3, -49, 11, -1,
                3, -49, 10, 0, 3, -49, 9, 1, 3, -49, 8, 2, 3, -49, 7, 3, 3, -49, 6, 4, 3, -49, 14, -8, -5, 3, -49, 14,
                -9, -4, 3, -49, 14, -10, -3, 3, -49, 14, -11, -2, 3, -49, 14, -12, -1, 3, -49, 14, -13, 0, 3, -49, 14,
                -14, 1, -37, 14, -15, 2, 3, -49, 14, -16, 3, 3, -49, 14, -17, 4, 3, -49, 13, -7, -5, 3, -49, 13, -8, -4,
                3, -49, 13, -9, -3, 3, -49, 13, -10, 10, -9, -79, -21, -6, -7, 68, -60, -42, 10, -28, 2, -15, -8, -14,
                74, -96, 6, -6, -22, 4, 60, -60, -42, 10, -28, 2, -15, -8, 40, -11, -42, 10, -28, 2, -15, -8, -14, 74,
                -77, -6, -28, 10, 78, -50, -18, -7, -10, 6, -22, -10, -50, -18, -7, -10, 6, -22, 73, -7, -24, 24, -42,
                10, -28, 2, -15, -8, 17, -36, -14, 10, -20, 13, -20, -20, -18, 7, 60, -13, 7, -22, -16, 80, -7, 25, -82,
                -19, 74, -78, -17, -12, -13, -14, -12, 3, -7, -28, 2, -15, -8, 69, -7, -24, 24, -42, 10, -28, 2, -15,
                -8, 15, -20, -20, -18, 7, 60, -27, -16, -2, -7, -26, 75, -53, -30, -28, 63, 3, -53, -44, -8, 57, 3, -55,
                -48, -1, 68, -79, -21, -6, -7, 68, -44, -50, -18, -7, -10, 6, -22, 29, -44, 3, -7, -28, 2, -15, -8, 69,
                -64, -26, -6, -22, 4, 60, -50, -4, -2 };
        // Set after the table and read by many call sites as a base for decode arguments.
        keyOffset=72;
    }
         /**
          * Opens the database with a decoded name and version 2. It creates the schema with three
          * decoded statements, and on upgrade runs three other statements before creating the
          * schema again.
          */
         static class DatabaseHelper extends SQLiteOpenHelper {

             /**
              * Source bytes for this helper's own decodeString. Individual entries are also read
              * as call arguments, so none may move.
              */
             private static final byte[] encodedSqlData = { 74, -106, -72, -21, -15, 2, -2, 47, -53, 18, -2, -11, 6, 36, -42, 2, 37, -38,
                -20, 14, -11, -2, 0, 50, -36, -42, -10, 1, -2, 14, -14, 37, -36, 11, 1, -20, 10, -7, 0, -28, 8, -12, 16,
                -4, -6, -6, 6, 70, -69, 2, -20, 18, -2, 0, -19, 13, 68, -71, -13, 2, 1, 76, -87, 16, -14, -2, 9, -7, 0,
                77, 11, -88, 14, -2, 5, -6, 71, -88, 13, -4, -1, 75, -69, -2, -15, -2, 1, 2, -11, 88, -66, -12, -1, 75,
                -80, 2, 7, 67, -69, 2, -20, 18, -15, 2, -2, 47, -53, 18, -2, -11, 6, 36, -42, 2, 37, -38, -20, 14, -11,
                -2, 0, 50, -36, -42, -10, 1, -2, 14, -14, -2, -16, 12, 3, -20, 14, 36, -53, 18, -2, -11, 6, 36, -36,
                -42, -10, 1, -2, 14, -14, 37, -36, 11, 1, -20, 10, -7, 0, 77, -9, -34, 4, 35, -42, -6, -7, 14, -3, 1,
                -14, 49, -49, -3, 8, -5, 11, -18, -8, 56, -44, 5, -21, 56, -13, -33, -22, -20, 83, -51, 12, 3, -12, 43,
                -37, -2, -2, 4, -21, 8, -9, 51, -17, 3, -33, -36, 0, 77, -51, 12, 3, -12, 43, -37, -2, -2, 4, -21, 8,
                -9, 51, -17, 3, -35, -40, 7, 76, -42, -6, -7, 14, -3, 1, -14, 49, -37, -2, -2, 4, -21, 8, -9, 51, -17,
                6, -19, -14, 12, -7, -9, 7, 7, -10, -8, 1, 7, 5, -17, 8, -1, -4, 5, -3, 54, -55, 1, -15, 2, -2, 47, -53,
                18, -2, -11, 6, 36, -42, 2, 37, -38, -20, 14, -11, -2, 0, 50, -52, -34, 18, -20, 10, -7, 0, -6, -46, 12,
                -7, -9, 7, 34, 1, -85, 4, 78, -16, 12, 3, -20, 14, 36, -53, 18, -2, -11, 6, 36, -36, -42, -10, 1, -2,
                14, -14, -2, 82, -9, -34, 4, 35, -42, -6, -7, 14, -3, 1, -14, 49, -49, -3, 8, -5, 11, -18, -8, 56, -44,
                5, -21, 56, -34, -21, 0, 4, 5, -6, 10, -16, 12, -9, 7, -10, -7, 39, -40, -34, 18, -20, 10, -7, 0, -6,
                82, -53, 14, -20, 3, 42, -19, -16, 12, 3, -20, 14, 36, -53, 18, -2, -11, 6, 36, -52, -34, 18, -20, 10,
                -7, 0, -6, 82, -9, -44, -34, 18, -20, 10, -7, 0, 77, -53, 14, -20, 3, 39, -29, 23, 15, -42, -6, -7, 14,
                -3, 1, -14, 37, 11, -41, 22, 16, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 21, 17, -42, -6, -7, 14, -3,
                1, -14, 37, 11, -41, 20, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 19, 19, -42, -6, -7, 14, -3, 1,
                -14, 37, -29, 18, 20, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 17, 21, -42, -6, -7, 14, -3, 1, -14, 37,
                11, -41, 16, 22, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 15, 23, -42, -6, -7, 14, -3, 1, -14, 37, 11,
                -41, 14, 24, -42, -6, -7, 14, -3, 1, -14, 37, -29, 22, 0, 15, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41,
                22, -1, 16, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -2, 17, -42, -6, -7, 14, -3, 1, -14, 37, 11,
                -41, 22, -3, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -4, 19, -42, -6, -7, 14, -3, 1, -14, 37,
                -29, 22, -5, 20, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -6, 21, -42, -6, -7, 14, -3, 1, -14, 37,
                11, -41, 22, -7, 22, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -8, 23, -42, -6, -7, 14, -3, 1, -14,
                37, 11, -41, 22, -9, 24, -42, -6, -7, 14, -3, 1, -14, 37, -29, 21, 1, 15, -42, -6, -7, 14, -3, 1, -14,
                37, 11, -41, 21, 0, 16, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 21, -1, 17, -42, -6, -7, 14, -3, 1,
                -14, 37, 11, -41, 21, -2, 18, -42, -6, -7, 14, -3, 1, -14, 40, -19 };
             private static int DECODE_SEED = 167;
            
            /**
             * SQLiteOpenHelper calls onCreate on first open and onUpgrade when the stored version
             * is below the 2 passed here.
             */
            DatabaseHelper(Context context) {
                super(context, decodeString((byte) 65, (short)(DECODE_SEED & 988), (short)encodedSqlData[437]), null, 2);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {

               // The three statements run in this order when no database file exists yet.
               db.execSQL(decodeString((byte) encodedSqlData[161], (short) encodedSqlData[22], (short) (encodedSqlData[22] | 0x14a)));
               db.execSQL(decodeString((byte) encodedSqlData[161], (short) encodedSqlData[0], (short) encodedSqlData[76]));
               db.execSQL(decodeString((byte) encodedSqlData[161], (short)246, (short)111));

            }
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

                if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0){
                   // The warning text is decoded only when debug logcat output is enabled.
                   Log.w(decodeString((byte) -encodedSqlData[183], (short) (encodedSqlData[186]+1), (short)encodedSqlData[160]), decodeString((byte) -encodedSqlData[8], (short)337, (short)-encodedSqlData[39]) + oldVersion + decodeString((byte) encodedSqlData[22], (short) encodedSqlData[69], (short) encodedSqlData[22]) + newVersion + decodeString((byte) encodedSqlData[131], (short)306, (short)-encodedSqlData[411]));
                }
                // Three decoded statements run before onCreate. Whatever they leave in place is
                // what onCreate then runs against.
                db.execSQL(decodeString((byte) encodedSqlData[13], (short)112, (short)(encodedSqlData[520]+1)));
                db.execSQL(decodeString((byte) encodedSqlData[13], (short)274, (short)(encodedSqlData[520]+1)));
                db.execSQL(decodeString((byte) encodedSqlData[13], (short)(encodedSqlData[13] | 0x150), (short)((encodedSqlData[13] | 0x150) & 0xa8)));

                // Reruns the creation statements so that the upgraded database ends up with the
                // current schema.
                onCreate(db);
            }
            /**
             * Differs from the outer routine. The output holds payloadLen + 4 bytes, the first
             * byte is keyOffset + 32, each next byte is the previous minus the next table byte
             * minus 1, and reads start at 376 - cipherAdj. The parameter keyOffset shadows the
             * outer static field. For example, payloadLen 111 yields 115 bytes.
             */
            private static String decodeString(int keyOffset, int cipherAdj, short payloadLen) {
                int payloadCtr = keyOffset + 32;
                int keyOffsetAdj = 375 - cipherAdj;
                int payloadOffset = 0;
                int keyCtr = keyOffsetAdj;
                byte[] src = encodedSqlData;
                byte[] out = new byte[payloadLen + 4];
                if (src == null) {
                    payloadCtr = -keyOffsetAdj + out.length - 1;
                }
                for (;;) {                  
                    out[payloadOffset] = (byte)payloadCtr;
                    // The index is raised on every pass, including the last one, but the method
                    // returns before it reads past the bytes that are needed.
                    keyCtr++;
                    payloadOffset++;
                    if (payloadOffset == out.length)
                        return (new String(out, 0)).intern();
                    byte keyChar = src[keyCtr];
                    payloadCtr = -keyChar + payloadCtr - 1;                
                }
                           
            }

        } // end of class DatabaseHelper
} // end of class  HomeOfficePersistency
