package com.att.halox.plugin.core;

import android.content.Context;

/**
 * The main function of class is providing the api from MyHttpClientEngine to layers on the top.
 */
class HttpAgent {
    /**
     * Both requests are built from the same parameters up front; the second only gets its
     * challenge answer when its data is built.
     */
    public static void loadEapAkaFlow(Context mContext, EapAkaParameter eapAkaParameter,NetWorkResponse firstResponse,NetWorkResponse secondResponse){
        new MyHttpClientEngine().sendRequest( mContext,firstResponse,secondResponse,new EapAkaFirstRequest(eapAkaParameter.getEnv(),eapAkaParameter.getDevice_imsi(),eapAkaParameter.getDevice_id()),new EapAkaSecondRequest(eapAkaParameter.getEnv(),eapAkaParameter.getDevice_imsi(),eapAkaParameter.getDevice_id()));
    }
}
