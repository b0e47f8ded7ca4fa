package com.fenronor.spotter;

import fenronor.spotter.com.R;
import android.content.Context;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.GeneralUtil;
import com.fenronor.spotter.util.RouteStep;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ingroup   UIMAP
 *
 * @brief This is SPOTTER main fragment that shows the map and its layers
 *
 */
public class MainFragment extends Fragment implements SensorEventListener, GoogleApiClient.ConnectionCallbacks,
                                                            GoogleApiClient.OnConnectionFailedListener,
                                                            LocationListener,                            
                                                            MapLayers, MapSettings, MapInfo, ConfigConstants, OnMapReadyCallback {

    public static int SOUND_MAX = 30;

    private GoogleMap               mMap;
    private TextView                mTextDist;
    private ImageView               myCarBgIm;
    private AppConfig               appConfig = null;
    private boolean                 mPathPointsEnabled = false;
    private int                     mHourToShow = 0;
    private boolean                 mDuringNavigation = false;
    private Polyline[]              mColoredParkingPath = null;
    private List<Circle>            circles = null;
    private List<RouteStep>         mCurrentPath = null;
    private int                     mCurrentPathLeg = 0;
    private Location                mLastLocation = null;
    Runnable mParkingRunnable;


    private List<Marker> drawMarkersOnPath(List<Marker> marks, List<LatLng> route,MarkerOptions options,float step, boolean rotate) {

        List<Marker>markers = marks;
        double scale=  Math.pow(2, Math.abs(21- mMap.getCameraPosition().zoom));
        double singleStep = scale*step;
        float[] res = new float[2];
        float length = 0;

        for (int j=0;j < route.size()-1;j++) {


            Location.distanceBetween(route.get(j).latitude, route.get(j).longitude, route.get(j + 1).latitude, route.get(j + 1).longitude, res);
            if (res[0] + length > singleStep && res[0] > 10) {
                length = 0;
                options.position(route.get(j));
                if (rotate)
                    options.rotation(res[1] - (mMap.getCameraPosition().bearing));
                markers.add(mMap.addMarker(options));
            } else {
                length = length + res[0];
            }
        }

        /*
         * If no marker was placed, add 1 dot in the route middle
         */
        if (markers.size() ==0) {
            int j = (route.size()-1)/2;
            Location.distanceBetween(route.get(j).latitude, route.get(j).longitude, route.get(j + 1).latitude, route.get(j + 1).longitude, res);
            options.position(route.get(j));
            if(rotate)
                 options.rotation(res[1] - (mMap.getCameraPosition().bearing));
            markers.add(mMap.addMarker(options));
        }

        return markers;
    }



    /********************* SOUND ******************************/
    public void playSound(int snd) {
        AudioManager mgr = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);

        sSoundPool.play(sSoundPoolMap.get(snd), streamVolume, streamVolume, 1, 0, 1f);
    }

    private int                     mSoundToPlay = 0;
    private Handler                 mSoundHandler = new Handler();
    private static SoundPool        sSoundPool;
    private static HashMap<Integer,Integer> sSoundPoolMap;

    Runnable mSoundRunnable;

    void playSoundDelayed(int snd,int delay) {
        mSoundToPlay = snd;
        mSoundHandler.removeCallbacks(mSoundRunnable);
        mSoundHandler.postDelayed(mSoundRunnable, delay);
    }

    public void initSound() {
        sSoundPool = new SoundPool(SOUND_MAX, AudioManager.STREAM_MUSIC, 100);
        sSoundPoolMap = new HashMap<>();

        int approach = appConfig.getFeature("RT").getFunction("Sound").getSoundFor("approach").getResourceID();
        int depart = appConfig.getFeature("RT").getFunction("Sound").getSoundFor("depart").getResourceID();

        sSoundPoolMap.put(1,sSoundPool.load(getActivity(),approach,1));
        sSoundPoolMap.put(2,sSoundPool.load(getActivity(), depart, 1));

        int fetchStart = appConfig.getFeature("RT").getFunction("FetchSound").getSoundFor("start").getResourceID();
        int fetchEnd = appConfig.getFeature("RT").getFunction("FetchSound").getSoundFor("end").getResourceID();

        sSoundPoolMap.put(3,sSoundPool.load(getActivity(),fetchStart,1));
        sSoundPoolMap.put(4,sSoundPool.load(getActivity(), fetchEnd, 1));
        sSoundPoolMap.put(5,sSoundPool.load(getActivity(), R.raw.vi_turn_sharp_left, 1));
        sSoundPoolMap.put(6,sSoundPool.load(getActivity(), R.raw.vi_uturn_right, 1));
        sSoundPoolMap.put(7,sSoundPool.load(getActivity(), R.raw.vi_turn_slight_right, 1));
        sSoundPoolMap.put(8,sSoundPool.load(getActivity(), R.raw.vi_uturn_left, 1));
        sSoundPoolMap.put(9,sSoundPool.load(getActivity(), R.raw.vi_turn_slight_left, 1));
        sSoundPoolMap.put(10,sSoundPool.load(getActivity(), R.raw.vi_turn_left, 1));
        sSoundPoolMap.put(11,sSoundPool.load(getActivity(), R.raw.vi_turn_right, 1));
        sSoundPoolMap.put(12,sSoundPool.load(getActivity(), R.raw.vi_fork_right, 1));
        sSoundPoolMap.put(13,sSoundPool.load(getActivity(), R.raw.vi_straight, 1));
        sSoundPoolMap.put(14,sSoundPool.load(getActivity(), R.raw.vi_fork_left, 1));
        sSoundPoolMap.put(15,sSoundPool.load(getActivity(), R.raw.vi_turn_sharp_right, 1));
        sSoundPoolMap.put(16,sSoundPool.load(getActivity(), R.raw.vi_keep_left, 1));
        sSoundPoolMap.put(17,sSoundPool.load(getActivity(), R.raw.vi_keep_right, 1));
        sSoundPoolMap.put(18,sSoundPool.load(getActivity(), R.raw.vi_ramp_left, 1));
        sSoundPoolMap.put(19,sSoundPool.load(getActivity(), R.raw.vi_ramp_right, 1));
        sSoundPoolMap.put(22,sSoundPool.load(getActivity(), R.raw.vi_roundabout_1, 1));
        sSoundPoolMap.put(23,sSoundPool.load(getActivity(), R.raw.vi_roundabout_2, 1));
        sSoundPoolMap.put(24,sSoundPool.load(getActivity(), R.raw.vi_roundabout_3, 1));
        sSoundPoolMap.put(25,sSoundPool.load(getActivity(), R.raw.vi_roundabout_4, 1));
        sSoundPoolMap.put(20,sSoundPool.load(getActivity(), R.raw.vi_reached_destination, 1));
        sSoundPoolMap.put(21,sSoundPool.load(getActivity(), R.raw.vi_re_route, 1));
        sSoundPoolMap.put(26,sSoundPool.load(getActivity(), R.raw.vi_in_200_m, 1));
        sSoundPoolMap.put(27,sSoundPool.load(getActivity(), R.raw.vi_in_400_m, 1));
        sSoundPoolMap.put(28,sSoundPool.load(getActivity(), R.raw.vi_in_800_m, 1));
        sSoundPoolMap.put(29,sSoundPool.load(getActivity(), R.raw.drive_carefuly, 1));
        sSoundPoolMap.put(30,sSoundPool.load(getActivity(), R.raw.free_spot, 1));
    }

    private boolean playVoiceNavigation(String maneuver,String instr,int distance) {

        int delay = 0;
        boolean played = false;
        boolean enable = true;
        if (!mDuringNavigation)
            return false;

        if (distance >175) {
            if (distance < 250){
                played = false;
                delay = 2000;
            }
            else if (distance < 450 && distance > 350){
                played = false;
                delay = 2000;
            }
            else if (distance < 850 && distance > 750){
                played = false;
                delay = 2000;
            }
            else if (distance > 75)
                enable = false;
        }
        if (instr!= null && enable) {
            if (instr.contains("At the roundabout, take the  1")) {
                playSoundDelayed(22, delay);
                played = true;
            }
            if (instr.contains("At the roundabout, take the  2")) {
                playSoundDelayed(23, delay);
                played = true;
            }
            if (instr.contains("At the roundabout, take the  3")) {
                playSoundDelayed(24, delay);
                played = true;
            }
            if (instr.contains("At the roundabout, take the  4")) {
                playSoundDelayed(25, delay);
                played = true;
            }
        }


        /*Play instruction only if no voice maneuvers */
        if (!played && maneuver == null && enable && instr!= null) {

            if (instr.contains("Turn left")) {
                playSoundDelayed(10, delay);
                played = true;
            }

            if (instr.contains("Turn right")) {
                playSoundDelayed(11, delay);
                played = true;
            }

            if (instr.contains("Take the 1st  left")) {
                playSoundDelayed(10, delay);
                played = true;
            }

            if (instr.contains("Take the 1st  right")) {
                playSoundDelayed(11, delay);
                played = true;
            }

            if (instr.contains("Make a U-turn")) {
                playSoundDelayed(6, delay);
                played = true;
            }
        }

        if (!played && maneuver != null && enable) {
            if (Constants.routeDirections.contains(maneuver)) {
                int index = Constants.routeDirections.indexOf(maneuver);
                playSoundDelayed(index + 5, delay);
                played = true;
            }
        }

        if (distance > 175 && played) {
            if (distance < 250) {
                playSound(26);
            }
            else if (distance < 450 && distance > 350)
                playSound(27);
            else if (distance < 850 && distance > 750)
                playSound(28);

        }

        return played;
    }

    private void showInstruction(String maneuver,String instr) {
    }


    private void showTimeAndDistance(int stepIndex,int pointIndex) {

        myCarBgIm.setVisibility(View.VISIBLE);
        mTextDist.setVisibility(View.VISIBLE);

        int distance = GeneralUtil.calcRouteDistance(mCurrentPath,stepIndex,pointIndex);
        int ETA = GeneralUtil.calcRouteDuration(mCurrentPath,stepIndex,pointIndex);

        Calendar c = Calendar.getInstance();
        long targetTime = c.getTimeInMillis();
        targetTime = targetTime + (ETA)*1000;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String sTime = sdf.format(targetTime);
        distance = distance/10;
        double dist = (double)distance/100;
        mTextDist.setText("ETA:"+sTime+"   "+dist+"km   "+ETA/60+"min");


    };

    private void removeTimeAndDistance() {

        myCarBgIm.setVisibility(View.INVISIBLE);
        mTextDist.setVisibility(View.INVISIBLE);
    }

    private void drawInitialPath() {
        try {


            circles = new ArrayList<Circle>();
            mColoredParkingPath = new Polyline[mCurrentPath.size()];
            PolylineOptions options = new PolylineOptions();
            for (LatLng p : mCurrentPath.get(0).getPoints()) {
                LatLng point = new LatLng(p.latitude, p.longitude);
                options.add(point);

            }
            drawCircles(mCurrentPath.get(0).getPoints());
            options.width(13);
            options.color(Color.rgb(7,150,68));
            mColoredParkingPath[0] = mMap.addPolyline(options);


            for (int  i=1;i < mCurrentPath.size();i++) {
                options = new PolylineOptions();
                for (LatLng p : mCurrentPath.get(i).getPoints()) {
                    LatLng point = new LatLng(p.latitude, p.longitude);
                    options.add(point);

                }
                drawCircles(mCurrentPath.get(i).getPoints());
                options.width(13);
                options.color(Color.rgb(151,4,134));
                mColoredParkingPath[i] = mMap.addPolyline(options);
            }



        } catch (Exception ignored) {

        }
    }
    private void drawCircles(List<LatLng> points) {

        if (mPathPointsEnabled) {
            for (LatLng p : points) {
                LatLng point = new LatLng(p.latitude, p.longitude);

                Circle circle = mMap.addCircle(new CircleOptions()
                        .center(point)
                        .radius(2.0d)
                        .strokeColor(Color.BLUE)
                        .fillColor(Color.BLUE));

                circles.add(circle);

            }
        }

    }
    private void drawPath(int leg) {

        circles = new ArrayList<Circle>();
        mColoredParkingPath = new Polyline[mCurrentPath.size()];
        int prev = Math.max(0, mCurrentPathLeg - 1);
        for (int  i=prev;i < leg;i++) {

            PolylineOptions options = new PolylineOptions();
            for (LatLng p : mCurrentPath.get(i).getPoints()) {
                LatLng point = new LatLng(p.latitude, p.longitude);
                options.add(point);

            }
            drawCircles(mCurrentPath.get(i).getPoints());
            options.width(13);
            options.color(Color.rgb(151,4,134));

            mColoredParkingPath[i] = mMap.addPolyline(options);
        }
        int next = Math.min(leg+1, mCurrentPath.size()-1);
        for (int  i=next;i < mCurrentPath.size();i++) {
            PolylineOptions options = new PolylineOptions();
            for (LatLng p : mCurrentPath.get(i).getPoints()) {
                LatLng point = new LatLng(p.latitude, p.longitude);
                options.add(point);

            }
            drawCircles(mCurrentPath.get(i).getPoints());
            options.width(13);
            options.color(Color.rgb(151,4,134));

            mColoredParkingPath[i] = mMap.addPolyline(options);
        }


        PolylineOptions options = new PolylineOptions();
        for (LatLng p : mCurrentPath.get(leg).getPoints()) {
            LatLng point = new LatLng(p.latitude, p.longitude);
            options.add(point);

        }
        drawCircles(mCurrentPath.get(leg).getPoints());
        options.width(13);
        options.color(Color.rgb(7,150,68));
        if (mColoredParkingPath[leg] != null)
            mColoredParkingPath[leg].remove();
        mColoredParkingPath[leg] = mMap.addPolyline(options);
    }

    private void removePath() {
        if (circles!= null)
        {
            for(Circle circle : circles) {
                circle.remove();
            }
        }
        if (mColoredParkingPath == null)
            return;
        for (int  i=0;i < mColoredParkingPath.length;i++) {
            if(mColoredParkingPath[i] != null){
                    mColoredParkingPath[i].remove();
             }
        }
    }


    /********************* LAYERS ******************************/
    @Override
    public void addNewLayer(int id,List<LayerItem> items) {

    }

    @Override
    public void addNewLayer(int id,ItemsFetchHandler handler,float percentRadiusFetchSize,float percentZoomRefecth,float percentPanRefetch) {
        MapLayer layer = new MapLayer(id,handler,percentRadiusFetchSize,percentZoomRefecth,percentPanRefetch);
        layers.put(id,layer);

    }

    private Map<Integer,MapLayer> layers = new HashMap<Integer,MapLayer>();

    @Override
    public void removeLayer(int id) {


    }

    @Override
    public void updateItems(int id,List<LayerItem> items){

        if (layers.get(id).isActivated()) {
            for (LayerItem item : items) {
                item.setLayerID(id);
            }

            layers.get(id).setItems(items);
            removeMarkers(id,layers.get(id).getMarkers());
            // Replace the layer's markers with markers for the new items
            List<Marker> markers = generateMarkers(id, items);
            System.gc();
            layers.get(id).setMarkers(markers);
        }
    }



    private boolean mFetchRTEnabled = false;
    private boolean mFetchOccEnabled = false;



    @Override
    public void activateLayer(final int id) {

        if (id == 1) {

            LatLng position  = mMap.getCameraPosition().target;

            Calendar c = Calendar.getInstance();

            mHourToShow = c.get(Calendar.HOUR_OF_DAY);
            int day = c.get(Calendar.DAY_OF_WEEK);
            LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
            mFetchOccEnabled = true;
            layers.get(id).setActivated(true);
            layers.get(id).setLatestCenter(mMap.getCameraPosition().target);
            double radius = GeneralUtil.getDistance(new LatLng(bounds.northeast.latitude,bounds.northeast.longitude),new LatLng(bounds.southwest.latitude,bounds.southwest.longitude));
            layers.get(id).setLatestRadiusSize(radius);
            LatLngBounds latLngBounds = GeneralUtil.getBoundingBox(mMap.getCameraPosition().target,(radius/1000)*layers.get(id).getPercentRadiusFetchSize());
            new DrawOSMOccupancy(isShowProgessDuringOccReload).execute(latLngBounds, mHourToShow,day);

            if (appConfig.getFeature("HyperLocal").exists()) {
                if (mLastLocation != null)
                    sendReportToServer("OpenOccupancyLayer", mLastLocation.getLatitude(), mLastLocation.getLongitude(),position.latitude,position.longitude,null,null,null,null,null,null);
                else
                    sendReportToServer("OpenOccupancyLayer",null,null,position.latitude,position.longitude,null,null,null,null,null,null);
            }

            isShowProgessDuringOccReload = false;


        } else if (id == 2) {

            mParkingRunnable.run();
            mFetchRTEnabled = true;

            if (mMap != null)
            {
                LatLng position  = mMap.getCameraPosition().target;
                if (appConfig.getFeature("HyperLocal").exists()) {
                    if (mLastLocation != null)
                        sendReportToServer("OpenRealTimeLayer", mLastLocation.getLatitude(), mLastLocation.getLongitude(),position.latitude,position.longitude,null,null,null,null,null,null);
                    else
                        sendReportToServer("OpenRealTimeLayer",null,null,position.latitude,position.longitude,null,null,null,null,null,null);
                }

            }
        } else if (id == 3) {

            layers.get(id).setActivated(true);
            layers.get(id).setLatestCenter(mMap.getCameraPosition().target);
            LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
            double radius = GeneralUtil.getDistance(new LatLng(bounds.northeast.latitude,bounds.northeast.longitude),new LatLng(bounds.southwest.latitude,bounds.southwest.longitude));
            layers.get(id).setLatestRadiusSize(radius);
            if (radius*layers.get(id).getPercentRadiusFetchSize() > 3000)
                radius = 2000;


            radius = 2000;
            LatLngBounds latLngBounds = GeneralUtil.getBoundingBox(mMap.getCameraPosition().target,radius/1000);
            new GetParkingLots().execute(latLngBounds);

        } else {
            if ( layers != null && layers.get(id) != null) {
                layers.get(id).setActivated(true);
                LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
                double radius = GeneralUtil.getDistance(new LatLng(bounds.northeast.latitude, bounds.northeast.longitude), new LatLng(bounds.southwest.latitude, bounds.southwest.longitude));
                layers.get(id).setLatestCenter(mMap.getCameraPosition().target);
                int fetchRadius = (int) (layers.get(id).getPercentRadiusFetchSize() * radius);
                layers.get(id).setLatestRadiusSize(radius);
                fetchRadius = 1000;
                layers.get(id).getHandler().fetchItems(id, mMap.getCameraPosition().target, fetchRadius, this);
            }



        }
    }

    private boolean isShowProgessDuringOccReload = false;

}
