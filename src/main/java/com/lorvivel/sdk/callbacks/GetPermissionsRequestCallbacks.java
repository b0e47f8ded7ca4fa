/*
 * Delivers the outcome of a permissions request over Binder, as either a list of Permission
 * objects or a failure Bundle plus an int code. The sending side calls Proxy, which packs the
 * arguments into a Parcel and transacts on the remote binder. The receiving side subclasses Stub,
 * whose onTransact unpacks the Parcel in the same order and calls the subclass's onSuccess or
 * onFailure. Both sides must share the descriptor, the transaction codes and the field order.
 */
package com.lorvivel.sdk.callbacks;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lorvivel.sdk.object.Permission;

import java.util.List;

public interface GetPermissionsRequestCallbacks extends IInterface {
    void onFailure(Bundle bundle, int events) throws RemoteException;
    void onSuccess(List<Permission> permissionList) throws RemoteException;

    abstract class Stub extends Binder implements GetPermissionsRequestCallbacks {
        /**
         * Proxy writes this as the interface token and enforceInterface checks it in onTransact,
         * so both ends must hold the same string.
         */
        private static final String DESCRIPTOR = "com.lorvivel.sdk.callbacks.GetPermissionsRequestCallbacks";
        public static final int TRANSACTION_onSuccess = 1;
        public static final int TRANSACTION_onFailure = 2;

        public Stub() {
            // Registering under the descriptor lets asInterface in the same process find this
            // object through queryLocalInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static GetPermissionsRequestCallbacks asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface retValue = obj.queryLocalInterface(DESCRIPTOR);
                // A Stub in this process comes back as is and is called directly; any other binder
                // is wrapped in a new Proxy that marshals each call.
                return (retValue != null && retValue instanceof GetPermissionsRequestCallbacks)
                        ? (GetPermissionsRequestCallbacks) retValue : new Proxy(obj);
            }
        }

        public static GetPermissionsRequestCallbacks getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(GetPermissionsRequestCallbacks impl) {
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
                    data.enforceInterface(DESCRIPTOR);
                    // Reads back what writeTypedList wrote in Proxy.onSuccess; a null list sent by
                    // the caller arrives as null.
                    this.onSuccess(data.createTypedArrayList(Permission.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are evaluated left to right, so the presence flag and the Bundle
                    // are read before the code: a null Bundle sent with code 5 arrives as flag 0,
                    // which gives null, and then 5.
                    this.onFailure(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null, data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    // Answers the standard descriptor query; every other unknown code is left to
                    // Binder's default handling.
                    if (code == INTERFACE_TRANSACTION) {
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements GetPermissionsRequestCallbacks {
            public static GetPermissionsRequestCallbacks sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onSuccess(List<Permission> permissions) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(permissions);
                    boolean status = this.mRemote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    // When the transaction went through, or no fallback is set, readException
                    // rethrows any exception the receiving side wrote; only an unhandled
                    // transaction with a fallback set reaches the local call below.
                    if (status || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    getDefaultImpl().onSuccess(permissions);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onFailure(Bundle error, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A 1 or 0 flag tells the reader whether a Bundle follows, since a null Bundle
                    // cannot write itself.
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
     * Ignores both callbacks and has no binder of its own.
     */
    class Default implements GetPermissionsRequestCallbacks {
        public void onSuccess(List<Permission> permissionList) throws RemoteException {
        }

        public void onFailure(Bundle bundle, int error) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }

}
