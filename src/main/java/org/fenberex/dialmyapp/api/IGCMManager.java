package org.fenberex.dialmyapp.api;

import android.content.Intent;

/**
 * The host application's push handling: the sender ids to register with, and the pushes that are
 * not the library's own.
 */
public interface IGCMManager {
    String[] getSenderIds();

    void processPush(Intent intent);
}
