package com.lorvivel.wtf;

import java.util.UUID;

public interface SyncCallback {

    void onSyncBundleComplete(UUID id);
}
