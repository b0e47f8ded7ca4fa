/*
 * Host hooks handed to the core on the worker thread; Ratatouille itself uses logMessage for its
 * creation message and error traces.
 */
package com.lorvivel.ratatouille;

public interface RatatouilleClientCallback {
    void    persist(RatatouillePersistence persistenceData);
    void    logMessage(String message);
    void    requestGetExactLocation();
    Node[]  getNodes();
    void    requestChannels(String[] channels);
    void    notifyEvent(RatatouilleEvent event);
    void    notifyStateChanged(RatatouilleResult result);
}
