package com.lorvivel.core.monitoring;

/**
 * What the SDK was doing when a monitor report was made.
 */
public enum MonitorAction {
    DATA_COLLECTION
}
