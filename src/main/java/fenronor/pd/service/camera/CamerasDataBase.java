package fenronor.pd.service.camera;

import fenronor.pd.service.util.GeneralUtil;
import fenronor.pd.service.util.Point;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The speed cameras that SpeedControl warns about. They are read from the file cameras.csv in the
 * given folder, one camera a line: latitude,longitude,heading in degrees,speed limit in km/h.
 */
public class CamerasDataBase {

    /** A camera closer than this (in meters) and ahead of the driver raises an alert. */
    private static final double ALERT_DISTANCE_METERS = 300;
    /** The driver's heading may differ from the camera's by this much (in degrees). */
    private static final int HEADING_TOLERANCE_DEGREES = 45;

    private final File file;
    private final List<double[]> cameras = new ArrayList<double[]>();

    public CamerasDataBase(Context context, String folder) {
        file = new File(folder, "cameras.csv");
        update();
    }

    /** Reloads the cameras from the file. */
    public synchronized void update() {
        cameras.clear();
        if (!file.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split(",");
                if (fields.length < 4) {
                    continue;
                }
                try {
                    cameras.add(new double[] {Double.parseDouble(fields[0]), Double.parseDouble(fields[1]),
                            Double.parseDouble(fields[2]), Double.parseDouble(fields[3])});
                } catch (NumberFormatException e) {
                    // a line that is not a camera is skipped
                }
            }
        } catch (IOException e) {
            cameras.clear();
        }
    }

    public synchronized boolean checkCamerasDistance(double latitude, double longitude, double radius) {
        Point here = new Point(latitude, longitude);
        for (double[] camera : cameras) {
            if (GeneralUtil.getAbsDistance(here, new Point(camera[0], camera[1])) <= radius) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the nearest camera ahead of the driver within the alert distance. With checkSpeed the
     * alert is raised only when the speed (km/h) is over the camera's limit.
     */
    public synchronized Alert checkCamerasForAlert(double latitude, double longitude, int heading, int speed,
            boolean checkSpeed) {
        Alert alert = new Alert();
        Point here = new Point(latitude, longitude);
        double nearest = Double.MAX_VALUE;
        for (int i = 0; i < cameras.size(); i++) {
            double[] camera = cameras.get(i);
            double distance = GeneralUtil.getAbsDistance(here, new Point(camera[0], camera[1]));
            int headingDiff = Math.abs(((heading - (int) camera[2]) % 360 + 540) % 360 - 180);
            if (distance <= ALERT_DISTANCE_METERS && distance < nearest && headingDiff <= HEADING_TOLERANCE_DEGREES
                    && (!checkSpeed || speed > camera[3])) {
                nearest = distance;
                alert.alerted = true;
                alert.cameraIndex = i;
                alert.speedLimit = camera[3];
            }
        }
        return alert;
    }

    /** The result of a check: whether to alert, for which camera and its speed limit. */
    public static class Alert {
        public boolean alerted;
        public int cameraIndex = -1;
        public double speedLimit;
    }
}
