/*
 * Runs on each keep-alive intent and compares the app's running services against the services that
 * should be running. The list of expected services shrinks in restricted mode. Missing ones are
 * restarted only when some other app service is already running. When nothing qualifying is
 * running, or the check fails, the service cleaner runs instead. Any scheduler job parameters
 * carried in the intent are finished after the check, and again on destroy if still held.
 */
package com.lorvivel.android.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.android.utils.PermissionChecker;
import com.lorvivel.wtf.LorvivelSdkManager;
import com.lorvivel.wtf.ServiceCleaner;
import com.lorvivel.wtf.SettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This service checks if the lorvivel data collection services are active (currently running services in the
 * device, matched by their names) and restarts the ones that are not running.
 */
public class KeepAliveSyncIntentService extends IntentService {
    /**
     * Set from the current intent's extra. It is null when the intent has no job parameters, in
     * which case releaseJobParameters does nothing.
     */
    public JobParameters jobParameters;
    public boolean jobParametersEnabled = true;
    public KeepAliveSyncIntentService() {
        super(KeepAliveSyncIntentService.class.getSimpleName());
    }

    /**
     * Execute the service and release it when it's done.
     * @param intent The value passed to
     *               {@link android.content.Context#startService(Intent)}.
     *               This may be null if the service is being restarted after
     *               its process has gone away, and it had previously returned a null
     *               {@link #onStartCommand(Intent, int, int)}.
     *
     */
    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent carries no job parameters and triggers no check.
        if (intent == null) {
            return;
        }

        if (jobParametersEnabled) {
            jobParameters = intent.getParcelableExtra("job_parameters");
        }

        // A false result covers three cases: no app service running, only ignored services
        // running, or an exception during the check. In all three the cleaner runs.
        boolean isServiceActive = areDataCollectionServicesAlive();
        if (!isServiceActive) {
            ServiceCleaner.run(getApplicationContext());
        }

