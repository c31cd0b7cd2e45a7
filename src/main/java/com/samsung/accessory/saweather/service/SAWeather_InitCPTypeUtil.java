/*
 * Works out the initial weather content-provider (CP) type by binding to the HostManager service
 * and reading the connected wearable's details. initCpType registers INIT_CP_LISTENER on the
 * singleton SAWeather_IUHostManager and then binds. When the connection arrives, the client stores
 * the consumer weather app versions, fetches the first wearable's DeviceInfo and hands it to the
 * listener. On a Samsung phone the listener takes the type from installed daemon packages and
 * adjusts it to the network version. Otherwise, or when nothing is found, it maps the wearable
 * sales code through HMConstants, starting from TWC. Finally it persists the type, initializes the
 * app and unbinds.
 */
package com.samsung.accessory.saweather.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.accessory.saweather.SAWeatherApp;
import com.samsung.accessory.saweather.common.SAWeatherSharedPreferences;
import com.samsung.accessory.saweather.common.SAWeather_Util;
import com.samsung.accessory.saweather.convertdb.ConvertUpgradeDBHelper;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;

import java.util.List;

/**
 * Determines the initial CP type once the HostManager service is connected.
 */
class SAWeather_InitCPTypeUtil {
    private static final String DEFAULT_CPTYPE = "TWC";

    /**
     * The listener must be registered before binding, because onServiceConnected reads it at
     * connection time. The CP type is settled asynchronously, after this method has returned.
     */
    public static void initCpType(Context context) {
        SAWeather_IUHostManager mHMClient = SAWeather_IUHostManager.getInstance(context);
        mHMClient.registerListener(INIT_CP_LISTENER);
        mHMClient.bindService();
    }

    /**
     * Each row pairs a package name with a CP code. getCPTypeUsingDaemon scans the rows in order
     * and the first installed package wins, so an earlier row takes priority over a later one.
     */
    private static final String [][] DAEMON_CP_LIST = {
        {"com.sec.android.widgetapp.ap.hero.accuweather", "ACC"},
        {"com.sec.android.widgetapp.ap.hero.cmaweather", "CMA"},
        {"com.sec.android.widgetapp.ap.hero.kweather", "KOR"},
        {"com.sec.android.widgetapp.ap.hero.weathernewsjp", "JPN"}
    };

