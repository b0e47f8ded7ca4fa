package org.fenberex.dialmyapp.app;

import android.content.Intent;

public interface Receiver {
    void onReceive(ReceivingManager receivingManager, AppReceiver receiver, Intent intent);
}
