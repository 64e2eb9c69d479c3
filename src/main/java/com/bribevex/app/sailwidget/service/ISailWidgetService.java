package com.bribevex.app.sailwidget.service;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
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
     * Binder side of the service. In this process asInterface hands out the service's own stub.
     */
    public static abstract class Stub extends Binder implements ISailWidgetService {

        static final String DESCRIPTOR = "com.bribevex.app.sailwidget.service.ISailWidgetService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISailWidgetService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISailWidgetService) {
                return (ISailWidgetService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Client side for a service in another process.
     */
    static final class Proxy implements ISailWidgetService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public int allocateSailWidgetId(String packageName, int hostId) throws RemoteException {
            throw new UnsupportedOperationException("not written yet");
        }

        @Override
        public void deleteSailWidgetId(int sailWidgetId) throws RemoteException {
            throw new UnsupportedOperationException("not written yet");
        }

        @Override
        public void updateSailWidgetIds(int[] sailWidgetIds, Bundle extras) throws RemoteException {
            throw new UnsupportedOperationException("not written yet");
        }

        @Override
        public void updateSailWidgetById(int sailWidgetId) throws RemoteException {
            throw new UnsupportedOperationException("not written yet");
        }

        @Override
        public void updateSailWidgetProvider(ComponentName provider, Bundle extras) throws RemoteException {
            throw new UnsupportedOperationException("not written yet");
        }

        @Override
        public List<SailWidgetProviderInfo> getInstalledProviders() throws RemoteException {
            throw new UnsupportedOperationException("not written yet");
        }

        @Override
        public SailWidgetProviderInfo getSailWidgetInfo(int sailWidgetId) throws RemoteException {
            throw new UnsupportedOperationException("not written yet");
        }

        @Override
        public void bindSailWidgetId(int sailWidgetId, int theme, ComponentName provider) throws RemoteException {
            throw new UnsupportedOperationException("not written yet");
        }

        @Override
        public int[] getSailWidgetIds(ComponentName provider) throws RemoteException {
            throw new UnsupportedOperationException("not written yet");
        }
    }
}