    /**
     * Called once the binder is obtained and device info has been queried. deviceInfo is null when
     * no wearable was listed or the remote calls failed.
     */
    private static final SAWeather_IUHostManager.OnPostConnectedListener INIT_CP_LISTENER =
            new SAWeather_IUHostManager.OnPostConnectedListener() {
        @Override
        public void onPostConnected(Context context, DeviceInfo deviceInfo) {
            String wearableSalesCode = "";
            boolean deviceSetting = false;
            String cpType = null;

            // Without device info the sales code stays empty and matches no entry in
            // HMConstants.SALES_CODES later.
            if (deviceInfo != null) {
                wearableSalesCode = deviceInfo.getSalesCode();
                DeviceUtil.setWearableSalesCode(wearableSalesCode);
            }

            // deviceSetting marks a Samsung phone, but a null daemon result still sends this path
            // to the sales-code fallback below.
            if (DeviceUtil.isSamsungDevice(context)) {
                deviceSetting = true;
                cpType = getCPTypeUsingDaemon(context);
                SLog.d("", "INIT_CP_LISTENER] Samsung Using V"+(SAWeather_Util.isUsingNetworkV1() ? "1" : "2"));

                // Daemon codes are remapped to suit the network version. For example, a daemon CMA
                // on V2 becomes WCN when Bixby is supported and HUA otherwise, and a daemon HUA on
                // V1 becomes CMA. Codes such as ACC, KOR, JPN or a value read from the daemon DB
                // pass through unchanged.
                if (HMConstants.CP_LIST_NET_V1[0].equals(cpType)) {
                    if(!SAWeather_Util.isUsingNetworkV1()) {
                        if(DeviceUtil.supportBixby()) {
                            cpType = "WCN";
                        } else {
                            cpType = "HUA";
                        }
                    }
                } else if (HMConstants.CP_LIST_NET_V2[0].equals(cpType)) {
                    if(SAWeather_Util.isUsingNetworkV1()) {
                        cpType = "CMA";
                    }
                }
                SLog.d("", "INIT_CP_LISTENER] Samsung cpType="+cpType);
            }

            // This is the fallback for non-Samsung phones or when no daemon type was found.
            // Seeding with TWC means an unmatched sales code leaves TWC in place.
            if (!deviceSetting || cpType == null) {
                DeviceUtil.setFakeCPType("TWC");
                wearableSalesCode = "";
                if (deviceInfo != null) {
                    wearableSalesCode = deviceInfo.getSalesCode();
                    SAWeatherSharedPreferences.setInitConsumerCsc(context, wearableSalesCode);
                }
                SLog.d("", "WerableSalesCode : " + wearableSalesCode);

                // The row index i of SALES_CODES selects the same index in the CP lists. For
                // example, "KTC" is found in row 1 and gives KOR on either version, while "chc"
                // matches row 0 (the comparison ignores case) and gives CMA on V1 or HUA on V2.
                // The labeled break stops at the first match.
                outerloop:
                for (int i = 0; i < HMConstants.SALES_CODES.length; i++) {
                    for (int j = 0; j < HMConstants.SALES_CODES[i].length; j++) {
                        if (wearableSalesCode.equalsIgnoreCase(HMConstants.SALES_CODES[i][j])) {
                            if (SAWeather_Util.isUsingNetworkV1()) {
                                SLog.d("",
                                        "initAppFeatureWearable] nonSamsungDevice CPType using wearable sales code"
                                                + " : CpType : " + HMConstants.CP_LIST_NET_V1[i]);
                                DeviceUtil.setFakeCPType(HMConstants.CP_LIST_NET_V1[i]);
                            } else {
                                SLog.d("",
                                        "initAppFeatureWearable] nonSamsungDevice CPType using wearable sales code"
                                                + " : CpType : " + HMConstants.CP_LIST_NET_V2[i]);
                                DeviceUtil.setFakeCPType(HMConstants.CP_LIST_NET_V2[i]);
                            }
                            break outerloop;
                        }
                    }
                }
                SLog.d("", "initAppFeatureWearable] need to upgrade DB");
                // On this path the DB upgrade always runs, whereas the Samsung path below upgrades
                // only when getDaemonDivision returns null.
                ConvertUpgradeDBHelper.upgradeDB(context);
            } else {
                DeviceUtil.setFakeCPType(cpType);
                SLog.d("", "INIT_CP_LISTENER] SamsungDevice CPTypeUsing Daemon : cpType="+cpType);

                String preVersion = RetrieverUtil.getDaemonDivision(context);
                if (preVersion == null) {
                    SLog.d("", "INIT_CP_LISTENER] need to upgrade DB");
                    ConvertUpgradeDBHelper.upgradeDB(context);
                }
            }
            
            // The value stored is whatever DeviceUtil.getCPType reports after the setFakeCPType
            // calls above. The binding is released once the type has been settled.
            SAWeatherSharedPreferences.setInitCpType(context, DeviceUtil.getCPType());
            SAWeatherApp.init(context);
            SAWeather_IUHostManager mHMClient = SAWeather_IUHostManager.getInstance(context);
            mHMClient.unbindService();
        }
    };

