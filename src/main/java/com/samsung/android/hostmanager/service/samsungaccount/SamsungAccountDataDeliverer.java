/*
 * Delivers the Samsung account token data and the remote (3G) connection setting to three
 * destinations: the account on the wearable connection manager (SAP), a secure JSON message to the
 * watch (WMS), and the SCS preference of the connection manager (CM). Both entry points first ask
 * checkCountryCodeNeeded whether a country code must be fetched. If so, a daemon CountryCodeThread
 * resolves it, stores it and calls sendTokenProcess later; otherwise sendTokenProcess runs at once
 * on the caller's thread. The encrypted "scs_pref_HM" preferences hold the shared state: the
 * stored country code, the found flag, the server-registration flag and the SCS failure flag.
 */
package com.samsung.android.hostmanager.service.samsungaccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connectionmanager.iface.ScmWearableDevice;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;

import java.util.Locale;

import org.json.JSONObject;

public class SamsungAccountDataDeliverer {
    /**
     * Set to true only when the user-profile lookup returns a country code; codes from the network
     * or locale fallbacks leave it false, so the lookup is tried again on a later call.
     */
    private static final String HM_PREF_IS_CC_FOUND = "is_cc_found";
    public static final String TAG = "SA::" + "SamsungAccountDataDeliverer";
    /**
     * Written as true right after the registration thread is started, so sendTokenToSAPnWMSnCM
     * starts registration at most once while this preference is kept.
     */
    private static final String KEY_VALUE_DEVICE_REGISTER_TO_SERVER = "isRegisteredToServer";

    /**
     * Sends nothing unless forced or the 3G setting is on; destinations then run in the order WMS,
     * SAP, CM. CM gets the value read here, so a forced call with the setting off pushes false to
     * CM.
     */
    public static void sendTokenProcess(boolean bForce, boolean toSAP, boolean toWMS, boolean toCM) {
        boolean is3GConnectionEnabled = RemoteConnSettingManager.getThreeGSettingValue();

        HMLog.i(TAG, "sendTokenProcess() starts" +
                ", forced : " + bForce +
                " is3GConnectionEnabled : " + is3GConnectionEnabled);

        if (bForce || is3GConnectionEnabled) {
            if (toWMS) {
                send3GConnectionSettingToWMS();
            }
            if (toSAP) {
                send3GConnectionSettingToSAP();
            }
            if (toCM) {
                send3GConnectionSettingToCM(is3GConnectionEnabled);
            }
        }
    }

    /**
     * Returns true only when a lookup thread was started; the caller must then skip its own send,
     * because the thread calls sendTokenProcess with the same flags once the code is stored.
     * Samsung devices always get false.
     */
    public static boolean checkCountryCodeNeeded(boolean bForce, boolean toSAP, boolean toWMS, boolean toCM) {
        // get country code value from preference
        boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();

        if (!isSamsungDevice) {
            Context inContext;
            inContext = HMApplication.getAppContext();
            SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(inContext)
                    .getSharedPreferences("scs_pref_HM",
                            Context.MODE_PRIVATE);

            String storedCC = pref.getString(SamsungAccountData.PrefKeyList.CC.toString(), "");
            String accessToken = pref.getString(SamsungAccountData.PrefKeyList.ACCESS_TOKEN.toString(), "");
            String apiServerUrl = pref.getString(SamsungAccountData.PrefKeyList.API_SERVER_URL.toString(), "");
            String userID = pref.getString(SamsungAccountData.PrefKeyList.USERID.toString(), "");

            boolean bFound = pref.getBoolean(HM_PREF_IS_CC_FOUND, false);

            HMLog.i(TAG, "checkCountryCodeNeeded() cc : " + storedCC +
                    ", bFound : " + bFound);

            // Either condition starts the lookup, so a stored code that came from a fallback, with
            // the flag still false, is fetched again.
            if (TextUtils.isEmpty(storedCC) || !bFound) {
                // The token, API URL and user ID read above are handed to the thread so it can
                // query the profile without reading the preferences again.
                CountryCodeThread ccThread = new CountryCodeThread(bForce, toSAP, toWMS, toCM,
                        accessToken, apiServerUrl, userID);
                ccThread.start();
                return true;
            }
        }

        return false;
    }