        // Finished after the check, so the job stays open while restarts are issued.
        releaseJobParameters();
    }



    /**
     * One expected service. isActive starts false and is set when a running service's short class
     * name contains serviceName, ignoring case.
     */
    public class ServiceInfo {
        public boolean isActive = false;
        public Intent intent;
        public String serviceName;
        public ServiceInfo(String serviceName, Intent intent) {
            this.serviceName = serviceName;
            this.intent = intent;
        }
    }

    /**
     * This method releases the keep alive sync jobs.
     */
    public final void releaseJobParameters() {
        if (jobParametersEnabled && jobParameters != null) {
            LorvivelSdkManager.getInstance().jobHandler.jobFinished(jobParameters, false);
            jobParameters = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logWithContext(
                getApplicationContext(),
                Logger.Level.DEBUG,
                Logger.Category.SERVICE,
                Logger.Type.SYNC,
                this.getClass().getSimpleName(),
                "onDestroy()",
                null);
        // Covers a destroy that happens before onHandleIntent reached its own release. The null
        // reset in releaseJobParameters prevents a second finish.
        releaseJobParameters();
    }

    /**
     * This method checks if the data collection services are alive and starts the ones which are not alive.
     * @return {@code false} if no data collection service is running or the check failed, otherwise {@code true}
     */
    public final boolean areDataCollectionServicesAlive() {
        // When a restart is already set in settings, the whole check and the cleaner are skipped
        // by reporting success.
        boolean isRestartExists = SettingsManager.getInstance(this).isRestartSet();
        if (isRestartExists) {
            return true;
        }
        boolean restartSuccessful = true;
        StringBuilder activeServicesBuffer = new StringBuilder("Active Services:\n");
        StringBuilder restartedServicesBuffer = new StringBuilder("Restarted Services:\n");
        ArrayList<ServiceInfo> serviceInfoList = new ArrayList<>();
        // CommandService is always expected. The other three are added only outside restricted
        // mode.
        serviceInfoList.add(new ServiceInfo("CommandService", new Intent(this, CommandService.class)));
        if (!PermissionChecker.isRestrictedMode(this)) {
            serviceInfoList.add(new ServiceInfo("InternetConnectivityService", LorvivelSdkManager.getInstance().getInternetConnectivityServiceIntent(this)));
            serviceInfoList.add(new ServiceInfo("ForegroundService", LorvivelSdkManager.getInstance().getForegroundServiceIntent(this)));
            serviceInfoList.add(new ServiceInfo("DeviceIdleService", LorvivelSdkManager.getInstance().getDeviceIdleServiceIntent(this)));
        }
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service the system will report. Results are
            // then filtered to this package.
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            boolean isLorvivelOn = false;
            if (services != null && services.size() > 0) {
                for (ActivityManager.RunningServiceInfo service : services) {
                    //Match only services that belong to this app
                    if (service.service.getPackageName().equals(getPackageName()))
                    {
                        // The short class name is matched below as a case-insensitive substring.
                        // For example, ".service.ForegroundService" marks the expected
                        // "ForegroundService" as active.
                        String name = service.service.getShortClassName();
                        // Strips the package prefix so the log lists compact names.
                        activeServicesBuffer.append(name.replace("com.lorvivel.android.service", ""));
                        activeServicesBuffer.append("\n");
                        // These two services are listed in the log but never count as proof that
                        // the app is running, and never mark an expected service as active.
                        if (name.endsWith("KeepAliveSyncIntentService") || name.endsWith("CoordinatorService"))
                        {
                            continue;
                        }
                        else
                        {
                            // Any other app service counts, even one that is not in the expected
                            // list.
                            isLorvivelOn = true;
                        }

                        // The !isActive guard only avoids setting the flag twice. One running
                        // service can mark several expected entries whose names it contains.
                        for ( ServiceInfo serviceInfo : serviceInfoList) {
                            if (!serviceInfo.isActive && name.toLowerCase().contains(serviceInfo.serviceName.toLowerCase())) {
                                serviceInfo.isActive = true;
                            }
                        }
                    }
                }
                //only restart the services if any other service of the app is running
                if (isLorvivelOn) {
                    // For example, if only CommandService and ForegroundService are running
                    // outside restricted mode, InternetConnectivityService and DeviceIdleService
                    // are started here. The result stays true.
                    for (ServiceInfo serviceInfo : serviceInfoList) {
                        if (!serviceInfo.isActive) {
                            restartedServicesBuffer.append(serviceInfo.serviceName);
                            restartedServicesBuffer.append("\n");
                            this.startService(serviceInfo.intent);
                        }
                    }
                }
                else
                {
                    // Only ignored services were running, so nothing is restarted and the caller
                    // runs the cleaner.
                    restartSuccessful = false;
                }
            }
            else
            {
                // An empty or null service list is treated like no app service running.
                restartSuccessful = false;
            }

        }  catch (Exception ex) {

            Logger.logExceptionWithContext(
                    getApplicationContext(),
                    Logger.Level.ERROR,
                    Logger.Category.SERVICE,
                    KeepAliveSyncIntentService.class.getSimpleName(),
                    "areDataCollectionServicesAlive()",
                    ex);
            // Any failure in the lookup or the restarts reports false, which makes the caller run
            // the cleaner.
            restartSuccessful = false;
        }

        // Both lists are logged together even when no restart happened. In that case the restarted
        // section has only its header.
        String message = activeServicesBuffer.toString() + restartedServicesBuffer.toString();

        Logger.logWithContext(
                getApplicationContext(),
                Logger.Level.DEBUG,
                Logger.Category.SERVICE,
                Logger.Type.SYNC,
                this.getClass().getSimpleName(),
                "areDataCollectionServicesAlive()",
                message);
        // True does not mean every service was confirmed running. It means restarts were issued,
        // or none were needed, or a restart is already set in settings.
        return restartSuccessful;
    }
}