    /**
     * Returns the code of the first installed daemon in DAEMON_CP_LIST. Failing that, if
     * com.sec.android.daemonapp is installed, it prefers the initial CP type from that app's
     * settings DB (only when the receiver DB version is at least 35), and otherwise uses
     * DeviceUtil.getCPType. If nothing is found it returns null.
     */
    private static String getCPTypeUsingDaemon(Context context) {
        String cpType = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo info;
        int i;
        for (i = 0; i < DAEMON_CP_LIST.length; i ++) {
            try {
                // A missing package throws NameNotFoundException, which is caught per row so the
                // loop moves on to the next entry.
                info = pm.getPackageInfo(DAEMON_CP_LIST[i][0], PackageManager.GET_META_DATA);
                if (info != null) {
                    SLog.d("","getCPTypeUsingDaemon] "+DAEMON_CP_LIST[i][1]);
                    cpType = DAEMON_CP_LIST[i][1];
                    break;
                }
            } catch (PackageManager.NameNotFoundException ex) {
                SLog.d("","getCPTypeUsingDaemon] NameNotFoundException > "+ex.getLocalizedMessage());
            }
        }
        if (cpType == null) {
            try {
                info = pm.getPackageInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA);
                SLog.d("", "getCPTypeUsingDaemon] ONE PACKAGE exist="+info);
                if (info != null) {
                    try {
                        // Any exception from reading the config or the DB is swallowed, and
                        // control falls through to DeviceUtil.getCPType.
                        if (WeatherSDKCommon.getConfig().getContentResolverReceiverDBVersion() >= 35) {
                            DBRetriever retriever = DBRetriever.getInstance(context);
                            if (retriever != null) {
                                SettingInfo setInfo = retriever.getSettingInfo();
                                if (setInfo != null) {
                                    cpType = setInfo.getInitialCpType();
                                    if (cpType != null) {
                                        SLog.d("", "Daemon has init db cptype column, so we'll use this. initDBCPType : "+cpType);
                                        return cpType;
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        SLog.d("", "getCPTypeUsingDaemon] DB Exception..");
                    }
                    // Also reached when the DB version is below 35 or when the retriever, the
                    // settings or the initial type is null.
                    cpType = DeviceUtil.getCPType();
                    SLog.d("", "getCPTypeUsingDaemon] com.sec.android.daemonapp, cpType="+cpType);
                    return cpType;
                }
            } catch (PackageManager.NameNotFoundException ex) {
                SLog.d("","getCPTypeUsingDaemon] NameNotFoundException > "+ex.getLocalizedMessage());
            }
        }
        if (cpType == null) {
            SLog.d("","getCPTypeUsingDaemon] not found cp type, return default cp type ACCU");
        }
        return cpType;
    }

    /**
     * The rows of SALES_CODES line up by index with both CP lists. A row added to SALES_CODES
     * without matching CP entries would make the lookup index past the end of those arrays and
     * throw.
     */
    private static class HMConstants {
        public static final String[] SALES_CODE_EUR = { "BTU", "XEF" };
        public static final String[] SALES_CODE_USA = { "ATT", "XAR", "SPR", "TMB", "VZW" };
        public static final String[] SALES_CODE_CHN = { "CHC" };
        public static final String[] SALES_CODE_KOR = { "SKC", "SKO", "KOO", "K01", "KTC", "KTO", "LUC", "LUO" };

        public static final String[][] SALES_CODES = { SALES_CODE_CHN, SALES_CODE_KOR };

        public static final String[] CP_LIST_NET_V1 = { "CMA", "KOR" };
        public static final String[] CP_LIST_NET_V2 = { "HUA", "KOR" };
    }

    /**
     * Singleton client for the HostManager binding. The binder lives in a static field, while the
     * bound flag, the listener and the last wearable info are per-instance state shared with the
     * connection callbacks.
     */
    private static class SAWeather_IUHostManager {
        private static SAWeather_IUHostManager instance = null;
        private static final String CONSUMER_WETHER_PACKAGE = "com.samsung.weather";
        private static IUHostManagerInterface mIUHostManager = null;
        private boolean mIsBound = false;
        private Context mContext = null;

        private OnPostConnectedListener mOnConnectedListener = null;
        private DeviceInfo mWearableInfo = null;

        private SAWeather_IUHostManager(Context context) {
            SLog.d("","SAWeather_DeviceCheck] calling constructor register listener of Manager");
            mContext = context;
        }

        /**
         * Synchronized so that concurrent first calls create only one instance. The context from
         * the first call is kept for all later calls.
         */
        public synchronized static SAWeather_IUHostManager getInstance(Context context) {
            if (instance == null) {
                instance = new SAWeather_IUHostManager(context);
            }
            return instance;
        }

        public void registerListener(OnPostConnectedListener target) {
            mOnConnectedListener = target;
        }

        /**
         * The intent is restricted to this app's own package. A rebind is skipped only when
         * already bound and a binder is present. mIsBound takes bindService's return value, which
         * is false when the binding could not be started.
         */
        public void bindService() {
            Intent intent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
            intent.setPackage(mContext.getPackageName());

            SLog.d("", "bindService] mIsBound = " + mIsBound);
            if (mIsBound == true && mIUHostManager != null) {
                return;
            }

            SLog.d("", "bindService] do bind service");
            mIsBound = mContext.bindService(intent, mHMServiceConn, Context.BIND_AUTO_CREATE);
        }

        /**
         * The flag is cleared before unbinding, so it stays false even if unbindService throws.
         * Any such exception is only logged.
         */
        public void unbindService() {
            SLog.d("", "unbindService] unbind called");
            if (mIsBound && mContext != null) {
                try {
                    mIsBound = false;
                    SLog.d("", "unbindService] do unbind");
                    mContext.unbindService(mHMServiceConn);
                } catch (Exception e) {
                    String erroMsg = e.getMessage();
                    SLog.d("", "unbindService] " + erroMsg);
                }
            }
        }

        /**
         * On connect, the steps run in order: store the app versions, query device info, then
         * notify the listener, so the listener sees the mWearableInfo just fetched. On disconnect,
         * the binder and the bound flag are cleared.
         */
        private final ServiceConnection mHMServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                SLog.d("", "mHMServiceConn_onServiceDisconnected]");
                mIUHostManager = null;
                mContext.unbindService(mHMServiceConn);
                mIsBound = false;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                SLog.d("", "mHMServiceConn_onServiceConnected]");
                mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
                initConsumerWeatherVersion(mContext);
                initConsumerDeviceInfo();
                if (mOnConnectedListener != null) {
                    mOnConnectedListener.onPostConnected(mContext, mWearableInfo);
                }
            }
        };

        /**
         * Only the first listed wearable's ID is used. When the list is null or empty, or a remote
         * call fails, mWearableInfo keeps its previous value, which is null on a fresh instance.
         */
        private void initConsumerDeviceInfo() {
            SLog.d("", "initConsumerDeviceInfo]");
            List<DeviceInfo> list = null;

            // A null binder here also resets mIsBound, so the next bindService call does not skip
            // binding.
            if (mIUHostManager == null) {
                SLog.e("", "initConsumerDeviceInfo] mIUHostManager IS NULL");
                mIsBound = false;
                return;
            }

            try {
                list = mIUHostManager.getAllWearableStatus();
            } catch (RemoteException e) {
                SLog.e("", e.getMessage(), e);
            }
            if (list == null) {
                SLog.d("", "initConsumerDeviceInfo] Unable to retrieve device list, so return");
                return;
            }

            if (list.size() > 0) {
                try {
                    mWearableInfo = mIUHostManager.getWearableStatus(list.get(0).getDeviceID());

                    if (mWearableInfo == null) {
                        SLog.d("", "initConsumerDeviceInfo] Unable to retrieve deviceInfo, so return");
                    }
                } catch (RemoteException e) {
                    SLog.e("", e.getMessage(), e);
                }
            }
        }

        /**
         * Reads the model name from one preference file, then builds a per-model file name
         * ("<model>_bnr_installed_wgt_only_app") and reads the consumer weather package's
         * appVersion and appUpdateVersion keys from it. On any exception both stored versions are
         * reset to null.
         */
        private void initConsumerWeatherVersion(Context context) {
            if (mIUHostManager == null) {
                SLog.e("", "initConsumerWeatherVersion: mIUHostManager is null");
                return;
            }

            try {
                String PREFERENCE_FILENAME = "bnr_wearableinfoforsamsungapps";
                String modelName = mIUHostManager.getPreferenceWithFilename(null, PREFERENCE_FILENAME, "MODELNAME");
                StringBuilder preferenceName = new StringBuilder();
                preferenceName.append(modelName).append("_bnr_installed_wgt_only_app");

                String appVersion = mIUHostManager.getPreferenceWithFilename(null, preferenceName.toString(), CONSUMER_WETHER_PACKAGE + "_appVersion");
                String appUpdateVersion = mIUHostManager.getPreferenceWithFilename(null, preferenceName.toString(), CONSUMER_WETHER_PACKAGE + "_appUpdateVersion");
                SAWeatherSharedPreferences.setConsumerVersion(context, appVersion);
                SAWeatherSharedPreferences.setConsumerUpdateVersion(context, appUpdateVersion);
                SLog.d("", "initConsumerWeatherVersion : " + modelName + " " + appVersion + " " + appUpdateVersion);
            } catch (Exception e) {
                SLog.d("", "initConsumerWeatherVersion Failed");
                if (context != null) {
                    SAWeatherSharedPreferences.setConsumerVersion(context, null);
                    SAWeatherSharedPreferences.setConsumerUpdateVersion(context, null);
                }
                SLog.e("", e.getMessage(), e);
            }
        }

        /**
         * Invoked after connection with the wearable info, which may be null.
         */
        interface OnPostConnectedListener {
            void onPostConnected(Context context, DeviceInfo wearableInfo);
        }
    }
}
