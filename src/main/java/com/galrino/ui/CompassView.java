/*
 * Draws a compass rose and a destination arrow from two drawable resources given as layout
 * attributes, turning both with the device heading read from the orientation sensor. Each sensor
 * event stores the azimuth in mNorthDirection and invalidates the view. onDraw then fits each
 * bitmap to the view's center, rotating the rose by the inverse heading and the arrow by the
 * bearing from the current location to the destination. Callers supply both locations through the
 * setters, and the arrow stays unrotated until both are set. Window visibility drives the
 * lifecycle: showing registers the listener, and hiding unregisters it and recycles the bitmaps,
 * which onDraw decodes again on demand.
 */
package com.galrino.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.galrino.R;

import java.util.List;

public class CompassView extends View {

    private boolean mRotateCompass = true;

    /**
     * This field is static, so every CompassView shares one manager, reassigned by each instance's
     * init. The listener registered on it is still per instance.
     */
    private static SensorManager mSensorManager;
    private Sensor mSensor = null;
    private boolean mSersorrunning;

    /**
     * A value of -1 means the attribute was absent, so prepareBitmaps skips decoding that image
     * and onDraw then draws nothing.
     */
    private int mArrowResourceId = -1;
    private int mCompassResourceId = -1;

    private Bitmap mArrowBitmap = null;
    private Bitmap mCompassBitmap = null;

    private Location mDestination = null;
    private Location mCurrentLocation = null;

    /**
     * Holds the latest azimuth from the orientation sensor, in degrees, and is read by
     * getBearingToNorth and getBearingToDestenation.
     */
    private float mNorthDirection;
    /**
     * Set while the window is hidden, so onDraw returns early instead of decoding again the
     * bitmaps that were just recycled.
     */
    private boolean mShuttingDown = false;
    /**
     * When true, onDraw still draws both images but leaves them unrotated.
     */
    private boolean mDisable = false;

    public CompassView(Context context) {
        super(context);
        init(null);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        mSensorManager = (SensorManager)getContext().getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION);

