/*
 * Defines the binder protocol between hosts, providers and the sail widget service. The service
 * implements Stub. asInterface hands callers that object directly in the same process, or else a
 * Proxy that packs each call into a Parcel, sends it with a transaction code and unpacks the
 * reply. Stub.onTransact reads the arguments in the same order and writes an exception header
 * before any result, which Proxy.call consumes first. Both sides depend on DESCRIPTOR, the
 * transaction numbers and the per-call argument order being identical.
 */
package com.bribevex.app.sailwidget.service;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bribevex.app.sailwidget.SailWidgetProviderInfo;

import java.util.List;

/**
 * Interface of SailWidgetService, written like an AIDL interface: the sail widget counterpart of
 * the platform's app widget service, for hosts and provider apps.
 */
public interface ISailWidgetService extends IInterface {

    // host side

    int allocateSailWidgetId(String packageName, int hostId) throws RemoteException;

    /**
     * Removes the id at the service; SailWidgetHost drops its view before calling this.
     */
    void deleteSailWidgetId(int sailWidgetId) throws RemoteException;

    // provider side

    void updateSailWidgetIds(int[] sailWidgetIds, Bundle extras) throws RemoteException;

    void updateSailWidgetById(int sailWidgetId) throws RemoteException;

    void updateSailWidgetProvider(ComponentName provider, Bundle extras) throws RemoteException;

    List<SailWidgetProviderInfo> getInstalledProviders() throws RemoteException;

    /**
     * Returns a copy: the caller converts its sizes in place.
     */
    SailWidgetProviderInfo getSailWidgetInfo(int sailWidgetId) throws RemoteException;

    void bindSailWidgetId(int sailWidgetId, int theme, ComponentName provider) throws RemoteException;

    int[] getSailWidgetIds(ComponentName provider) throws RemoteException;

    /**
     * Binder side of the service. In this process asInterface hands out the service's own stub;
     * calls from other processes arrive in onTransact.
     */
    public static abstract class Stub extends Binder implements ISailWidgetService {

        /**
         * Written as the interface token by Proxy and checked by enforceInterface, so both
         * processes must use this exact string.
         */
        static final String DESCRIPTOR = "com.bribevex.app.sailwidget.service.ISailWidgetService";

        /**
         * Numbers start at FIRST_CALL_TRANSACTION and run consecutively. onTransact's range check
         * assumes allocate is the lowest and getSailWidgetIds the highest, and reordering them
         * changes the wire protocol for the other process.
         */
        static final int TRANSACTION_allocateSailWidgetId = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_deleteSailWidgetId = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_updateSailWidgetIds = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_updateSailWidgetById = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_updateSailWidgetProvider = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getInstalledProviders = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getSailWidgetInfo = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_bindSailWidgetId = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getSailWidgetIds = IBinder.FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            // Registers this object under DESCRIPTOR, which is what lets queryLocalInterface find
            // it in-process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ISailWidgetService asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process the stub itself is returned, and calls are plain method calls
            // with no parceling.
            if (local instanceof ISailWidgetService) {
                return (ISailWidgetService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION answers with the descriptor and needs no token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder's default handling, which covers
            // the platform's own transaction codes.
            if (code < TRANSACTION_allocateSailWidgetId || code > TRANSACTION_getSailWidgetIds) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a parcel whose interface token does not match DESCRIPTOR, before any
            // argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_allocateSailWidgetId:
                    // Calls with a result write the exception header and the value, then return;
                    // the void calls below break out to the shared header at the end.
                    reply.writeNoException();
                    // Arguments are read in the order Proxy wrote them: package name, then host
                    // id.
                    reply.writeInt(allocateSailWidgetId(data.readString(), data.readInt()));
                    return true;
                case TRANSACTION_deleteSailWidgetId:
                    deleteSailWidgetId(data.readInt());
                    break;
                case TRANSACTION_updateSailWidgetIds:
                    // The Bundle is read with this class's loader, so parcelable values of the
                    // app's own classes can be unpacked.
                    updateSailWidgetIds(data.createIntArray(), data.readBundle(getClass().getClassLoader()));
                    break;
                case TRANSACTION_updateSailWidgetById:
                    updateSailWidgetById(data.readInt());
                    break;
                case TRANSACTION_updateSailWidgetProvider:
                    // ComponentName.readFromParcel returns null when the sender wrote a null
                    // component with the static writeToParcel.
                    updateSailWidgetProvider(ComponentName.readFromParcel(data),
                            data.readBundle(getClass().getClassLoader()));
                    break;
                case TRANSACTION_getInstalledProviders: {
                    List<SailWidgetProviderInfo> providers = getInstalledProviders();
                    reply.writeNoException();
                    // writeTypedList marks a null list, so createTypedArrayList on the proxy side
                    // yields null again.
                    reply.writeTypedList(providers);
                    return true;
                }
                case TRANSACTION_getSailWidgetInfo: {
                    SailWidgetProviderInfo info = getSailWidgetInfo(data.readInt());
                    reply.writeNoException();
                    // The 1/0 flag before the info is what lets the proxy return null for a
                    // missing info.
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_bindSailWidgetId:
                    // Read order is id, theme, component, matching Proxy.bindSailWidgetId.
                    bindSailWidgetId(data.readInt(), data.readInt(), ComponentName.readFromParcel(data));
                    break;
                case TRANSACTION_getSailWidgetIds:
                    int[] ids = getSailWidgetIds(ComponentName.readFromParcel(data));
                    reply.writeNoException();
                    // writeIntArray also carries a null array, which createIntArray reads back as
                    // null.
                    reply.writeIntArray(ids);
                    return true;
            }
            // The void calls still write a header, since the proxy always reads one.
            reply.writeNoException();
            return true;
        }
    }

