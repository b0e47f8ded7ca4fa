/*
 * Defines a binder IPC contract for four service calls, with both sides of their marshalling. On
 * the calling side, Stub.asInterface wraps a remote IBinder in a Proxy. The Proxy writes the
 * interface token and arguments into a Parcel, calls transact with one of four transaction codes,
 * and reads back any exception and, for the authorization check, an int result. On the receiving
 * side, Stub.onTransact matches the code, checks the token, reads the arguments in the same order
 * and dispatches to the abstract methods, so the write order in Proxy and the read order in
 * onTransact must stay identical for each code. When transact returns false, a static fallback set
 * once through setDefaultImpl handles the call instead.
 */
package com.lorvivel.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lorvivel.sdk.callbacks.GetPermissionsRequestCallbacks;
import com.lorvivel.sdk.callbacks.GetSubscriptionsRequestCallbacks;
import com.lorvivel.sdk.callbacks.SubscriptionRequestCallbacks;
import com.lorvivel.sdk.object.SubscriptionRequest;

public interface ILorvivelServiceBinder extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements ILorvivelServiceBinder
  {
    /**
     * DESCRIPTOR is the token written before every call and checked by enforceInterface, and it is
     * also the key for queryLocalInterface, so both processes must use the same string.
     */
    private static final String DESCRIPTOR = "com.lorvivel.sdk.service.ILorvivelServiceBinder";

    /**
     * Each code is an offset from FIRST_CALL_TRANSACTION; caller and receiver must agree on every
     * number, so renumbering or reordering breaks peers built against the old numbers.
     */
    public static final int TRANSACTION_executeSubscriptionRequest = (IBinder.FIRST_CALL_TRANSACTION + 0);

    public static final int TRANSACTION_getSubscriptions = (IBinder.FIRST_CALL_TRANSACTION + 1);

    public static final int TRANSACTION_isApplicationAuthorizedInLorvivel = (IBinder.FIRST_CALL_TRANSACTION + 2);

    public static final int TRANSACTION_getPermissions = (IBinder.FIRST_CALL_TRANSACTION + 3);

    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface return it
      // directly when caller and service share a process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /** Cast an IBinder object into an com.lorvivel.sdk.service.ILorvivelServiceBinder interface,
     generating a proxy if needed. */
    public static ILorvivelServiceBinder asInterface(IBinder obj)
    {
      if ((obj == null)) {
        return null;
      }
      // A matching local interface means the binder lives in this process, so calls go straight to
      // the object without parceling; otherwise a Proxy is built around the remote binder.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof ILorvivelServiceBinder))) {
        return ((ILorvivelServiceBinder) iin);
      }
      return new Proxy(obj);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      String descriptor = DESCRIPTOR;
      switch (code)
      {
        // A descriptor query is answered without enforceInterface, since the caller sends no token
        // for it.
        case INTERFACE_TRANSACTION: {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_executeSubscriptionRequest: {
          // enforceInterface consumes the token the Proxy wrote first; it must run before any
          // argument is read so the read position lines up with the arguments.
          data.enforceInterface(descriptor);
          SubscriptionRequest _arg0;
          // The leading int is a presence flag: 0 means the Proxy sent a null request and no body
          // follows, any other value means a SubscriptionRequest was written right after it.
          if ((0 != data.readInt())) {
            _arg0 = SubscriptionRequest.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          SubscriptionRequestCallbacks _arg1;
          // The callback binder is wrapped so the implementation can call back into the caller; a
          // null binder gives a null callbacks object.
          _arg1 = SubscriptionRequestCallbacks.Stub.asInterface(data.readStrongBinder());
          this.executeSubscriptionRequest(_arg0, _arg1);
          // The reply gets a no-exception marker even though the method returns nothing, because
          // the Proxy always calls readException on the reply.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getSubscriptions: {
          data.enforceInterface(descriptor);
          String _arg0;
          _arg0 = data.readString();
          GetSubscriptionsRequestCallbacks _arg1;
          _arg1 = GetSubscriptionsRequestCallbacks.Stub.asInterface(data.readStrongBinder());
          this.getSubscriptions(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }

        case TRANSACTION_isApplicationAuthorizedInLorvivel: {
          data.enforceInterface(descriptor);
          String _arg0;
          _arg0 = data.readString();
          boolean _result = this.isApplicationAuthorizedInLorvivel(_arg0);
          reply.writeNoException();
          // The boolean travels as an int, 1 for true and 0 for false.
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        }

        case TRANSACTION_getPermissions: {
          data.enforceInterface(descriptor);
          String _arg0;
          _arg0 = data.readString();
          GetPermissionsRequestCallbacks _arg1;
          _arg1 = GetPermissionsRequestCallbacks.Stub.asInterface(data.readStrongBinder());
          this.getPermissions(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default: {
          // Codes not matched above are handed to Binder's own onTransact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    /**
     * Stores a fallback shared by every Proxy. Once a non-null value is stored, a second call
     * throws IllegalStateException; passing null stores nothing and returns false, so a later call
     * can still succeed.
     */
    public static boolean setDefaultImpl(ILorvivelServiceBinder impl)
    {
      // The default implementation can only be set once.
      if (ILorvivelServiceBinder.Stub.Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if ((impl != null)) {
        ILorvivelServiceBinder.Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    public static ILorvivelServiceBinder getDefaultImpl()
    {
      return Stub.Proxy.sDefaultImpl;
    }

    public static class Proxy implements ILorvivelServiceBinder
    {
      private IBinder mRemote;

      /**
       * Static, so one fallback serves all Proxy instances; it is written only by setDefaultImpl.
       */
      public static ILorvivelServiceBinder sDefaultImpl;

      public Proxy(IBinder remote)
      {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      @Override
      public void executeSubscriptionRequest(SubscriptionRequest request, SubscriptionRequestCallbacks callbacks) throws RemoteException
      {
        // Both Parcels come from the pool and are recycled in the finally block on every path,
        // including the fallback return and thrown exceptions.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Writes the presence flag onTransact reads: 1 followed by the request's fields, or 0
          // alone for a null request.
          if ((request != null)) {
            _data.writeInt(1);
            request.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // A null callbacks object is sent as a null binder instead of failing here.
          _data.writeStrongBinder((((callbacks
                  != null)) ? (callbacks.asBinder()) : (null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_executeSubscriptionRequest, _data, _reply, 0);
          // When transact returns false and a fallback is set, the call is repeated on the
          // fallback; with no fallback, execution goes on to readException.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().executeSubscriptionRequest(request, callbacks);
            return;
          }
          // Rethrows an exception the remote side recorded in the reply; the receiver writes a
          // no-exception marker on success.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void getSubscriptions(String appUid, GetSubscriptionsRequestCallbacks callbacks) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // appUid follows the token, the order in which onTransact reads it.
          _data.writeString(appUid);
          _data.writeStrongBinder((((callbacks
                  != null)) ? (callbacks.asBinder()) : (null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSubscriptions, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getSubscriptions(appUid, callbacks);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean isApplicationAuthorizedInLorvivel(String appUid) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // Assigned only after readException succeeds; an exception from transact or readException
        // leaves the method without returning this value.
        boolean _result = false;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appUid);
          boolean _status = mRemote.transact(TRANSACTION_isApplicationAuthorizedInLorvivel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // The fallback's answer is returned directly, and the finally block still recycles
            // both parcels.
            return getDefaultImpl().isApplicationAuthorizedInLorvivel(appUid);
          }
          _reply.readException();
          // Any non-zero int counts as true, matching the 1 or 0 written by onTransact.
          _result = (0 != _reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void getPermissions(String appUid, GetPermissionsRequestCallbacks callbacks) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appUid);
          _data.writeStrongBinder((((callbacks
                  != null)) ? (callbacks.asBinder()) : (null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPermissions, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getPermissions(appUid, callbacks);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  /**
   * The reply carries no value, so any result reaches the caller only through the callbacks
   * binder.
   */
  public void executeSubscriptionRequest(SubscriptionRequest request, SubscriptionRequestCallbacks callbacks) throws RemoteException;

  public void getSubscriptions(String appUid, GetSubscriptionsRequestCallbacks callbacks) throws RemoteException;

  /**
   * The only call whose reply carries a value, a boolean encoded as an int.
   */
  public boolean isApplicationAuthorizedInLorvivel(String appUid) throws RemoteException;

  public void getPermissions(String appUid, GetPermissionsRequestCallbacks callbacks) throws RemoteException;

  /**
   * No-op implementation: the void methods do nothing, the authorization check answers false and
   * asBinder returns null, which makes it usable as the fallback given to setDefaultImpl.
   */
  public static class Default implements ILorvivelServiceBinder
  {
    @Override
    public void executeSubscriptionRequest(SubscriptionRequest request, SubscriptionRequestCallbacks callbacks) throws RemoteException
    {
    }

    @Override
    public void getSubscriptions(String appUid, GetSubscriptionsRequestCallbacks callbacks) throws RemoteException
    {
    }

    @Override
    public boolean isApplicationAuthorizedInLorvivel(String appUid) throws RemoteException
    {
      return false;
    }

    @Override
    public void getPermissions(String appUid, GetPermissionsRequestCallbacks callbacks) throws RemoteException
    {
    }

    @Override
    public IBinder asBinder() {
      return null;
    }
  }
}
