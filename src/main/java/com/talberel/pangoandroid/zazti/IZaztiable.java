package com.talberel.pangoandroid.zazti;

/**
 * Interface for receiving callback from Zazti - the monitor when triggered.
 *
 */
public interface IZaztiable {

    void onZaztiEvent(ZaztiMonitor triggeringMonitor);
    void onZaztiScenarioFinished();
}
