/*
 * Carries the result of a subscriptions request over Binder: a list of AppSubscription objects on
 * success, or an optional Bundle and an int code on failure. Proxy is the calling end and turns
 * each method into a Parcel sent through transact. Stub is the receiving end, and its onTransact
 * rebuilds the arguments and dispatches to the subclass. The two ends agree on the descriptor
 * string, the codes 1 and 2, and the order of fields in each Parcel, so a change to one side must
 * be made on the other.
 */
package com.lorvivel.sdk.callbacks;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lorvivel.sdk.object.AppSubscription;

import java.util.List;

public interface GetSubscriptionsRequestCallbacks extends IInterface {
    void onFailure(Bundle bundle, int error) throws RemoteException;
    void onSuccess(List<AppSubscription> list) throws RemoteException;

    abstract class Stub extends Binder implements GetSubscriptionsRequestCallbacks {
        private static final String DESCRIPTOR = "com.lorvivel.sdk.callbacks.GetSubscriptionsRequestCallbacks";
        /**
         * These codes identify each method on the wire; renumbering them on one side only breaks
         * dispatch in onTransact.
         */
        public static final int TRANSACTION_onSuccess = 1;
        public static final int TRANSACTION_onFailure = 2;

        public Stub() {
            this.attachInterface(this, "com.lorvivel.sdk.callbacks.GetSubscriptionsRequestCallbacks");
        }

        public static GetSubscriptionsRequestCallbacks asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface retValue = obj.queryLocalInterface("com.lorvivel.sdk.callbacks.GetSubscriptionsRequestCallbacks");
                // Returns the local Stub when the binder lives in this process, so no parceling
                // happens; otherwise returns a Proxy around the binder.
                return (retValue != null && retValue instanceof GetSubscriptionsRequestCallbacks)
                        ? (GetSubscriptionsRequestCallbacks) retValue : new Proxy(obj);
            }
        }

        public static GetSubscriptionsRequestCallbacks getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(GetSubscriptionsRequestCallbacks impl) {
            // The fallback can be installed only once per process; a second call throws even for
            // the same object.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                // Null is refused with false, which leaves the slot empty so a later call can
                // still set it.
                return false;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onSuccess:
                    data.enforceInterface("com.lorvivel.sdk.callbacks.GetSubscriptionsRequestCallbacks");
                    // The list read here is the one written by writeTypedList in Proxy.onSuccess,
                    // rebuilt element by element through AppSubscription.CREATOR.
                    this.onSuccess(data.createTypedArrayList(AppSubscription.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface("com.lorvivel.sdk.callbacks.GetSubscriptionsRequestCallbacks");
                    // The leading int says whether a Bundle follows; it is read before the Bundle
                    // and the error code because Java evaluates arguments left to right.
                    this.onFailure(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null, data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    if (code == INTERFACE_TRANSACTION) {
                        reply.writeString("com.lorvivel.sdk.callbacks.GetSubscriptionsRequestCallbacks");
                        return true;
                    }
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements GetSubscriptionsRequestCallbacks {
            /**
             * One static fallback is shared by every Proxy of this interface; it is used only when
             * transact returns false.
             */
            public static GetSubscriptionsRequestCallbacks sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.lorvivel.sdk.callbacks.GetSubscriptionsRequestCallbacks";
            }

            public void onSuccess(List<AppSubscription> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.lorvivel.sdk.callbacks.GetSubscriptionsRequestCallbacks");
                    data.writeTypedList(list);
                    // Flags 0 makes a two-way call that blocks until the reply parcel is filled.
                    boolean status = this.mRemote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    // readException throws if the reply carries an exception record in place of
                    // the header that writeNoException writes on the receiving side.
                    if (status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    getDefaultImpl().onSuccess(list);
                } finally {
                    // Both pooled parcels are returned here on every path, including the fallback
                    // call and a thrown exception.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onFailure(Bundle error, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.lorvivel.sdk.callbacks.GetSubscriptionsRequestCallbacks");
                    if (error != null) {
                        data.writeInt(1);
                        error.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeInt(errorCode);
                    boolean status = this.mRemote.transact(TRANSACTION_onFailure, data, reply, 0);
                    if (status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    getDefaultImpl().onFailure(error, errorCode);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * A no-op implementation whose asBinder returns null.
     */
    class Default implements GetSubscriptionsRequestCallbacks {
        public void onSuccess(List<AppSubscription> list) throws RemoteException {
        }

        public void onFailure(Bundle bundle, int error) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }

}
