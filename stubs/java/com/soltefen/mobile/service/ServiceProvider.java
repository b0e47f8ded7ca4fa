// Stand-in for the session-recording agent SDK, which no registry serves: only what the app calls.
package com.soltefen.mobile.service;

/** Where the agent reads its settings (e.g. "url", the address reports go to). */
public interface ServiceProvider {

    Object getValue(String key);
}
