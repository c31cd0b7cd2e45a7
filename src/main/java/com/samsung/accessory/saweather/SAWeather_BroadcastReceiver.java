/*
 * Handles broadcasts, choosing a branch by intent action. A wearable disconnect is re-sent as an
 * internal broadcast to this package, and notification-item actions record a notification type and
 * time in WeatherSharedPreferences. A clock data request reads cities and settings from
 * DBRetriever, adds that type, and sends the JSON through SAWeather_BackService, or starts that
 * service through startBackService when SAWeather_Util reports SAP is not running. Refresh actions
 * fetch data through an internal or external retriever whose callback sends the result and a
 * widget update. Any exception in onReceive is caught and printed.
 */
package com.samsung.accessory.saweather;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.samsung.accessory.saweather.common.BroadcastIntentUtil;
import com.samsung.accessory.saweather.common.SAWeather_Util;
import com.samsung.accessory.saweather.service.SAWeather_BackService;
import com.samsung.accessory.saweather.service.protocol.SAWeather_JsonUtil;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.resource.preferences.WeatherSharedPreferences;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SAWeather_BroadcastReceiver extends BroadcastReceiver {
    private InternalNetworkRetriever mFP = null;
    /**
     * Static and overwritten on every onReceive; refresh, refreshExternal and the refresh callback
     * read it later, after onReceive has returned.
     */
    static Context mCtx= null;
    private static final int NOTIFY_NONE = 0;
    private static final int NOTIFY_ADD = 1;
    private static final int NOTIFY_REMOVE = 2;
    /**
     * 5 * 1000 * 60 = 300,000 ms, the window after a NOTIFY_ADD is recorded during which it is
     * still reported.
     */
    private static final int NOTIFY_AVAILABLE_INTERVAL = 5*1000*60;

    @Override
    public void onReceive(Context context, Intent intent) {
        SAWeatherApp.init(context);
        try {
            mCtx = context;
            String act = intent.getAction();
            SLog.d("", "onReceive] action=" + act);
            // Read once here; only the locale-change condition below uses it.
            String cp_type = DeviceUtil.getCPType();

            // The action checks are not one chain: the first three ifs run independently, and a
            // notification action that does not return still falls into the else-if chain starting
            // at SEND_INFO_TO_CLOCK.
            if(act != null) {
                //If the wearable disconnects, forward it as an internal broadcast
                if("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED".equals(act)) {
                    Intent disconnectedIntent =
                            new Intent("com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL");
                    // Restricted to this app's own package, so only its own receivers get the
                    // forwarded event.
                    disconnectedIntent.setPackage(context.getPackageName());
                    context.sendBroadcast(disconnectedIntent);
                }
                if ("com.samsung.accessory.saweather.launch.weathersetting".equals(act)) {
                    BroadcastIntentUtil.launchSearch(context);
                }
                // When DeviceUtil.isGearFit is true the call returns at once. Only senders whose
                // package name contains weather or daemon are handled, other senders end the call,
                // and an intent without the extra records nothing.
                if ("com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM".equals(act)
                        || "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM".equals(act)) {
                    if(DeviceUtil.isGearFit(context)) {
                        return;
                    }
                    String noti_from_packagename;
                    if (intent.hasExtra("NOTIFICATION_PACKAGE_NAME")) {
                        noti_from_packagename = intent.getStringExtra("NOTIFICATION_PACKAGE_NAME");
                        if (noti_from_packagename.contains("weather") || noti_from_packagename.contains("daemon")) {
                            // CHECK records NOTIFY_REMOVE and, if SAP is not running, starts the
                            // service and returns; ALERT records NOTIFY_ADD.
                            if ("com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM".equals(act)) {
                                setNotificationType(context, NOTIFY_REMOVE);
                                if (!SAWeather_Util.getIsRunningSAP()) {
                                    startBackService(context, false, true);
                                    return;
                                }
                            } else {
                                setNotificationType(context, NOTIFY_ADD);
                            }
                        } else {
                            return;
                        }
                    }
                }
                if ("com.samsung.accessory.saweather.SEND_INFO_TO_CLOCK".equals(act)) {
                    long mReceiveTime = System.currentTimeMillis();
                    SLog.d("", "onReceive] receive time : " + mReceiveTime);
                    // When SAP is not running, the service is started and no JSON is built here;
                    // otherwise the pending timer is cancelled and the data is sent directly.
                    if (!SAWeather_Util.getIsRunningSAP()) {
                      startBackService(context, false, true);
                    } else {
                        //SA을 통해 데이터 전송
                        SAWeather_BackService.cancelTimer();
                        DBRetriever cp = DBRetriever.getInstance(mCtx);
                        if(cp == null) {
                            return;
                        }

                        SLog.d("", "onReceive] running SAP process");
                        ArrayList<WeatherInfo> data = null;

                        // In that case only the city under the key cityId:current is sent, and
                        // data stays null if that city is missing.
                        if (DeviceUtil.isGearFit(mCtx)) {//Gear fit does not care locations
                            WeatherInfo currentCity = cp.getCity("cityId:current", false);

                            if (currentCity != null) {
                                data = new ArrayList<WeatherInfo>();
                                data.add(currentCity);
                            }
                        } else {
                            data = (ArrayList<WeatherInfo>) cp.getCities(false);
                        }
                        SettingInfo settingInfo = cp.getSettingInfo();

                        int noti_type = WeatherSharedPreferences.getNotification(context);
                        long noti_change_time = WeatherSharedPreferences.getNotificationTime(context);
                        long noti_cur_time = System.currentTimeMillis();
                        long diff = noti_cur_time - noti_change_time;

                        // A NOTIFY_ADD is reported only within 5 minutes of being set, and a zero
                        // or negative diff also clears it. Set at T, it is kept when read at
                        // T+120,000 ms and becomes NONE at T+360,000 ms. NOTIFY_REMOVE passes
                        // through in every case.
                        if((diff <= 0) || (diff >= NOTIFY_AVAILABLE_INTERVAL)) {	// 5min
                            if(noti_type == NOTIFY_ADD) noti_type = NOTIFY_NONE;
                        }
                        // Resets the stored type after reading it, so a recorded type reaches one
                        // request only.
                        setNotificationType(context, NOTIFY_NONE);

                        JSONObject sendResponseJSon = null;
                        // Without settings an empty-data JSON is sent; with settings but no
                        // cities, an empty list is sent along with the settings.
                        if ((data != null) && (settingInfo != null)) {
                            SLog.d("", "onReceive] send data is not null");
                            sendResponseJSon = new SAWeather_JsonUtil().toJSON(context, data, settingInfo, noti_type);
                        } else {
                            SLog.e("", "onReceive] send data is null");
                            if(settingInfo == null) {
                                sendResponseJSon  = new SAWeather_JsonUtil().emptyDataToJSON(context);
                            } else {
                                data = new ArrayList<WeatherInfo>();
                                sendResponseJSon  = new SAWeather_JsonUtil().toJSON(context, data, settingInfo, noti_type);
                            }
                        }

                        // SAP state is checked again after the JSON is built; if it has become
                        // false, the service is started and this JSON is not sent.
                        if (!SAWeather_Util.getIsRunningSAP()) {
                            SLog.e("", "onReceive] running SAP = false");
                            startBackService(context, false, true);
                        } else {
                            SLog.e("", "onReceive] running SAP = true");
                            SAWeather_BackService.sendToConsumer(sendResponseJSon);
                        }
                    }
                } else if(act.equals("com.samsung.accessory.saweather.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK")) {
                    long mReceiveTime = System.currentTimeMillis();
                    SLog.d("", "onReceive] receive time : " + mReceiveTime + ", start Backend Service for success state !!");

                    if (!SAWeather_Util.getIsRunningSAP()) {
                        SLog.e("", "onReceive] running SAP = false");
                        startBackService(context, true, true);
                    } else {
                        SLog.e("", "onReceive] send error data");
                        JSONObject errorResponse = new SAWeather_JsonUtil().toJSON(context);
                        SAWeather_BackService.sendToConsumer(errorResponse);
                    }
                } else if(act.equals("com.samsung.accessory.saweather.UPDATE_BY_GEAR") || act.equals("com.samsung.accessory.saweather.action.SAWEATHER_AUTO_REFRESH")
                    || ((act.equals(Intent.ACTION_LOCALE_CHANGED)) && ("KOR".equals(cp_type) || ("ACC".equals(cp_type) && (RetrieverUtil.getDaemonDivision(mCtx) == null))))) {
                    int gearVersion = SAWeatherApp.getWeatherWidgetGearMode(context);
                    // An external refresh runs only when getWeatherWidgetGearMode is at least 1
                    // and checkOOSInternal is false; any other case uses the internal retriever.
                    if( (gearVersion >= 1) && !SAWeatherApp.checkOOSInternal(context)) {
                        refreshExternal();
                    } else {
                        refresh();
                    }
                } else if (RetrieverUtil.getDaemonDivision(mCtx) != null){
                    if("com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK".equals(act)) {
                        BroadcastIntentUtil.sendBroadCastToProvider(mCtx, "com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK");
                    } else if("com.sec.android.widgetapp.ap.accuweatherdaemon.action.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK".equals(act)) {
                        BroadcastIntentUtil.sendBroadCastErrorToProvider(mCtx);
                    }
                }
            }
        } catch(Exception E){
            E.printStackTrace();
        }
    }

    /**
     * Stores the time with the type so the SEND_INFO_TO_CLOCK branch can apply the 5-minute
     * window.
     */
    private void setNotificationType(Context context, int type) {
        WeatherSharedPreferences.setNotification(context, type);
        WeatherSharedPreferences.setNotificationTime(context, System.currentTimeMillis());
    }

    /**
     * Marks SAP as running before starting the service, so broadcasts arriving meanwhile take the
     * direct-send path. DaemonType is always RI.
     */
    private void startBackService(Context context, boolean isError, boolean sendToConsumer) {
        SLog.d("", "onReceive] start Backend Service for success state !! ");
        SAWeather_Util.setIsRunningSAP(true);
        Intent startserviceIntent = new Intent(context, SAWeather_BackService.class);
        startserviceIntent.putExtra("isError", isError);
        startserviceIntent.putExtra("sendtoconsumer", sendToConsumer);
        startserviceIntent.putExtra("DaemonType", "RI");
        ServiceHelper.startService(context, startserviceIntent);
    }

    /**
     * Registers mRefreshListener before calling refresh so the response has a receiver; the
     * listener unregisters itself.
     */
    private void refresh(){
        SLog.d("","refresh] start!!!");
        mFP = InternalNetworkRetriever.getInstance(mCtx);
        mFP.registerCallback(mRefreshListener);
        mFP.refresh();
    }

    private void refreshExternal() {
        final ExternalNetworkRetriever externalNetworkRetriever = ExternalNetworkRetriever.getInstance(mCtx);
        // Refreshes once the service connects and then unbinds right away; a disconnect is
        // ignored.
        externalNetworkRetriever.bind(new ExternalNetworkRetriever.IWeatherServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IWeatherDataService service) {
                SLog.d("", "refresh] onServiceConnected!!!");
                externalNetworkRetriever.refresh();
                externalNetworkRetriever.unbind(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {}
        });
    }

    /**
     * Registered by refresh on mFP. It unregisters on error, on a missing DBRetriever and after
     * handling a REFRESH response; a response of any other type leaves it registered.
     */
    private IWeatherCallback.Stub mRefreshListener = new IWeatherCallback.Stub() {
        @Override
        public WeatherCallbackFilter getFilter() throws RemoteException {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            // Asks for REFRESH responses only.
            filter.addType(WeatherDataServiceConstant.TYPE.REFRESH);
            return filter;
        }

        @Override
        public void onResponse(Bundle resultBundle) throws RemoteException {
            RetrieverData data = new RetrieverData(resultBundle);
            final int mRequestType = data.getType();
            // Compared by ordinal because RetrieverData carries the type as an int.
            if(WeatherDataServiceConstant.TYPE.REFRESH.ordinal() == mRequestType) {
                try {
                    SLog.d("", "refresh] success!!!");
                    DBRetriever cp = DBRetriever.getInstance(mCtx);
                    if(cp == null) {
                        mFP.unregisterCallback(mRefreshListener);
                        return;
                    }
                    List<WeatherInfo> weatherList = cp.getCities(false);
                    SettingInfo settingInfo = cp.getSettingInfo();
                    // Unlike the clock request, no notification type is passed here.
                    JSONObject sendResponseJSon = new SAWeather_JsonUtil().toJSON(mCtx, (ArrayList<WeatherInfo>) weatherList, settingInfo);
                    SAWeather_BackService.sendToConsumer(sendResponseJSon);

                    // After sending, providers and widgets are told to update through
                    // SAWeather_Util.
                    Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE");
                    SAWeather_Util.sendBroadcastToProviderAndWidget(mCtx, intent);
                } catch(Exception e) {
                    // On failure the back service connection is closed, and the callback is still
                    // unregistered below.
                    SAWeather_BackService.closeConnection();
                    SLog.e("", "refresh] Exception : " + e.getMessage());
                    e.printStackTrace();
                }
                mFP.unregisterCallback(mRefreshListener);

            }
        }

        @Override
        public void onError(String error, Bundle resultBundle) throws RemoteException {
            mFP.unregisterCallback(mRefreshListener);
        }
    };
}