    /**
     * Client side for a service in another process.
     */
    static final class Proxy implements ISailWidgetService {
        /**
         * The other process's binder; every call goes through transact on it.
         */
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Starts a call: a request parcel that names the interface.
         */
        private static Parcel request() {
            Parcel data = Parcel.obtain();
            // The token comes first in every request, as enforceInterface expects.
            data.writeInterfaceToken(Stub.DESCRIPTOR);
            return data;
        }

        /**
         * Sends the call and returns the reply, past its exception header; the caller recycles it.
         */
        private Parcel call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                // Flags 0 makes the call synchronous: transact returns once the reply is filled.
                remote.transact(code, data, reply, 0);
                // Rethrows any exception the service side recorded, before a result is read.
                reply.readException();
            } catch (RemoteException | RuntimeException e) {
                // On failure the reply is recycled here and the caller never sees it; on success
                // the caller owns it.
                reply.recycle();
                throw e;
            } finally {
                // The request is always recycled, so callers must not touch data after call.
                data.recycle();
            }
            return reply;
        }

        @Override
        public int allocateSailWidgetId(String packageName, int hostId) throws RemoteException {
            Parcel data = request();
            data.writeString(packageName);
            data.writeInt(hostId);
            Parcel reply = call(Stub.TRANSACTION_allocateSailWidgetId, data);
            // The result follows the header that call already consumed.
            int id = reply.readInt();
            reply.recycle();
            return id;
        }

        @Override
        public void deleteSailWidgetId(int sailWidgetId) throws RemoteException {
            Parcel data = request();
            data.writeInt(sailWidgetId);
            // Void calls recycle the reply at once, since it holds only the header.
            call(Stub.TRANSACTION_deleteSailWidgetId, data).recycle();
        }

        @Override
        public void updateSailWidgetIds(int[] sailWidgetIds, Bundle extras) throws RemoteException {
            Parcel data = request();
            data.writeIntArray(sailWidgetIds);
            data.writeBundle(extras);
            call(Stub.TRANSACTION_updateSailWidgetIds, data).recycle();
        }

        @Override
        public void updateSailWidgetById(int sailWidgetId) throws RemoteException {
            Parcel data = request();
            data.writeInt(sailWidgetId);
            call(Stub.TRANSACTION_updateSailWidgetById, data).recycle();
        }

        @Override
        public void updateSailWidgetProvider(ComponentName provider, Bundle extras) throws RemoteException {
            Parcel data = request();
            // The static writeToParcel also handles a null component, which the stub reads back as
            // null.
            ComponentName.writeToParcel(provider, data);
            data.writeBundle(extras);
            call(Stub.TRANSACTION_updateSailWidgetProvider, data).recycle();
        }

        @Override
        public List<SailWidgetProviderInfo> getInstalledProviders() throws RemoteException {
            // The request with no arguments is built inline; call recycles it either way.
            Parcel reply = call(Stub.TRANSACTION_getInstalledProviders, request());
            List<SailWidgetProviderInfo> providers = reply.createTypedArrayList(SailWidgetProviderInfo.CREATOR);
            reply.recycle();
            return providers;
        }

        @Override
        public SailWidgetProviderInfo getSailWidgetInfo(int sailWidgetId) throws RemoteException {
            Parcel data = request();
            data.writeInt(sailWidgetId);
            Parcel reply = call(Stub.TRANSACTION_getSailWidgetInfo, data);
            // Reads the presence flag the stub wrote; 0 gives null.
            SailWidgetProviderInfo info = reply.readInt() != 0 ? SailWidgetProviderInfo.CREATOR.createFromParcel(reply)
                    : null;
            reply.recycle();
            return info;
        }

        @Override
        public void bindSailWidgetId(int sailWidgetId, int theme, ComponentName provider) throws RemoteException {
            Parcel data = request();
            data.writeInt(sailWidgetId);
            data.writeInt(theme);
            // Written after id and theme, matching the stub's read order.
            ComponentName.writeToParcel(provider, data);
            call(Stub.TRANSACTION_bindSailWidgetId, data).recycle();
        }

        @Override
        public int[] getSailWidgetIds(ComponentName provider) throws RemoteException {
            Parcel data = request();
            ComponentName.writeToParcel(provider, data);
            Parcel reply = call(Stub.TRANSACTION_getSailWidgetIds, data);
            int[] ids = reply.createIntArray();
            reply.recycle();
            return ids;
        }
    }
}