    public static void forceSendTokenToSAPnWMSnCM(boolean toSAP, boolean toWMS, boolean toCM) {
        HMLog.i(TAG, "forceSendTokenToSAPnWMSnCM() toSAP " + toSAP + ", toWMS " + toWMS + ", toCM " + toCM);

        // The forced path skips the device registration that the non-forced entry point performs.
        if (!checkCountryCodeNeeded(true, toSAP, toWMS, toCM)) {
            sendTokenProcess(true, toSAP, toWMS, toCM);
        }
    }

    public static void sendTokenToSAPnWMSnCM(boolean toSAP, boolean toWMS, boolean toCM) {
        HMLog.i(TAG, "sendTokenToSAPnWMSnCM() toSAP " + toSAP + ", toWMS " + toWMS + ", toCM " + toCM);

        if (!checkCountryCodeNeeded(false, toSAP, toWMS, toCM)) {
            sendTokenProcess(false, toSAP, toWMS, toCM);
        }

        Context inContext = HMApplication.getAppContext();

        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(inContext)
                .getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);

        // The flag is written without waiting for the thread's result, so a failed registration is
        // not retried by this method.
        if (!prefs.getBoolean(KEY_VALUE_DEVICE_REGISTER_TO_SERVER, false)) {
            Thread registerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    SADeviceRegister.registerDeviceToSAServer();
                }
            }, "THR:SamsungAccountController");
            registerThread.start();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(KEY_VALUE_DEVICE_REGISTER_TO_SERVER, true);
            editor.apply();
        }
    }

    /**
     * Pushes the account to the connection manager, then checks whether an earlier SCS connection
     * failure was recorded and, if so, asks the host manager to reconnect the connected Gear.
     */
    public static void send3GConnectionSettingToSAP() {
        // set account to SAP
        HMApplication.getWearableConnectionMgr().setAccount();

        //check if SAP connection has failed
        boolean scs_account_fail = false;
        Context inContext = HMApplication.getAppContext();

        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(inContext)
                .getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);

        scs_account_fail = prefs.getBoolean("scs_account_fail", false);
        SamsungAccountController.getInstance().sendTestModeLog("sendTokenProcess() accountFail : " + scs_account_fail);

        if (scs_account_fail) {
            String address = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            try {
                // The value 10 is passed through to manageConnectionInfo as the action for the
                // connected Gear's address.
                IUHostManager.getInstance().manageConnectionInfo(address, 10);
                HMLog.e(TAG, "sendTokenProcess() refresh token after SCS connection failed from SAP, SCS connect again");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The clear is outside the try, so the failure flag is reset even when the remote call
            // throws.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("scs_account_fail", false);
            editor.apply();
        }
    }

    /**
     * Needs a connected Gear address; with none, it logs and returns without touching the SCS
     * preference. The proxy device is built from the Bluetooth address alone.
     */
    public static void send3GConnectionSettingToCM(boolean is3GConnectionEnabled) {
        HMLog.d(TAG, "send3GConnectionSettingToCM()starts...");
        ScmWearableDevice.Builder builder = new ScmWearableDevice.Builder();
        String address = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(address == null) {
            HMLog.e(TAG, "SCS::forceSendTokenToSAPnWMSnCM() toCM FAILED TO SEND: btaddress = null");
            return;
        }
        builder.setBTAddress(address);
        ScmWearableDevice proxy_device = builder.build();
        HMLog.d(TAG, "SCS::forceSendTokenToSAPnWMSnCM() device = " + proxy_device + ", is3GConnectionEnalbed="+is3GConnectionEnabled);
        if (proxy_device != null) {
            HMApplication.getWearableConnectionMgr().setScsPreference(proxy_device, is3GConnectionEnabled);
        } else {
            HMLog.e(TAG, "SCS::forceSendTokenToSAPnWMSnCM() toCM FAILED TO SEND: proxy device = " + proxy_device);
        }
    }

    /**
     * Builds an MGR_3G_CONNECTION_SETTING_REQ message from the HM and WMS account data and sends
     * it as a secure message. Nothing is sent on a Samsung device that is not signed in, or when
     * either account record cannot be built from preferences.
     */
    public static void send3GConnectionSettingToWMS() {
        // send 3G access setting to WMS
        String address = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        // Re-reads the setting instead of taking it as a parameter, so the message carries the
        // current value.
        boolean is3GConnectionEnabled = RemoteConnSettingManager.getThreeGSettingValue();

        JSONObject jsonObject = null;

        if (!SharedCommonUtils.isSamsungDevice() || SamsungAccountUtils.isSignedIn(HMApplication.getAppContext())) {
            SamsungAccountData HMData = SamsungAccountData.createSADataFromPref(HMApplication.getAppContext(), SARequestAppInfo.SERVICE_ID.HM);
            SamsungAccountData WMSData = SamsungAccountData.createSADataFromPref(HMApplication.getAppContext(), SARequestAppInfo.SERVICE_ID.WMS);

            if (HMData != null && WMSData != null) {

                HMLog.i(TAG, "send3GConnectionSettingToWMS()HMData : " + HMData.toString());
                HMLog.i(TAG, "send3GConnectionSettingToWMS()WMSData : " + WMSData.toString());

                String mccFromSAP = HMData.get(SamsungAccountData.PrefKeyList.MCC);

                // Defaults that are sent when parsing fails: mcc stays -1 unless the stored value
                // is exactly three characters, so "450" gives 450 and "45" gives -1. mnc stays 0
                // if getMNC throws IndexOutOfBoundsException.
                int mcc = -1;
                int mnc = 0;

                try {
                    if (mccFromSAP.trim().length() == 3) {
                        mcc = Integer.parseInt(mccFromSAP);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try {
                    mnc = Integer.parseInt(SharedCommonUtils.getMNC(HMApplication.getAppContext()));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }


                HMLog.i(TAG, "send3GConnectionSettingToWMS()mcc : " + mcc
                 + " mnc : " + mnc);

                // A watch that reports the "support.samsung.account" feature gets only the HM
                // account fields, with every WMS field sent as an empty string. Other watches also
                // get the WMS user ID, tokens, country code and server URLs.
                if (StatusUtils.isSupportFeatureWearable(address, "support.samsung.account")) {
                    jsonObject = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_3G_CONNECTION_SETTING_REQ,
                            address,
                            is3GConnectionEnabled,
                            HMData.get(SamsungAccountData.PrefKeyList.USERID),
                            "YOUR_HM_APP_ID",
                            HMData.get(SamsungAccountData.PrefKeyList.LOGINID),
                            HMData.get(SamsungAccountData.PrefKeyList.ACCESS_TOKEN),
                            HMData.get(SamsungAccountData.PrefKeyList.CC),
                            mcc,
                            mnc,
                            HMData.get(SamsungAccountData.PrefKeyList.REFRESH_TOKEN),
                            "YOUR_HM_CLIENT_SECRET",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "");
                } else {
                    jsonObject = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_3G_CONNECTION_SETTING_REQ,
                            address,
                            is3GConnectionEnabled,
                            HMData.get(SamsungAccountData.PrefKeyList.USERID),
                            "YOUR_HM_APP_ID",
                            HMData.get(SamsungAccountData.PrefKeyList.LOGINID),
                            HMData.get(SamsungAccountData.PrefKeyList.ACCESS_TOKEN),
                            HMData.get(SamsungAccountData.PrefKeyList.CC),
                            mcc,
                            mnc,
                            HMData.get(SamsungAccountData.PrefKeyList.REFRESH_TOKEN),
                            "YOUR_HM_CLIENT_SECRET",
                            WMSData.get(SamsungAccountData.PrefKeyList.USERID),
                            "YOUR_WMS_APP_ID",
                            WMSData.get(SamsungAccountData.PrefKeyList.LOGINID),
                            WMSData.get(SamsungAccountData.PrefKeyList.ACCESS_TOKEN),
                            WMSData.get(SamsungAccountData.PrefKeyList.CC),
                            mcc,
                            WMSData.get(SamsungAccountData.PrefKeyList.REFRESH_TOKEN),
                            "YOUR_WMS_CLIENT_SECRET",
                            WMSData.get(SamsungAccountData.PrefKeyList.API_SERVER_URL),
                            WMSData.get(SamsungAccountData.PrefKeyList.AUTH_SERVER_URL));
                }

                // jsonObject is non-null only if JSONUtil built a message, so a failed build sends
                // nothing.
                if (jsonObject != null) {
                    JSONSender.getInstance().sendSecureMessage(jsonObject.toString());
                }
            }

        }
    }

    /**
     * Resolves the country code off the caller's thread, then replays sendTokenProcess with the
     * flags captured at creation. As a daemon thread it does not keep the process alive.
     */
    private static class CountryCodeThread extends Thread {
        String mToken;
        String mApiUrl;
        String mGuid;
        boolean mForced;
        boolean mToSAP;
        boolean mToWMS;
        boolean mToCM;

        public CountryCodeThread(boolean forced, boolean toSAP, boolean toWMS, boolean toCM,
                                 String token, String url, String guid) {
            mToken = token;
            mApiUrl = url;
            mGuid = guid;
            mForced = forced;
            mToSAP = toSAP;
            mToWMS = toWMS;
            mToCM = toCM;
            this.setDaemon(true);
        }

        @Override
        public void run() {
            HMLog.d(TAG, "CountryCodeThread.run() starts...");
            String cc = null;

            // Any exception from the profile lookup is logged and treated the same as an empty
            // result, moving on to the fallbacks.
            try {
                cc = SamsungAccountUtils.getUserProfileInfo(mToken, mApiUrl, mGuid,
                        "countryCode");
            } catch (Exception e) {
                HMLog.d(TAG, e.getMessage());
            }

            Context inContext = HMApplication.getAppContext();
            // Fallback order is profile, then network country, then default locale. Only a profile
            // result sets the found flag, so fallback codes are treated as provisional.
            if (TextUtils.isEmpty(cc)) {
                TelephonyManager tm = (TelephonyManager) inContext.getSystemService(Context.TELEPHONY_SERVICE);

                // get country code from the network
                String ccFromSIM = tm.getNetworkCountryIso();

                if (!TextUtils.isEmpty(ccFromSIM)) {
                    // The network gives a two-letter ISO code, which the Locale turns into the
                    // three-letter form, for example "us" to "USA", matching the profile format.
                    cc = new Locale("", ccFromSIM).getISO3Country();
                } else {
                    HMLog.d(TAG, "CountryCodeThread.run() can't get the country code using TelephonyManager, use locales");
                    cc = Locale.getDefault().getISO3Country();
                }
            } else {
                SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(inContext)
                        .getSharedPreferences("scs_pref_HM",
                                Context.MODE_PRIVATE).edit();
                editor.putBoolean(HM_PREF_IS_CC_FOUND, true);
                editor.apply();
            }

            HMLog.d(TAG, "CountryCodeThread.run() cc : " + cc + " update data to HM preference");

            // The same code is written to both the HM and WMS records before sending, so the WMS
            // message built next reads the new value.
            SamsungAccountData.updateDataToPreference(HMApplication.getAppContext(), SARequestAppInfo.SERVICE_ID.HM, SamsungAccountData.PrefKeyList.CC, cc);
            SamsungAccountData.updateDataToPreference(HMApplication.getAppContext(), SARequestAppInfo.SERVICE_ID.WMS, SamsungAccountData.PrefKeyList.CC, cc);
            // This runs on the worker thread, so delivery happens here instead of on the thread
            // that called the entry point.
            SamsungAccountDataDeliverer.sendTokenProcess(mForced, mToSAP, mToWMS, mToCM);
        }
    }
}
