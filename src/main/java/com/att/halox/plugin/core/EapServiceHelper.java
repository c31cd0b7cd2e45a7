/*
 * Binds a remote EAP service through the base class's connection and hands the bound instance to a
 * listener, keeping it for later getEapService calls. bindEapService must set the listener before
 * the connection callback fires; otherwise onConnect logs and drops the service.
 */
package com.att.halox.plugin.core;

import android.content.Context;
import android.util.Log;

import com.att.csoiam.mobilekey.lib.EapService;

/**
 * The class is the helper for EapService.
 *
 */
public class EapServiceHelper extends RemoteBase {

    private EapService service;
    private EapServiceListener eapServiceListener;

    public EapServiceHelper(Context context) {
        mContext = context;
        myServiceConnection = new RemoteBase.MyServiceConnection();
    }

    /**
     * The listener is stored before binding starts so onConnect can reach it.
     */
    public void bindEapService(EapServiceListener eapServiceListener) {this.eapServiceListener =eapServiceListener; bindService(); }

    @Override
    public void disconnect() {
        try {
            // Unbinding happens only while bound, and the flag is cleared afterwards, so repeated
            // disconnect calls just log; any exception from unbinding is swallowed.
            if (bindStatus==true) {
                mContext.unbindService(myServiceConnection);
                bindStatus=false;
            }else{
                Log.e(getClass().getSimpleName(), "bindStatus is :"+bindStatus+",ignore unbindService API call!");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onConnect(EapService eapService) {
        if (eapServiceListener == null) {
            Log.e(getClass().getSimpleName(), "imsiListener is null in EapServiceHelper");
            return ;
        }

        // On a null service the stored field keeps its previous value and the listener is not
        // called.
        if (eapService == null) {
            Log.e(getClass().getSimpleName(),"eapService is null in EapServiceHelper");
            return ;
        }

        service = eapService;
        eapServiceListener.onEapServiceBound(eapService);
    }

    public EapService getEapService() { return service; }

}
