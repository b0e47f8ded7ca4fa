package com.lorvivel.networkproxy.sync;

/**
 * What asked for a data sync.
 */
public enum SyncSource {
    NotDefined, ApiServices, AppGoesToTheForeground, Authentication, DataSyncJobService, LocationUpdate, NightSyncJob,
    PowerConnected, SilentPush, SyncAirplaneModeNotActive, Tappi, WakeUp
}
