package com.lorvivel.networkproxy.sync;

public enum SyncType {
    CHANNELS, WIFI
}
