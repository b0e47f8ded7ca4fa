/*
 * Loads city shapes from Android resource arrays and, for a latitude and longitude, lists the ids
 * and mapped names of the city containing the point plus every city whose nearest shape vertex
 * lies within a configurable distance. Loading runs in doInBackground through initCities, which
 * fills the polygon list and the name-to-id map before setting mAreCitiesReady; until then lookups
 * return empty lists. The arrays citiesNames, googleCityNames and citiesIds are read by position,
 * so entry i of each must describe the same city as polygon i. The last query's coordinates and
 * answers are cached and reused for identical coordinates.
 */
package com.talberel.pangoandroid.location;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.requests.interfaces.ICityRecognitionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CityRecognition extends AsyncTask<String, Boolean, Boolean>
{
	private Context mCtx;
	private ICityRecognitionListener mListener;
	private boolean mAreCitiesReady;
	/**
	 * One polygon per city in resource order; pixelInPoly compares each point's x with longitude
	 * and y with latitude.
	 */
	private ArrayList<ArrayList<PointD>> mCitiesPolygonList;
	/**
	 * Parallel result lists from the last calculation: city ids and the matching googleCityNames
	 * entries, in the same order.
	 */
	private ArrayList<Integer> mCurrentAns;
	private ArrayList<String> mCurrentGoogleCities;
	private HashMap<String, String> mCityToId;
	/**
	 * Coordinates the cached results were computed for.
	 */
	private double mLat, mLon;
	/**
	 * Positions inside each {index, distance} pair built in calculateCurrentCity and read by comp.
	 */
	private final int CITY = 0;
	private final int DISTANCE = 1;
    private final double MIN_DISTANCE = 500; //meter
    private Comparator<Object[]> comp = new Comparator<Object[]>()
    {

        @Override
        public int compare(Object[] x, Object[] y)
        {
            // Sorts by ascending distance; the sign of the difference is mapped to -1, 0 or 1,
            // because casting a double difference such as 0.4 to int would give 0 and treat
            // unequal distances as equal.
            double z = ((Double) x[DISTANCE]).doubleValue() - ((Double) y[DISTANCE]).doubleValue();
            return (z > 0 ? 1 : ((z == 0) ? 0 : -1));
        }
    };

	public double getMinDistance()
	{
		// A parsed value of exactly 0 falls back to MIN_DISTANCE (500 meters), so 0 itself can
		// never be configured.
		double minDistance = new Utils().PangoServerStringToDouble(StringsProvider.getInstance().getServerString("CityRecognitionDistance"));
		if(minDistance == 0)
		{
			PangoLogger.temp("City_Detection_Meter does not contain a proper value.");
			minDistance = MIN_DISTANCE;
		}
		return minDistance;
	}

    public CityRecognition(Context ctx)
	{
		mCtx = ctx;
		mAreCitiesReady = false;
	}

    public void registerListener(ICityRecognitionListener listener)
	{
		mListener = listener;
		// When cities are already loaded, the new listener is answered at once on the calling
		// thread instead of waiting for doInBackground.
		if(mAreCitiesReady)
		{
			notifyListener();
		}
	}

    public void unregisterListener()
	{
		mListener = null;
	}

    @Override
	protected Boolean doInBackground(String... args)
	{
		// The String arguments are ignored; loading and notification both happen on the background
		// thread, so listener callbacks run off the UI thread.
		if(!mAreCitiesReady)
		{
			initCities();
		}
		notifyListener();
		return mAreCitiesReady;
	}

	private void notifyListener()
	{
		// Without a listener the outcome is reported only through the Boolean result.
		if(mListener != null)
		{
			if(mAreCitiesReady)
			{
				mListener.onCityRecognitionResponse(true);
			}
			else
			{
				mListener.onError(CommError.valueOf("cannot identify city"), null);
			}

		}
	}

	private synchronized void initCities()
	{
		// Checked again inside the synchronized method so a caller that waited on the lock does
		// not reload and duplicate the lists.
		if(!mAreCitiesReady)
		{
			mCityToId = new HashMap<String, String>();
			mCitiesPolygonList = new ArrayList<ArrayList<PointD>>();
			
			TypedArray cities = mCtx.getResources().obtainTypedArray(R.array.cities);
			String[] cityNames = mCtx.getResources().getStringArray(R.array.citiesNames);
			String[] googleCityNames = mCtx.getResources().getStringArray(R.array.googleCityNames);
			String[] cityIds = mCtx.getResources().getStringArray(R.array.citiesIds);
			
			for (int i = 0; i < cities.length(); i++)
			{
				int cityPoligonArrayId = cities.getResourceId(i, 0);
				TypedArray city = mCtx.getResources().obtainTypedArray(cityPoligonArrayId);
				
				// Each entry of a city array is read as a reference to a two-string point; if any
				// entry fails to resolve or parse, the city is reread as a south corner at index 0
				// and a north corner at index 1 and stored as a four-point box.
				try
				{
					ArrayList<PointD> polygon = new ArrayList<PointD>();
					for (int j = 0; j < city.length(); j++)
					{
						int poligonPointArrayId = city.getResourceId(j, 0);
						String point[] = mCtx.getResources().getStringArray(poligonPointArrayId);
						PointD p = new PointD(Double.parseDouble(point[0]), Double.parseDouble(point[1]));
						polygon.add(p);
					}
					mCitiesPolygonList.add(polygon);
				}
				catch (Exception e)
				{
					int bbPointArraySouthId = city.getResourceId(0, 0);
					int bbPointArrayNorthId = city.getResourceId(1, 0);
					
					String bb_south_point[] = mCtx.getResources().getStringArray(bbPointArraySouthId);
					String bb_north_point[] = mCtx.getResources().getStringArray(bbPointArrayNorthId);
					mCitiesPolygonList.add(this.constructBoundingBox(bb_south_point, bb_north_point, 0));
				}
				// Recycled on both paths, since TypedArray instances are pooled by the framework.
				city.recycle();

				// Keyed by display name, so two cities with the same name would both map to the
				// later id.
				mCityToId.put(cityNames[i], cityIds[i]);
			}
			cities.recycle();
			mAreCitiesReady = true;
		}
	}

	/**
	 * Index 0 of each corner array is read as latitude and index 1 as longitude, and points are
	 * stored as (longitude, latitude) in the order NW, NE, SE, SW. Example with offset 0: south
	 * (10.0, 20.0) and north (10.5, 20.5) give (20.0,10.5), (20.5,10.5), (20.5,10.0), (20.0,10.0).
	 * A positive offset narrows the latitude span and widens the longitude span.
	 */
	private ArrayList<PointD> constructBoundingBox(String[] bb_south_point, String[] bb_north_point, double offset)
	{
		ArrayList<PointD> boundingBox = new ArrayList<PointD>();

		double southWestLatitute = Double.parseDouble(bb_south_point[0]) + offset;
		double southWestLongtute = Double.parseDouble(bb_south_point[1]) - offset;

		double northEastLatitute = Double.parseDouble(bb_north_point[0]) - offset;
		double northEastLongtute = Double.parseDouble(bb_north_point[1]) + offset;

		double southEastLongtute = northEastLongtute;
		double southEastLatitute = southWestLatitute;

	    double northWestLongtute = southWestLongtute;
	    double northWestLatitute = northEastLatitute;
	    
		boundingBox.add(new PointD(northWestLongtute, northWestLatitute));//1
		boundingBox.add(new PointD(northEastLongtute, northEastLatitute));//2
		boundingBox.add(new PointD(southEastLongtute, southEastLatitute));//3
		boundingBox.add(new PointD(southWestLongtute, southWestLatitute));//4
	    
		return boundingBox;
	}

	public ArrayList<Integer> getCurrentCity(double lat, double lon)
	{
		// Recomputes only when nothing is cached or either coordinate differs;
		// getCurrentCitiesNames shares this cache, so calling both for one position calculates
		// once.
		if ((mCurrentAns == null) || (mLat != lat || mLon != lon))
		{
			calculateCurrentCity(lat, lon);
		}
		return mCurrentAns;
	}
	
	public ArrayList<String> getCurrentCitiesNames(double lat, double lon)
	{
		if ((mCurrentAns == null) || (mLat != lat || mLon != lon))
		{
			calculateCurrentCity(lat, lon);
		}
		return mCurrentGoogleCities;
	}
	
	private ArrayList<Integer> calculateCurrentCity(double lat, double lon)
	{
		PangoLogger.i("Pango", "getting current city, location: " + lat + "," + lon);
		
		mLat = lat;
		mLon = lon;
		mCurrentAns = new ArrayList<Integer>();
		mCurrentGoogleCities = new ArrayList<String>();
		// Stays empty when no polygon contains the point, which turns off the duplicate check
		// further down.
		String inPolyconCityId = "";

		ArrayList<Double[]> cities = new ArrayList<Double[]>();
		
		String[] citiesNames = mCtx.getResources().getStringArray(R.array.citiesNames);
		String[] googleCityNames = mCtx.getResources().getStringArray(R.array.googleCityNames);

		if (mAreCitiesReady)
		{
			PointD p = new PointD(lon, lat);
			int size = mCitiesPolygonList.size();
			for (int i = 0; i < size; i++)
			{
				ArrayList<PointD> polygon = mCitiesPolygonList.get(i);
				
				// The break means only the first containing polygon in resource order is reported,
				// even where shapes overlap.
				if (pixelInPoly(polygon, lon, lat))
				{
					String cityName = citiesNames[i];
					String googleCityName = googleCityNames[i];
					PangoLogger.i("Pango", "location is inside the polygon of pango city: " + cityName + " google city name: " + googleCityName);
					String cityId = mCityToId.get(cityName);
					inPolyconCityId = cityId;
					mCurrentAns.add(Integer.valueOf(cityId));
					mCurrentGoogleCities.add(googleCityName);
					break;
				}
			}
			
			// Distance to each city is measured to its nearest vertex, not its nearest edge, so a
			// point beside the middle of a long edge can measure far from a city it almost
			// touches.
			for (int i = 0; i < size; i++)
			{
				ArrayList<PointD> polygon = mCitiesPolygonList.get(i);
				int vertices = polygon.size();
				double temp = 0;
				// A polygon with no vertices keeps this huge distance and is filtered out below.
				double tempDistance = Integer.MAX_VALUE;
				for (int j = 0; j < vertices; j++)
				{
					temp = pointToPointDistance(polygon.get(j), p);
					if (temp < tempDistance)
						tempDistance = temp;
				}
				cities.add(new Double[] { (double) i, tempDistance });
			}

			double minDistance = getMinDistance();
			Collections.sort(cities, comp);
			// Removing from the end keeps the remaining indices valid, and the list stays sorted.
			// Example with a 500 meter limit: distances 120, 480 and 900 become 120 and 480.
			for (int i = cities.size() - 1; i >= 0; i--)
			{
				if (cities.get(i)[DISTANCE] > minDistance)
				{
					cities.remove(i);
				}
			}

			for (int i = 0; i < cities.size(); i++)
			{
				String cityName = citiesNames[cities.get(i)[CITY].intValue()];
				String googleCityName = googleCityNames[cities.get(i)[CITY].intValue()];
				PangoLogger.i("Pango", "adding " + cityName + " (google name=" + googleCityName + "), as the distance from the point to the city is: " + cities.get(i)[DISTANCE] + " and the minimum distance is set to: "+minDistance);
				String cityId = mCityToId.get(cityName);
				if (!inPolyconCityId.equals("") && (inPolyconCityId.equals(cityId)) )
				{
					// the city whose polygon contains this lat lon was already added, don't include it a second time.
					continue;
				}
				// Result order: the containing city first, then the other nearby cities from
				// nearest to farthest.
				mCurrentAns.add(Integer.valueOf(cityId));
				mCurrentGoogleCities.add(googleCityName);
			}
		}
		else
		{
			PangoLogger.i("Pango", "Cities data stractures are not ready yet");
		}
		return mCurrentAns;
	}

	/**
	 * Even-odd ray casting: walks each edge from vertex j to vertex i, with j starting at the last
	 * vertex to close the ring, and flips c whenever a horizontal ray from the point toward larger
	 * x crosses the edge. Example: square (0,0),(2,0),(2,2),(0,2) and point (1,1): edges x=2 and
	 * x=0 span y=1; 1<2 counts and 1<0 does not, so one crossing means inside.
	 */
	private boolean pixelInPoly(ArrayList<PointD> polygon, double x, double y)
	{
		boolean c = false;
		int i, j;
		double ix, iy, jx, jy;
		int size = polygon.size();
		for (i = 0, j = size - 1; i < size; j = i++)
		{
			ix = polygon.get(i).getX();
			iy = polygon.get(i).getY();

			jx = polygon.get(j).getX();
			jy = polygon.get(j).getY();

			// The half-open test counts a vertex at the point's height only once and skips
			// horizontal edges, so the division below never has a zero divisor.
			if ((iy <= y && y < jy) || (jy <= y && y < iy))
			{
				if (x < ((jx - ix) * (y - iy) / (jy - iy) + ix))
				{
					if(!c)
					{
						c = true;
					}
					else
					{
						c = false;
					}
				}
			}
		}
		return c;
	}

	/**
	 * Flat approximation that scales both degree differences by 111000 meters per degree with no
	 * latitude correction for longitude. Example: differences of 0.003 and 0.004 degrees give 333
	 * and 444 meters, so 555 meters.
	 */
	private double pointToPointDistance(PointD A, PointD P)
	{
		// making it meters!
		double x = Math.pow(((A.getX() - P.getX()) * 111000), 2);
		double y = Math.pow(((A.getY() - P.getY()) * 111000), 2);
		return Math.sqrt(x + y);
	}

	/**
	 * The argument is a position in the polygon list (resource order), not a value from citiesIds,
	 * and the cities must already be loaded.
	 */
	public ArrayList<PointD> getCityPolygon(int cityId)
	{
		ArrayList<PointD> polygon = mCitiesPolygonList.get(cityId);
		return polygon;
	}
}
