package org.fenberex.dialmyapp.sync;

import org.fenberex.dialmyapp.company.CompanyProfileManager;

/**
 * Asks for the contacts of the updated company profiles to be synced.
 */
public class ContactSyncUtil implements CompanyProfileManager.Sync {
    private final SyncManager syncManager;

    public ContactSyncUtil(SyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public void syncContacts(String profiles, boolean overwrite) {
        syncManager.requestAddressBookSync(overwrite ? null : profiles);
    }
}
