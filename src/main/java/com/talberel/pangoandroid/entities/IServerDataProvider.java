/*
 * Contract for components that reload their state from a ServerData payload.
 */
package com.talberel.pangoandroid.entities;

public interface IServerDataProvider {
    void refreshData(ServerData data);
}
