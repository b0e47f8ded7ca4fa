package com.talberel.pangoandroid.vm;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.provider.Settings;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.talberel.pangoandroid.base.SingleLiveEvent;
import com.talberel.pangoandroid.events.PoliceEvent;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;

import javax.inject.Inject;

/**
 * The panic button: a report sends the driver's location to the police (PoliceLocationService)
 * until the driver stops it. The screen's layout follows getReportMode: idle, reporting with the
 * location, or reporting without it (location off). The report's start, stop, location and
 * location-service changes reach the screen as PoliceEvents.
 */
public class PoliceVM extends AndroidViewModel implements PLocationManager.IGetLocation {

    public enum ReportMode {
        NOT_REPORTING, REPORT_WITH_GPS, REPORT_WITHOUT_GPS
    }

    /** The service that sends the location to the police (started by name: it comes with the background services). */
    static final String POLICE_SERVICE = "com.talberel.pangoandroid.services.PoliceLocationService";
    static final String ACTION_START = "POLICE_SERVICE_START";
    static final String ACTION_TERMINATE = "POLICE_SERVICE_TERMINATE";

    private final PLocationManager locationManager;
    private final ParamsProvider paramsProvider;

    private final MutableLiveData<Boolean> locationLayoutVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> noGpsVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> panicEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> stopEnabled = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> dialPoliceEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<PoliceEvent> policeEvents = new SingleLiveEvent<>();

    /** A report runs; kept by the view model, which outlives the screen within the activity. */
    private boolean reportStarted;
    private boolean locationEnabled;

    @Inject
    public PoliceVM(Application application, PLocationManager locationManager, ParamsProvider paramsProvider) {
        super(application);
        this.locationManager = locationManager;
        this.paramsProvider = paramsProvider;
    }

    /** Reads the location service's state; a running report follows the location again. */
    public void initialize() {
        locationEnabled = locationManager.isLocationEnabled();
        panicEnabled.setValue(true);
        stopEnabled.setValue(true);
        if (reportStarted) {
            locationManager.startLocationUpdates(true, this);
        }
    }

    public ReportMode getReportMode() {
        if (!reportStarted) {
            return ReportMode.NOT_REPORTING;
        }
        return locationEnabled ? ReportMode.REPORT_WITH_GPS : ReportMode.REPORT_WITHOUT_GPS;
    }

    public void setReportStarted(boolean started) {
        reportStarted = started;
    }

    public boolean isReporting() {
        return reportStarted;
    }

    /** The location service was switched: the layout shows whether the location is sent. */
    public void notifyGpsStatusChanged() {
        locationEnabled = locationManager.isLocationEnabled();
        noGpsVisible.setValue(!locationEnabled);
        locationLayoutVisible.setValue(locationEnabled);
    }

    public String getPanicIconUrl() {
        return paramsProvider.getParamString("PoliceButtonIconUrl");
    }

    public void onPanicButtonClick() {
        panicEnabled.setValue(false);
        getApplication().startService(new Intent(ACTION_START).setClassName(getApplication(), POLICE_SERVICE));
        locationManager.startLocationUpdates(true, this);
        policeEvents.setValue(new PoliceEvent.PoliceStartedReportEvent());
        boolean enabled = locationManager.isLocationEnabled();
        if (enabled != locationEnabled) {
            locationEnabled = enabled;
            policeEvents.setValue(new PoliceEvent.PoliceGpsStatusChangedEvent(enabled));
        }
    }

    public void onStopClick() {
        stopEnabled.setValue(false);
        getApplication().startService(new Intent(ACTION_TERMINATE).setClassName(getApplication(), POLICE_SERVICE));
        locationManager.stopLocationUpdates(this);
        policeEvents.setValue(new PoliceEvent.PoliceStoppedReportEvent());
    }

    public void onDialPoliceClick() {
        dialPoliceEvent.setValue(true);
    }

    public void openLocationSettings() {
        getApplication().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The screen is gone: its map no longer follows the location (the report itself goes on). */
    public void onFragmentDestroyed() {
        locationManager.stopLocationUpdates(this);
    }

    @Override
    public void onGotLocation(Location location) {
        boolean enabled = locationManager.isLocationEnabled();
        if (enabled != locationEnabled) {
            locationEnabled = enabled;
            policeEvents.setValue(new PoliceEvent.PoliceGpsStatusChangedEvent(enabled));
        }
        if (location != null) {
            policeEvents.setValue(new PoliceEvent.PoliceLocationChangedEvent(location));
        }
    }

    public MutableLiveData<Boolean> getLocationLayoutVisible() {
        return locationLayoutVisible;
    }

    public MutableLiveData<Boolean> getNoGpsVisible() {
        return noGpsVisible;
    }

    public MutableLiveData<Boolean> getPanicEnabled() {
        return panicEnabled;
    }

    public MutableLiveData<Boolean> getStopEnabled() {
        return stopEnabled;
    }

    public SingleLiveEvent<Boolean> getDialPoliceEvent() {
        return dialPoliceEvent;
    }

    public SingleLiveEvent<PoliceEvent> getPoliceEvents() {
        return policeEvents;
    }

    @Override
    protected void onCleared() {
        locationManager.stopLocationUpdates(this);
        super.onCleared();
    }
}
