/*
 * Periodically reports a string value and skips a send when the value is unchanged and the update
 * period has not yet passed. The last sent data and its time are stored under keys prefixed by the
 * short name. The period comes from a preference the server can change, falling back to the
 * subclass default. A force flag, first set from whether the period had already passed at
 * construction, is consumed once by wantToSend. scheduleNextUpdate records the data and time, then
 * registers a repeating wakeup at a randomly stretched delay, and handleIntent reads that wakeup's
 * FORCE extra.
 */
package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

import org.fenberex.dialmyapp.util.AppUtils;

public abstract class ValueReportingSubsystem extends ReportingSubsystem {

    public static final String FORCE = "force";

    private static final int SECONDS_IN_MINUTE = 60;

    public static final String UPDATE_INTERVAL_FROM_SERVER = "UPDATE_INTERVAL_FROM_SERVER_";

    /**
     * The coefficient is read from the application preferences, so it can be tuned; with the
     * default 0.9, the period counts as passed once 90% of it has elapsed.
     */
    private static final String KEY_UPDATE_PERIOD_COEF = "DMA_KEY_UPDATE_PERIOD_COEF_VRS";
    private static final float UPDATE_PERIOD_COEF = 0.9f;

    private static final String KEY_UPDATE_PERIOD_RANDOM_PART_COEF = "DMA_KEY_UPDATE_PERIOD_RANDOM_PART_COEF_VRS";
    private static final float UPDATE_PERIOD_RANDOM_PART_COEF = 0.2f;

    private AppUtils appUtils;
    protected long updatePeriod;
    public static final String PREF_LAST_UPDATE = "_lastUpdate";
	public static final String PREF_SAVED_DATA = "_savedData";
	protected final String lastUpdateKey;
	protected final String savedDataKey;
	protected final AtomicBoolean force;

    public ValueReportingSubsystem(Context context, String shortName, String serviceName) {
        super(context, shortName, serviceName);

        configureUpdatePeriod();
	    lastUpdateKey = shortName + PREF_LAST_UPDATE;
	    savedDataKey = shortName + PREF_SAVED_DATA;
	    // lastUpdateKey and updatePeriod must be set before this call, because updatePeriodPassed
	    // reads both.
	    force = new AtomicBoolean(updatePeriodPassed());
    }

    protected boolean updatePeriodPassed() {
	    final float coeff = application.getPreferences().getFloat(KEY_UPDATE_PERIOD_COEF, UPDATE_PERIOD_COEF);
	    // For example, with a 60 min period and 0.9, this becomes true 54 min after the last
	    // update; a missing timestamp reads as 0, so it is always true the first time.
	    return System.currentTimeMillis() - preferences.getLong(lastUpdateKey, 0) >= (long)(updatePeriod  * coeff);
    }

	@Override
	protected void onStartup() {
		super.onStartup();

		if(updatePeriodPassed()) {
			tryReport();
		}
	}

	protected void tryLater(long microInterval, boolean manual) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(FORCE, manual);
        // A new wakeup is registered only when none exists under this name; otherwise the existing
        // schedule stays and the new start time is dropped.
        if(!checkIfWakeupSetup()) {
            scheduleRepeatingWakeup(microInterval, updatePeriod, bundle);
        }
	}

	public void trySendUpdate(boolean manual) {
	    if (manual) {
		    // Clearing the saved data and time ensures the next comparison sees a changed value
		    // and an elapsed period.
		    forgetLastData();
		    force.set(true);
	    }
	    tryReport();
	}

	@Override
	protected void handleIntent(Intent intent) {
	    i(".handleIntent()");
        boolean manual = intent.getBooleanExtra(FORCE, false);
        trySendUpdate(manual);
    }

	protected Object wantToSend(String currentData) {
		final String lastSavedData = preferences.getString(savedDataKey, null);
		boolean force = this.force.getAndSet(false);
		// A send is skipped only when nothing forces it, the period is still running, and the data
		// is non-null and equal to the saved value; null data is therefore always returned.
		boolean skip = !force && !updatePeriodPassed() && currentData != null && currentData.equals(lastSavedData);
		return skip ? null : currentData;
	}

	@Override
	public void scheduleNextTry() {
		super.scheduleNextTry();
	}

	protected void forgetLastData() {
		// Resetting the timestamp to 0 makes updatePeriodPassed true on the next check.
		preferences.putString(savedDataKey, "");
		preferences.putLong(lastUpdateKey, 0);
	}

	@Override
	public void scheduleNextUpdate() {
        final float randomPartCoef = application.getPreferences().getFloat(KEY_UPDATE_PERIOD_RANDOM_PART_COEF, UPDATE_PERIOD_RANDOM_PART_COEF);
        // The delay falls between 1.0 and 1.2 times the period by default; for example, 60 min
        // gives 60 to 72 min.
        long microInterval = (long) ((1+randomPartCoef*Math.random()) * updatePeriod);
        i("Scheduling next update in " + microInterval/(SECONDS_IN_MINUTE * 1000) + " min");
        tryLater(System.currentTimeMillis()+microInterval, false);
	}

	protected void scheduleNextUpdate(String currentData, long currentTime) {
		preferences.putString(savedDataKey, currentData);
		preferences.putLong(lastUpdateKey, currentTime);

		final float randomPartCoef = application.getPreferences().getFloat(KEY_UPDATE_PERIOD_RANDOM_PART_COEF, UPDATE_PERIOD_RANDOM_PART_COEF);
		long microInterval = (long) ((1+randomPartCoef*Math.random()) * updatePeriod);
        i("Scheduling next update in " + microInterval/(SECONDS_IN_MINUTE * 1000) + " min");
        tryLater(currentTime + microInterval, false);
	}

	@Override
	public void onPackageReplaced() {
		trySendUpdate(false);
	}

    protected Long getConfiguredUpdatePeriod(String fullName) {
        return preferences.getLong(UPDATE_INTERVAL_FROM_SERVER + fullName, getDefaultUpdatePeriod());
    }

    public void configureUpdatePeriod() {
        updatePeriod = getConfiguredUpdatePeriod(name);
    }

    public void configureUpdatePeriodFromServer() {
        // Get the value from preferences, which the server can change
        long updatePeriodFromPreferences = getConfiguredUpdatePeriod(name);

        // The wakeup is rescheduled only when the value changed; the one-argument overload starts
        // it one second from now.
        if(updatePeriodFromPreferences != updatePeriod) {
            configureUpdatePeriod();
            scheduleRepeatingWakeup(updatePeriod, new Bundle());
        }
    }

    protected abstract Long getDefaultUpdatePeriod();

    @Override
    protected void scheduleUpdateWhenNetworkNotAvailable() {
        // Without a network, the next update waits a normal, randomized period rather than
        // retrying sooner.
        scheduleNextUpdate();
    }
}
