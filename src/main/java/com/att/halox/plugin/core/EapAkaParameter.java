/*
 * Carries the inputs of one EAP-AKA run from EapAkaProcessor through both response handlers:
 * environment, action, IMSI, device id, subscription id, caller package name, plugin callback and
 * context. It also holds the EapServiceHelper that EapAkaFirstResponse sets when it binds the
 * EapService, so the processor's doResponse can disconnect that helper when the run ends.
 */
package com.att.halox.plugin.core;

import android.content.Context;

import com.dalvarel.IProtocol.bridge.PluginCallBack;

public class EapAkaParameter {
    private Env env;
    private Action action;
    private String device_imsi;
    private String device_id;
    /**
     * Names the app whose receiver gets the result broadcast; when empty, the broadcast carries no
     * explicit component.
     */
    private String appPackageName;
    /**
     * When this is null or its listener is null, EapAkaProcessor delivers results by broadcast
     * instead.
     */
    private PluginCallBack pluginCallBack;
    /**
     * 0 means the default subscription; any other value is used to create a subscription-scoped
     * TelephonyManager.
     */
    private int sub_id_sim;
    private Context mContext;
    /**
     * Null until EapAkaFirstResponse binds a service; doResponse disconnects it whenever it is
     * non-null.
     */
    private EapServiceHelper eapServiceHelper;

    public EapAkaParameter(Env env, Action action, PluginCallBack pluginCallBack,
                           String device_imsi, String device_id, int sub_id_sim, String appPackageName, Context context) {
        this.env = env;
        this.action = action;
        this.pluginCallBack = pluginCallBack;
        this.device_imsi = device_imsi;
        this.device_id = device_id;
        this.appPackageName = appPackageName;
        this.sub_id_sim = sub_id_sim;
        this.mContext = context;
    }

    public Context getmContext() {
        return mContext;
    }

    public EapServiceHelper getEapServiceHelper() {
        return eapServiceHelper;
    }

    public void setEapServiceHelper(EapServiceHelper eapServiceHelper) {
        this.eapServiceHelper = eapServiceHelper;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public Env getEnv() {
        return env;
    }

    public void setEnv(Env env) {
        this.env = env;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public PluginCallBack getPluginCallBack() {
        return pluginCallBack;
    }

    public void setPluginCallBack(PluginCallBack pluginCallBack) {
        this.pluginCallBack = pluginCallBack;
    }

    public String getDevice_imsi() {
        return device_imsi;
    }

    public void setDevice_imsi(String device_imsi) {
        this.device_imsi = device_imsi;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public int getSubId() {
        return sub_id_sim;
    }

    public void setSubId(int sub_id_sim) {
        this.sub_id_sim = sub_id_sim;
    }

    @Override
    public String toString() {
        // Leaves out the sub id, the context and the service helper.
        return "EapAkaParameter{" +
                "env=" + env +
                ", action=" + action +
                ", device_imsi=" + device_imsi +
                ", device_id=" + device_id +
                ", appPackageName=" + appPackageName +
                ", pluginCallBack=" + pluginCallBack +
                '}';
    }
}
