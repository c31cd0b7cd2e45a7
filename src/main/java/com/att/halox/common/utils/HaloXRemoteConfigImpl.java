/*
 * Serves localized error titles and messages, plus a stored full configuration response, all read
 * from SharedPreferences through one lazily created instance. The error lookups build keys from
 * the error number and the current language value in HaloXCommonCore.mLanguage. The carrier,
 * API-level and app-version queries throw UnsupportedOperationException.
 */
package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.pluginBoss.RemoteConfigurations.HaloXRemoteConfig;
import com.dorrira.OpenCarrierDetector.MobileCarrierID;
import com.dalvarel.itool.SystemUtil;

public class HaloXRemoteConfigImpl implements HaloXRemoteConfig
{
    /**
     * Created on the first getInstance call; later calls return it and ignore their context.
     */
    private static HaloXRemoteConfig haloXRemoteConfig;
    private static final String ERRORCODES_SP_FILE_NAME = "HaloXRemoteConfigErrors";
    private final Context mContext;
    private static final String SP_FULL_FILENAME="ConfigHotUpdatePlugin_SP_NAME";
    private static final String SP_FULL_RESPONSE="ConfigHotUpdatePlugin_SP_FULL_RESPONSE";

    private HaloXRemoteConfigImpl(Context context){
        // Keeps the application context, so the shared instance does not hold on to whichever
        // Activity first asked for it.
        mContext=context.getApplicationContext();
    }

    public static HaloXRemoteConfig getInstance(Context context){
        return haloXRemoteConfig==null?(haloXRemoteConfig=new HaloXRemoteConfigImpl(context)):haloXRemoteConfig;
    }

    @Override
    public String getErrorTitleByErrorNumber(String errorNumber){
        if(SystemUtil.isTxtEmpty(errorNumber))
            return null;
        return mContext.getSharedPreferences(ERRORCODES_SP_FILE_NAME, Context.MODE_PRIVATE)
                .getString(errorNumber+"_title_"+HaloXCommonCore.mLanguage.getValue(),null);
    }

    @Override
    public String getErrorMsgByErrorNumber(String errorNumber) {
        if (SystemUtil.isTxtEmpty(errorNumber))
            return null;
        return mContext.getSharedPreferences(ERRORCODES_SP_FILE_NAME, Context.MODE_PRIVATE)
                .getString(errorNumber + "_" + HaloXCommonCore.mLanguage.getValue(), null);
    }

    @Override
    public String getFullResponse() {
        return mContext.getSharedPreferences(SP_FULL_FILENAME, Context.MODE_PRIVATE)
                .getString(SP_FULL_RESPONSE, null);
    }

    @Override
    public String[] getCarriersMCC_MNCArrays(MobileCarrierID mobileCarrierID) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public MobileCarrierID[] getSupportedCarriers() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getMinimumApiLevel() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getMinimumAppVersion() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
