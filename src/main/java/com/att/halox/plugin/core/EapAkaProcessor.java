/*
 * Entry point for EAP-AKA requests. process either answers at once, for an old platform or for a
 * cached token under a minute old, or starts the HTTP flow with EapAkaFirstResponse and
 * EapAkaSecondResponse. Both handlers share the single TheResponse instance, which is the only
 * exit for tokens and errors. That instance first disconnects any EapServiceHelper left on the
 * parameter. It then delivers the text to the plugin callback's listener or, when there is none,
 * as a broadcast.
 */
package com.att.halox.plugin.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.att.halox.plugin.utils.LogUtil;
import com.dalvarel.MyConveyor.core.Tasker;
import com.dalvarel.MyConveyor.util.HeavyTaskRunner;
import com.dalvarel.itool.SystemUtil;

/**
 * Main Core Processor of Eap Aka.
 */
public class EapAkaProcessor implements EapProcessor {
    private Context mContext;
    public EapAkaProcessor(Context context){
        this.mContext = context;
    }

    private final TheResponse response = new TheResponse() {
        @Override
        public void doResponse(EapAkaParameter parameter, String responseData) {
            // Disconnecting first releases a bound service on every outcome, whether a token or an
            // error.
            if (parameter.getEapServiceHelper() != null){
                parameter.getEapServiceHelper().disconnect();
                LogUtil.LogMe("disconnect iMSIHelper....");
            }else{
                LogUtil.LogMe("iMSIHelper is null , do not need to apply disconnect ");
            }
            LogUtil.LogMe("the responseData is :"+responseData+" in EapAkaProcessor...");
            // The broadcast is used only when no plugin callback or no listener is available.
            if(parameter.getPluginCallBack()==null || parameter.getPluginCallBack().loadListener()==null){
                LogUtil.LogMe("PluginCallBack is null, delivery aka-response by sendBroadcast!");
                Intent intent = new Intent("com.att.csoiam.mobilekey.ATS_TOKEN_EAP_AKA_TOKEN");
                intent.addFlags(0x00000020);
                LogUtil.LogMe("The app package name is:"+parameter.getAppPackageName());
                // With a package name the intent is made explicit for that app's receiver class.
                // Without one, only the action selects receivers.
                if(!SystemUtil.isTxtEmpty(parameter.getAppPackageName())){
                    intent.setComponent(new ComponentName(parameter.getAppPackageName(),
                            "com.att.halox.common.utils.EapAkaTokenBroadcastReceiver"));
                }
                // Errors are recognized by the aka_error_start prefix and sent under error_msg;
                // anything else is sent as aka_token.
                if (responseData.startsWith("aka_error_start")) {
                    intent.putExtra("error_msg", responseData);
                }else{
                    intent.putExtra("aka_token", responseData);
                }
                // Only receivers holding the named permission get this broadcast.
                mContext.sendBroadcast(intent, "com.att.csoiam.mobilekey.permission.ICCA");
            }else{
                LogUtil.LogMe("PluginCallBack is available, delivery aka-response PluginCallBack!");
                parameter.getPluginCallBack().loadListener().onResponse(responseData);
            }
        }
    };

    @Override
    public void process(EapAkaParameter parameter) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            LogUtil.LogMe("the current  Build.VERSION  is less than 24,can not run getIccAuthentication API!,just give up.... ");
            response.doResponse(parameter, "aka_error_start:the current  Build.VERSION  is less than 24.");
        }else{
            /**
             * Check the cache of EAP_AKA.
             */
            AkaTokenBean theAkaTokenBean = AkaCacheHelper.readAkaToken(mContext, parameter.getDevice_imsi());
            // A cached token is reused when it is younger than 60*1000 ms. A token stamped 45 s
            // ago is reused, while one 61 s old triggers a new network flow.
            if(theAkaTokenBean!=null && (System.currentTimeMillis()-theAkaTokenBean.getTheTimeStamp()) < 60*1000){
                LogUtil.LogMe("aka token is reusing from cache......... ");
                response.doResponse(parameter, theAkaTokenBean.getAka_token());
            }else {
                HeavyTaskRunner.runTask(new Tasker() {
                    @Override
                    public void onTask() {
                        // Both handlers receive the same TheResponse, so every step of the flow
                        // reports through the same delivery and disconnect logic.
                        HttpAgent.loadEapAkaFlow(mContext, parameter, new EapAkaFirstResponse(mContext, parameter, response), new EapAkaSecondResponse(parameter, response));
                    }
                });
            }
        }
    }

    /**
     * Receives either a token or an aka_error_start message for the given parameter.
     */
    public interface TheResponse{
        void doResponse(EapAkaParameter parameter, String responseData);
    }
}