        // Takes the first orientation sensor; if there is none, mSensor stays null and the user
        // sees a long toast.
        if (sensors.size() > 0) {
            mSensor = sensors.get(0);
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.no_sensors),
                    Toast.LENGTH_LONG).show();
            mSersorrunning = false;
        }

        // Only views inflated from XML get image resources. A view built with the single-argument
        // constructor keeps both ids at -1 and so never draws.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CompassView);
            mArrowResourceId = a.getResourceId(R.styleable.CompassView_arrow, -1);
            mCompassResourceId = a.getResourceId(R.styleable.CompassView_compass, -1);
            a.recycle();
        }

    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mShuttingDown || !isShown()) {
            return;
        }
        // Bitmaps are decoded lazily on the first draw, and again after a hide has recycled them.
        if (mArrowBitmap == null) {
            prepareBitmaps();
        }
        // Either resource may be absent or fail to decode, and drawing needs both.
        if (mArrowBitmap == null || mCompassBitmap == null) {
            return;
        }

        arrowRotator.reset();
        // Both images are mapped from the compass bitmap's size, so the arrow is scaled as if it
        // had the same dimensions.
        bitmapRectF.set(0, 0, mCompassBitmap.getWidth(), mCompassBitmap.getHeight());
        screenRectF.set(0, 0, getWidth(), getHeight());

        compassRotator.reset();
        // CENTER keeps the aspect ratio: for example, a 200x200 rose in a 400x300 view scales by
        // 1.5 to 300x300 and is offset 50 px horizontally.
        compassRotator.setRectToRect(bitmapRectF, screenRectF, Matrix.ScaleToFit.CENTER);
        if (!mDisable && mRotateCompass) {
            compassRotator.postRotate(getBearingToNorth(), screenRectF.centerX(), screenRectF.centerY());
        }

        arrowRotator.setRectToRect(bitmapRectF, screenRectF, Matrix.ScaleToFit.CENTER);

        canvas.drawBitmap(mCompassBitmap, compassRotator, null);
        if (!mDisable && mCurrentLocation != null && mDestination != null) {
            // The arrow is turned only when both locations are known; otherwise it is drawn
            // pointing as in its bitmap.
            arrowRotator.postRotate(getBearingToDestenation(), screenRectF.centerX(), screenRectF.centerY());
        }

        canvas.drawBitmap(mArrowBitmap, arrowRotator, null);
    }


    /**
     * Sensor updates run only while the window is shown. Both GONE and INVISIBLE unregister the
     * listener and free the bitmap memory.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            mShuttingDown = false;
            mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
            mSersorrunning = true;
        } else {
            mShuttingDown = true;
            mSensorManager.unregisterListener(mSensorEventListener);
            mSersorrunning = false;
            if (mArrowBitmap != null) {
                mArrowBitmap.recycle();
                mArrowBitmap = null;
            }
            if (mCompassBitmap != null) {
                mCompassBitmap.recycle();
                mCompassBitmap = null;
            }
        }
    }

    /**
     * Decodes each image only if its attribute was given; a failed decode leaves that field null.
     */
    private void prepareBitmaps() {
        if (mCompassResourceId != -1){
            mCompassBitmap = BitmapFactory.decodeResource(getResources(), mCompassResourceId);
        }
        if (mArrowResourceId != -1){
            mArrowBitmap = BitmapFactory.decodeResource(getResources(), mArrowResourceId);
        }
    }

    private float getBearingToDestenation2() {
        float result = mNorthDirection;

        GeomagneticField magneticField = new GeomagneticField(
                Double.valueOf(mCurrentLocation.getLatitude()).floatValue(),
                Double.valueOf(mCurrentLocation.getLongitude()).floatValue(),
                Double.valueOf(mCurrentLocation.getAltitude()).floatValue(),
                System.currentTimeMillis());

        result = ( result + magneticField.getDeclination() ) % 360;

        result = result + mCurrentLocation.bearingTo(mDestination);

        return result;
    }

    // Arrow angle relative to the device heading, corrected for magnetic declination, in [0, 360).
    private float getBearingToDestenation() {
        float result = mNorthDirection;

        GeomagneticField magneticField = new GeomagneticField(
                Double.valueOf(mCurrentLocation.getLatitude()).floatValue(),
                Double.valueOf(mCurrentLocation.getLongitude()).floatValue(),
                Double.valueOf(mCurrentLocation.getAltitude()).floatValue(),
                System.currentTimeMillis());

        result = result - magneticField.getDeclination();

        float bearTo = mCurrentLocation.bearingTo(mDestination);

        if (bearTo < 0) {
            bearTo += 360;
        }

        // Example: heading 30 and declination 5 give 25. A bearing of -90 becomes 270, so the
        // arrow turns 270 - 25 = 245. A bearing of 10 would give -15, which wraps to 345.
        result = bearTo - result ;

        if (result < 0) {
            result += 360;
        }

        return result;
    }

    /**
     * Rotating the rose the opposite way to the heading keeps its N mark facing north. For a
     * heading of 90 this returns 270, which is a 90-degree counterclockwise turn on screen.
     */
    private float getBearingToNorth() {
        return 0 - mNorthDirection + 360;
    }

    private void updateDirection(float newNorthDirection) {
        mNorthDirection = newNorthDirection;
        invalidate();
    }
    /**
     * These objects are reused by every onDraw instead of being allocated each frame, and each
     * draw resets or overwrites them before use.
     */
    Matrix arrowRotator = new Matrix();
    Matrix compassRotator = new Matrix();
    RectF bitmapRectF = new RectF();
    RectF screenRectF = new RectF();

    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // In an orientation event, values[0] is the azimuth in degrees from magnetic north,
            // and each event triggers a redraw.
            updateDirection(event.values[0]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Either location may be null, in which case onDraw leaves the arrow unrotated.
     */
    public void setDestination(Location l) {
        mDestination = l;
        invalidate();
    }

    public void setCurrentLocation(Location l) {
        mCurrentLocation = l;
        invalidate();
    }

    /**
     * This does not invalidate the view, so the change shows only on the next redraw, such as
     * after the next sensor event or location update.
     */
    public void disable(boolean b) {
        mDisable = b;
    }

};
