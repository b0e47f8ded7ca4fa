package org.fenberex.dialmyapp.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import org.fenberex.dialmyapp.app.AppAwareService;

/**
 * The contacts sync of the library's account (SyncManager.TYPE_LUCY): the account's authenticator
 * and sync adapter for the system, and the sync that SyncManager schedules itself. Each syncs the
 * profiles named in SyncManager.SYNC_PROFILES_EXTRA, or all of them.
 */
public class SyncService extends AppAwareService {
    private Authenticator authenticator;
    private SyncAdapter syncAdapter;

    public SyncService() {
        super("SyncService");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        final String profiles = intent == null ? null : intent.getStringExtra(SyncManager.SYNC_PROFILES_EXTRA);
        execute(new Runnable() {
            @Override
            public void run() {
                application.get(SyncManager.class).doSyncContacts(profiles, profiles == null);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction())) {
            if (authenticator == null)
                authenticator = new Authenticator(this);
            return authenticator.getIBinder();
        }
        if ("android.content.SyncAdapter".equals(intent.getAction())) {
            if (syncAdapter == null)
                syncAdapter = new SyncAdapter(this);
            return syncAdapter.getSyncAdapterBinder();
        }
        return super.onBind(intent);
    }

    private class SyncAdapter extends AbstractThreadedSyncAdapter {
        SyncAdapter(Context context) {
            super(context, true);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
            String profiles = extras.getString(SyncManager.SYNC_PROFILES_EXTRA);
            application.get(SyncManager.class).doSyncContacts(profiles, profiles == null);
        }
    }

    /**
     * The account is made by SyncManager on the device itself: there is nothing to sign in to.
     */
    private static class Authenticator extends AbstractAccountAuthenticator {
        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            Bundle result = new Bundle();
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            return result;
        }
    }
}
