/*
 * Binds to a service in another package and exposes the resulting ILorvivelServiceBinder. connect
 * checks that the package is installed, binds with BIND_AUTO_CREATE and posts a timeout on a
 * main-looper Handler. The ServiceConnection then calls serviceConnected, which wraps the binder,
 * cancels the timeout and reports onConnected unless the timeout already aborted the attempt. The
 * flags mConnecting, mAborted and mBound are shared by connect, disconnect, the connection
 * callbacks and the timeout runnable; mContext must be set before connect runs.
 */
package com.lorvivel.sdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.lorvivel.sdk.config.LorvivelConsts;
import com.lorvivel.sdk.util.Builder;
import com.lorvivel.sdk.util.Utils;
import com.lorvivel.wtf.LorvivelSdkManager;
import com.lorvivel.wtf.SettingsManager;

public class LorvivelApiClient {

    /**
     * Delay before an unfinished connection attempt is reported as failed; both constructors take
     * it from the ONE_MINUTE constant.
     */
    private final long mTimeout;
    public Context mContext;
    public ILorvivelServiceBinder mLorvivelServiceBinder = null;
    public boolean mConnecting;
    /**
     * Set by the timeout runnable; once true, a late serviceConnected still stores the binder but
     * skips onConnected. Each connect clears it.
     */
    public boolean mAborted;
    /**
     * Set when bindService returns without throwing, so disconnect calls unbindService at most
     * once per bind.
     */
    private boolean mBound;

    @Deprecated
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceConnected(service);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceDisconnected();
        }
    };

    private Handler mHandler;
    private String mAppUid = null;
    private String mAppSecret = null;

    public ConnectionCallbacks mConnectionCallbacks;

    @Deprecated
    private void serviceDisconnected() {
        // Clearing the binder makes isConnected false, and the pending timeout runnable is removed
        // as well.
        mLorvivelServiceBinder = null;
        mConnecting = false;
        removeAllDelayedRunnables();
    }

    @Deprecated
    public interface ConnectionCallbacks {
        void onConnected();
        void onFailedToConnect(int errorCode);
    }

    @Deprecated
    public void connect() {
        // Binds using the default package name.
        connect("com.lorvivel.weave");
    }

    @Deprecated
    public void disconnect() {
        try {
            if (mBound) {
                // mBound is cleared before unbindService, so a throwing unbind still leaves it
                // false and a repeated disconnect skips the unbind.
                mBound = false;
                mContext.unbindService(mServiceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        removeAllDelayedRunnables();
        mLorvivelServiceBinder = null;
        mConnecting = false;
    }

    @Deprecated
    public void removeAllDelayedRunnables() {
        if (mHandler != null) {
            // Passing null removes every callback and message on this Handler, which here only
            // ever holds the timeout runnable.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Deprecated
    public void serviceConnected(IBinder binder) {
        // asInterface gives the local object for a same-process binder, or a Proxy otherwise.
        mLorvivelServiceBinder = ILorvivelServiceBinder.Stub.asInterface(binder);
        mConnecting = false;
        removeAllDelayedRunnables();
        // After a timeout, the binder is still kept and isConnected turns true, but onConnected is
        // not sent because onFailedToConnect was already reported.
        if (!mAborted && mConnectionCallbacks != null) {
            mConnectionCallbacks.onConnected();
        }
    }

    @Deprecated
    public void connect(String packge) {
        // Clears an earlier abort so this attempt can still report onConnected.
        mAborted = false;
        if (mServiceConnection == null) {
            throw new IllegalStateException(
                    "you are not allowed to call connect() without specifying connection callbacks!");
        }
        // The Handler is created once on the main looper, so the timeout runs on the main thread;
        // this needs a non-null mContext.
        if (mHandler == null) {
            mHandler = new Handler(mContext.getMainLooper());
        }

        if (mContext != null) {
            // When settings mark the manager enabled, it is initialized with the application
            // context before binding.
            if (SettingsManager.getInstance(mContext).isEnabled()) {
                LorvivelSdkManager.getInstance().init(mContext.getApplicationContext());
            }
        }

        mConnecting = true;
        // Drops any timeout left by an earlier connect so at most one is pending.
        removeAllDelayedRunnables();
        // Report a connection failure if the service has not connected before the timeout
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fails only if no binder has arrived and no other path has ended the attempt; for
                // example, after the missing-package branch below, mConnecting is false and this
                // runnable does nothing.
                if (!isConnected() && mConnecting) {
                    if (mConnectionCallbacks != null) {
                        mConnectionCallbacks.onFailedToConnect(LorvivelConsts.ERROR_REMOTE_SERVICE_EXCEPTION);
                    }
                    mAborted = true;
                    mConnecting=false;
                }
            }
        }, mTimeout);
        Intent intent = new Intent();
        // The service is addressed explicitly: the given package plus a fixed service class name.
        intent.setComponent(new ComponentName(packge, "com.lorvivel.android.service.LorvivelService"));
        // A missing package fails at once instead of waiting for the timeout.
        if (!Utils.isPackageInstalled(packge, mContext)) {
            if (mConnectionCallbacks != null) {
                mConnectionCallbacks.onFailedToConnect(LorvivelConsts.ERROR_REMOTE_SERVICE_EXCEPTION);
            }
            mConnecting=false;
        } else {
            try {
                mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                mBound = true;
            } catch (Exception e) {
                e.printStackTrace();
                if (mConnectionCallbacks != null) {
                    mConnectionCallbacks.onFailedToConnect(LorvivelConsts.ERROR_REMOTE_SERVICE_EXCEPTION);
                }
                mConnecting=false;
            }
        }
    }

    @Deprecated
    public LorvivelApiClient(Builder builder) {
        mContext = builder.getContext();
        mConnectionCallbacks = builder.mConnectionCallbacks;
        mTimeout = LorvivelConsts.ONE_MINUTE;
        mConnecting = false;
        mAborted = false;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    @Deprecated
    public String getAppUid() {
        return mAppUid;
    }

    public Context getContext() {
        return mContext;
    }

    @Deprecated
    public ILorvivelServiceBinder getLorvivelServiceBinder() {
        return mLorvivelServiceBinder;
    }

    @Deprecated
    public boolean isConnected() {
        // True once a binder has been received; serviceDisconnected and disconnect set it back to
        // false.
        return mServiceConnection != null && mLorvivelServiceBinder != null;
    }

    @Deprecated
    public boolean isConnecting() {
        return mConnecting;
    }

    public void setAppSecret(String appSecret) {
        mAppSecret = appSecret;
    }

    public void setAppUid(String appUid) {
        mAppUid = appUid;
    }

    /**
     * Leaves mContext and mConnectionCallbacks null, so mContext has to be assigned before connect
     * is called.
     */
    public LorvivelApiClient() {
        mTimeout = LorvivelConsts.ONE_MINUTE;
    }

}
