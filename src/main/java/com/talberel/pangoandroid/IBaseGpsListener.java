/*
 * Combines location updates and GPS status callbacks into one listener type with no members of its
 * own.
 */
package com.talberel.pangoandroid;

import android.location.GpsStatus;
import android.location.LocationListener;

public interface IBaseGpsListener extends LocationListener, GpsStatus.Listener{

}
