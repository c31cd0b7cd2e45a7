/*
 * Exposes a binder interface through which a client app registers a listener, sends JSON text
 * toward the connected watch, and queries connection state and an initial configuration. Each
 * method forwards to the HMeSIMManager singleton or to static CommonUtils helpers. Any exception
 * is turned into a logged stack trace and a default return of false or null, so remote callers
 * never receive the exception itself. One shared instance is handed out by getInstance, which
 * creates it on the first call.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.os.RemoteException;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.IAppGearMediatorInterface;
import com.samsung.android.hostmanager.aidl.IAppGearMediatorListener;
import com.samsung.android.hostmanager.eSimManager.HMeSIMManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.CommonUtils;

public class IAppGearMediator extends IAppGearMediatorInterface.Stub {

    private static final String TAG = IAppGearMediator.class.getSimpleName();
    private static final String PM_TAG = "GearPackageManager";
    private Context mContext =  HMApplication.getAppContext();

    private static IAppGearMediator mIAppGearMediator;

    private IAppGearMediator() {
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards; the
     * constructor is private, so this is the only way to obtain one.
     */
    public static IAppGearMediator getInstance() {
        if(mIAppGearMediator == null) {
            mIAppGearMediator = new IAppGearMediator();
            Log.d(TAG, "IAppGearMediator, getInstance processId:" + android.os.Process.myPid());
        }
        Log.d(TAG, "IAppGearMediator, getInstance processId:" + android.os.Process.myPid());
        Log.d(TAG, "value mIAppGearMediator:  "+ mIAppGearMediator);
        return mIAppGearMediator;
    }

    @Override
    public boolean isBypassModeOn() throws RemoteException {
        boolean retValue = false;
        try {
            retValue =
                    HMeSIMManager.getInstance().isAppGearMediatorListenerRegistered();
        } catch (Exception e) {
            Log.e(TAG, "Exception while registerListener");
            e.printStackTrace();
        }
        return retValue;
    }

    @Override
    public boolean registerListener(IAppGearMediatorListener listener) throws RemoteException {
        boolean retValue = false;
        try {
            retValue =
                    HMeSIMManager.getInstance().registerListenerAppGearMediator(listener);
        } catch (Exception e) {
            Log.e(TAG, "Exception while registerListener");
            e.printStackTrace();
        }
        return retValue ;
    }

    @Override
    public boolean unRegisterListener() throws RemoteException {
        boolean retValue = false;
        try {
            retValue =
                    HMeSIMManager.getInstance().unregisterListenerAppGearMediator();
        } catch (Exception e) {
            Log.e(TAG, "Exception while unRegisterListener");
            e.printStackTrace();
        }
        return retValue;
    }

    @Override
    public boolean sendJSONMessageToGear(String jsonMessage) throws RemoteException {
        boolean retValue = false;
        try {
            retValue =
                    HMeSIMManager.getInstance().sendJSONMessageAppGearMediator(jsonMessage);
        } catch (Exception e) {
            Log.e(TAG, "Exception while sendJSONMessageToGear");
            e.printStackTrace();
        }
        return retValue;
    }

    @Override
    public boolean isGearConnected() throws RemoteException {
        boolean retValue = false;
        try {
            retValue =
                    CommonUtils.isGearConnected();

        } catch (Exception e) {
            Log.e(TAG, "Exception while isGearConnected");
            e.printStackTrace();
        }
        return retValue;
    }

    @Override
    public String getConnectedGearID() throws RemoteException {
        String retValue = null;
        try {
            retValue =
                    CommonUtils.getConnectedGearID();
        } catch (Exception e) {
            Log.e(TAG, "Exception while getConnectedGearID");
            e.printStackTrace();
        }
        return retValue;
    }

    @Override
    public String getInitialConfiguration() throws RemoteException {
        String retValue = null;
        try {
           retValue =
                    HMeSIMManager.getInstance().getInitialConfigurationForeSIMManagerApp();
        } catch (Exception e) {
            Log.e(TAG, "Exception while getInitialConfiguration");
            e.printStackTrace();
        }
        return retValue;
    }

}
