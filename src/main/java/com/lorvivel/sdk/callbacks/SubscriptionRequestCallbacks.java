/*
 * Reports the result of a subscription request over Binder, tagged with a request ID string:
 * success carries an optional Bundle and a string, and failure carries an optional Bundle and an
 * int code. Calls enter through Proxy, which writes the ID, a presence flag, the Bundle and the
 * last value into a Parcel and transacts on the remote binder. On the receiving side,
 * Stub.onTransact reads them back in that order and invokes the subclass. Proxy.sDefaultImpl is a
 * process-wide fallback that Proxy calls directly when the remote side does not handle a
 * transaction.
 */
package com.lorvivel.sdk.callbacks;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SubscriptionRequestCallbacks extends IInterface {
    void onFailure(String requestID, Bundle bundle, int error) throws RemoteException;
    void onSuccess(String requestID, Bundle bundle, String successData) throws RemoteException;


    abstract class Stub extends Binder implements SubscriptionRequestCallbacks {
        /**
         * The same string appears in the token Proxy writes, the check enforceInterface makes and
         * the reply to the descriptor query; a mismatched token makes enforceInterface throw.
         */
        private static final String DESCRIPTOR = "com.lorvivel.sdk.callbacks.SubscriptionRequestCallbacks";
        public static final int TRANSACTION_onSuccess = 1;
        public static final int TRANSACTION_onFailure = 2;

        public Stub() {
            this.attachInterface(this, "com.lorvivel.sdk.callbacks.SubscriptionRequestCallbacks");
        }

        public static SubscriptionRequestCallbacks asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface retValue = obj.queryLocalInterface("com.lorvivel.sdk.callbacks.SubscriptionRequestCallbacks");
                // Queries for a local object first, so that a caller in the same process talks to
                // the Stub without parceling.
                return (retValue != null && retValue instanceof SubscriptionRequestCallbacks)
                        ? (SubscriptionRequestCallbacks) retValue : new Proxy(obj);
            }
        }

        public static SubscriptionRequestCallbacks getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(SubscriptionRequestCallbacks impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onSuccess:
                    data.enforceInterface("com.lorvivel.sdk.callbacks.SubscriptionRequestCallbacks");
                    // Reads follow the write order in Proxy.onSuccess exactly: ID string, flag,
                    // Bundle only when the flag is nonzero, then the success string; left-to-right
                    // argument evaluation keeps this order.
                    this.onSuccess(data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null, data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface("com.lorvivel.sdk.callbacks.SubscriptionRequestCallbacks");
                    // Same layout as onSuccess except that the last field is an int; for a null
                    // Bundle and code 3 the parcel holds the ID, 0, then 3.
                    this.onFailure(data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null, data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    // The descriptor query is answered here without an interface check; remaining
                    // codes fall through to Binder.
                    if (code == INTERFACE_TRANSACTION) {
                        reply.writeString("com.lorvivel.sdk.callbacks.SubscriptionRequestCallbacks");
                        return true;
                    }
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements SubscriptionRequestCallbacks {
            /**
             * Shared by every Proxy in the process and set at most once through
             * Stub.setDefaultImpl.
             */
            public static SubscriptionRequestCallbacks sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.lorvivel.sdk.callbacks.SubscriptionRequestCallbacks";
            }

            public void onSuccess(String requestID, Bundle data, String successData) throws RemoteException {
                Parcel param = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    param.writeInterfaceToken("com.lorvivel.sdk.callbacks.SubscriptionRequestCallbacks");
                    param.writeString(requestID);
                    // The flag lets the receiver tell a null Bundle from an empty one, since only
                    // a non-null Bundle is written.
                    if (data != null) {
                        param.writeInt(1);
                        data.writeToParcel(param, 0);
                    } else {
                        param.writeInt(0);
                    }

                    param.writeString(successData);
                    // A synchronous call with flags 0; a false result means the receiver did not
                    // handle the code.
                    boolean status = this.mRemote.transact(TRANSACTION_onSuccess, param, reply, 0);
                    // The fallback runs only when transact returned false and one is installed; in
                    // every other case readException surfaces any exception recorded in the reply.
                    if (status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    getDefaultImpl().onSuccess(requestID, data, successData);
                } finally {
                    // Parcels taken from the pool by obtain are handed back on every exit from the
                    // try block.
                    reply.recycle();
                    param.recycle();
                }
            }

            public void onFailure(String requestID, Bundle data, int error) throws RemoteException {
                Parcel param = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    param.writeInterfaceToken("com.lorvivel.sdk.callbacks.SubscriptionRequestCallbacks");
                    param.writeString(requestID);
                    if (data != null) {
                        param.writeInt(1);
                        data.writeToParcel(param, 0);
                    } else {
                        param.writeInt(0);
                    }

                    param.writeInt(error);
                    boolean status = this.mRemote.transact(TRANSACTION_onFailure, param, reply, 0);
                    if (status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    getDefaultImpl().onFailure(requestID, data, error);
                } finally {
                    reply.recycle();
                    param.recycle();
                }
            }
        }
    }

    /**
     * Empty implementation that ignores every callback and reports no binder.
     */
    class Default implements SubscriptionRequestCallbacks {
        public void onSuccess(String requestID, Bundle data, String successData) throws RemoteException {
        }

        public void onFailure(String requestID, Bundle data, int error) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }

}
