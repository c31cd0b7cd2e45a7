/*
 * Decides which pay status the view should show and pushes it through
 * SamsungPayStatus.View.setStatusAndData. getSamsungPayStatus first checks for an update in
 * progress and for a missing Korean install, then fetches the last transaction. For country ISO
 * "kr" it asks RequestToMobile and gets the answer on a callback that is forwarded through
 * mHandler to procesingTrasactionData. Other countries query a content provider synchronously and
 * parse the status and transaction fields from the returned URI's path segments. Connection events
 * from ConnectionManager are relayed to the view from the constructor's subscription until
 * onDestroy unsubscribes.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.service.GearPayPluginService;
import com.samsung.android.gearoplugin.service.GearPayUpdateUtils;
import com.samsung.android.gearoplugin.service.Util.AsyncExecutor;
import com.samsung.android.gearoplugin.service.galaxyapps.DownloadAndInstallServiceHelper;
import com.samsung.android.gearoplugin.service.mobilepay.RequestToMobile;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.samsungpaygearsdk.ICommonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SamsungPayPresenter implements SamsungPayStatus.Presenter {
    private static final String TAG = SamsungPayPresenter.class.getSimpleName();
    /**
     * Gates only the verbose level of the nested Log class, which is where transaction details are
     * printed.
     */
    private static final boolean DBG_LOGGING = GearPayPluginService.DBG_LOGGING;
    private SamsungPayStatus.View mView;
    private Context mContext;
    boolean isSupportBatteryUsage = false;
    private String mBTAddress;
    /**
     * Created lazily by the first Korean query and reused by later ones; a non-Korean query drops
     * it.
     */
    RequestToMobile mRTG = null;
    /**
     * Forwards connect and disconnect events straight to the view; received intents are ignored.
     */
    ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            mView.deviceConnected();
        }

        @Override
        public void onDisconnected() {
            mView.deviceDisconnected();
        }

        @Override
        public void onReceived(Intent intent) {
        }
    };
    private boolean UPSMode = false;


    /**
     * Registers itself with the view and subscribes to connection events, so onDestroy has to be
     * called to unsubscribe. Only the last five characters of the device ID are logged; for a null
     * ID, or one of five characters or fewer, only a placeholder message is logged.
     */
    public SamsungPayPresenter(SamsungPayStatus.View view, Context context) {
        mContext = context;
        mView = view;
        mView.setPresenter(this);
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        if (mBTAddress != null && mBTAddress.length() > 5)
            Log.d(TAG,"mBTAddress : ***" + mBTAddress.substring(mBTAddress.length() - 5));
        else
            Log.d(TAG,"mBTAddress : null or short length");

        // The feature is looked up for the current device ID, which may be null at this point.
        isSupportBatteryUsage = Utilities.isSupportFeatureWearable(mBTAddress,
                "support.battery.usage");
        Log.d(TAG,"isSupportBatteryUsage : " + isSupportBatteryUsage);
    }

    @Override
    public void start() {
        Log.d(TAG, "start()");
        getSamsungPayStatus();
    }

    /**
     * Unqualified Log in this file refers to this nested class. It forwards every level to
     * android.util.Log and filters only v, by DBG_LOGGING.
     */
    static class Log {
        public static void d(String tag, String s) {
            android.util.Log.d(tag, s);
        }

        public static void e(String tag, String s) {
            android.util.Log.e(tag, s);
        }

        public static void w(String tag, String s) {
            android.util.Log.w(tag, s);
        }

        public static void i(String tag, String s) {
            android.util.Log.i(tag, s);
        }

        public static void v(String tag, String s) {
            if (DBG_LOGGING) android.util.Log.v(tag, s);
        }
    }

    @Override
    public void getSamsungPayStatus() {
        String status = "";
        Log.d(TAG, "getSamsungPayStatus()");
        // onDestroy clears mContext, so a call made after it falls back to the application context
        // instead of failing on null.
        if (mContext == null) {
            Log.d(TAG, "mContext re get");
            mContext = HostManagerApplication.getAppContext();
        }
        // Mode 0 is Context.MODE_PRIVATE. The country code defaults to empty, which makes every
        // "kr" test below false.
        final SharedPreferences pref = mContext.getSharedPreferences("PrefSamsungPay", 0);
        final String countryISO = pref.getString("countryISO", "");
        String caVersionCode = Utilities.getpackageVersionCode(mContext, "com.samsung.android.samsungpay.gear");
        ArrayList<String> mobileAppsList = GearPayUpdateUtils.getExistMobileApps(mContext);

        // Order matters. An update in progress wins over everything else. Next, a Korean setup
        // missing either the CA package or every mobile app needs an install. An installed CA then
        // triggers the transaction query, and in every other case an install is needed.
        if (DownloadAndInstallServiceHelper.isUpdating(mContext)) {
            Log.d(TAG, "isUpdating is true");
            mView.setStatusAndData(SamsungPayStatus.Status.InProgress, new HashMap<String, String>());
        } else if ("kr".equalsIgnoreCase(countryISO) && ("".equals(caVersionCode) || mobileAppsList.size() == 0)) {
            Log.d(TAG, "kr and (CA or Mobile is not exist)");
            mView.setStatusAndData(SamsungPayStatus.Status.NeedToInstall, new HashMap<String, String>());
        } else if (!TextUtils.isEmpty(caVersionCode)) {
            Log.d(TAG, "CA is exist)");
            if ("kr".equalsIgnoreCase(countryISO)) {
                // Leaving Korea mode drops the client, so a later Korean query builds a fresh one.
                if(null == mRTG) {
                    mRTG = new RequestToMobile(mContext);
                }
                Log.d(TAG, "KR");
                Log.v(TAG, "RequestToMobile : Context Package : " + mContext.getPackageName());
                // A new callback is registered on every Korean call. It handles only the
                // getLatestTransaction reply and turns it into a number: the bundle's Result
                // value, or 4 when that key is absent. When success is false, the number becomes 2
                // for error code 1004 and 4 otherwise. Example: success false with errorCode 1004
                // gives 2, which procesingTrasactionData shows as NoSamsungPayUser.
                mRTG.registerCommonCallback(new ICommonCallback.Stub() {
                    @Override
                    public void onResponse(String requestItem, boolean success, Bundle resultData) throws RemoteException {
                        if ("getLatestTransaction".equals(requestItem)) {
                            int result = -1;
                            Log.d(TAG, "onResponse : isSuccess : " + success + " resultData : " + resultData);
                            if (resultData.containsKey("Result")) {
                                result = (int) resultData.get("Result");
                            } else {
                                result = 4;
                            }

                            if (!success) {
                                // error code 1004: not a Samsung Pay user
                                if(resultData.containsKey("errorCode") && resultData.getInt("errorCode") == 1004){
                                    result = 2;
                                } else {
                                    result = 4;
                                }
                            }
                            // The result is posted to mHandler rather than applied here, so the
                            // view is updated on the Handler's thread and not on the thread that
                            // delivers the callback.
                            Message msg = new Message();
                            msg.what = 0;
                            msg.arg1 = result;
                            msg.setData(resultData);
                            mHandler.sendMessage(msg);
                            com.samsung.android.gearoplugin.service.Log.d(TAG, "sendMessage " + msg.what + " : " + msg.arg1);
                        }
                    }
                });
                int result = -1;
                // Any return other than 2 shows Exception at once. With 2, the view is left for
                // the callback's result to set.
                result = mRTG.getLatestTransaction(5000L);
                Log.d(TAG, "result is : " + result);
                if (result != 2) {
                    mView.setStatusAndData(SamsungPayStatus.Status.Exception, new HashMap<String, String>());
                }
            } else {
                Log.d(TAG, "not KR");
                if (mRTG != null)
                    mRTG = null;

                // The provider is reached by an insert with empty values. The answer comes back
                // encoded in the returned URI's path segments rather than in a cursor.
                Uri uri = Uri.parse("content://" + "com.samsung.android.samsungpay.gear.ExternalProvider"
                        + "/" + "LAST_TRANSACTION_GET");
                final ContentResolver contentResolver = mContext.getContentResolver();

                try {
                    // The forceUpdateForQos preference cuts the query short: the thrown Exception
                    // lands in the generic catch and shows Exception.
                    boolean isForceUpdate = pref.getBoolean("forceUpdateForQos", false);
                    if (isForceUpdate) {
                        throw new Exception("Critical Qos case");
                    }

                    final Uri resultUri = contentResolver.insert(uri, new ContentValues());
                    if (resultUri != null) {
                        List<String> path = resultUri.getPathSegments();
                        try {
                            // Segment 1 is the status code. If the path is shorter than that,
                            // status stays empty and falls through to Exception below.
                            status = path.get(1);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "STATUS is : " + status);
                        // Status codes 1, 2 and 3 have fixed meanings here, 0 carries data, and
                        // any other value, including empty, shows Exception.
                        if (status.equals("0")) {
                            // For status 0, segments 2 to 8 hold, in order, POS name, time,
                            // amount, currency code, transaction ID, type and status. A path with
                            // fewer than nine segments shows Exception instead.
                            try {
                                String posName = path.get(2);
                                String time = path.get(3);
                                String amount = path.get(4);
                                String currencyCode = path.get(5);
                                String transactionId = path.get(6);
                                String transactionType = path.get(7);
                                String transactionStatus = path.get(8);
                                Log.v(TAG, "STATUS  = " + status + "POSNAME = " + posName + " TIME = " + time + " AMOUNT = " + amount + " CURRENCYCODE = " + currencyCode +
                                        "TRANSACTIONID = " + transactionId + "TRANSACTIONTYPE = " + transactionType + "TRANSACTIONSTATUS = " + transactionStatus);
                                HashMap<String, String> transactionData = new HashMap<String, String>();
                                transactionData.put(SamsungPayStatus.KEY_POSNAME, posName);
                                transactionData.put(SamsungPayStatus.KEY_TIME, time);
                                transactionData.put(SamsungPayStatus.KEY_AMOUNT, amount);
                                transactionData.put(SamsungPayStatus.KEY_CURRENCYCODE, currencyCode);
                                transactionData.put(SamsungPayStatus.KEY_TRANSACTIONID, transactionId);
                                transactionData.put(SamsungPayStatus.KEY_TRANSACTIONTYPE, transactionType);
                                transactionData.put(SamsungPayStatus.KEY_TRANSACTIONSTATUS, transactionStatus);
                                mView.setStatusAndData(SamsungPayStatus.Status.LastTransaction, transactionData);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                                mView.setStatusAndData(SamsungPayStatus.Status.Exception, new HashMap<String, String>());
                            }
                        } else if (status.equals("1")) {
                            mView.setStatusAndData(SamsungPayStatus.Status.NoTransactionData, new HashMap<String, String>());
                        } else if (status.equals("2")) {
                            mView.setStatusAndData(SamsungPayStatus.Status.NoSamsungPayUser, new HashMap<String, String>());
                        } else if (status.equals("3")) {
                            mView.setStatusAndData(SamsungPayStatus.Status.NoCard, new HashMap<String, String>());
                        } else {
                            mView.setStatusAndData(SamsungPayStatus.Status.Exception, new HashMap<String, String>());
                        }

                        // This runs for every status, including an empty one. Status 2 stores
                        // isSamsungPayUser=false, 4 or empty stores nothing, and any other value
                        // stores true and cancels the alternative CA update.
                        final String caStatus = status;
                        // Copied into finals so the background task captures this status and a
                        // context that a later onDestroy cannot set to null.
                        final Context context = mContext;
                        AsyncExecutor.run(new AsyncExecutor.Task() {
                            @Override
                            public Object run() {
                                if (caStatus.equals("2")
                                        || caStatus.equals("4") || TextUtils.isEmpty(caStatus)) {
                                    if (caStatus.equals("2")) {
                                        SharedPreferences.Editor editor = pref.edit();
                                        editor.putBoolean("isSamsungPayUser", false);
                                        editor.apply();
                                    }

                                } else {
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putBoolean("isSamsungPayUser", true);
                                    editor.apply();

                                    GearPayUpdateUtils.cancelAlternativeCAUpdateSchedule(context);

                                }
                                return null;
                            }
                        });

                    } else {
                        Log.d(TAG, "uri == null");
                        mView.setStatusAndData(SamsungPayStatus.Status.Exception, new HashMap<String, String>());
                    }
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, e.toString());
                    mView.setStatusAndData(SamsungPayStatus.Status.NeedToInstall, new HashMap<String, String>());
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    mView.setStatusAndData(SamsungPayStatus.Status.Exception, new HashMap<String, String>());
                }
            }
        } else {
            Log.d(TAG, "Not KR and CA is not exist");
            mView.setStatusAndData(SamsungPayStatus.Status.NeedToInstall, new HashMap<String, String>());
        }
    }
    /**
     * Must equal the msg.what value (0) set in the getLatestTransaction callback.
     */
    private static final int PROCESING_TRASACTION_DATA = 0;
    /**
     * Built with no Looper argument, so it runs on the looper of the thread that constructed the
     * presenter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage()");
            switch (msg.what) {
                case PROCESING_TRASACTION_DATA:
                    Bundle bundle = msg.getData();
                    HashMap<String, String> transactionData = new HashMap<String, String>();

                    // result 0: last transaction data is available in the bundle
                    if (msg.arg1 == 0) {
                        // Every bundle entry, including Result, is copied as a string. The key Id
                        // is renamed to TransactionId, and a null value becomes the text "null".
                        for (String key : bundle.keySet()) {
                            if ("Id".equals(key)) {
                                transactionData.put("TransactionId", bundle.get(key) + "");
                                continue;
                            }
                            transactionData.put(key, bundle.get(key) + "");
                        }
                    }
                    // For any result other than 0 the map stays empty.
                    procesingTrasactionData(msg.arg1, transactionData);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Maps the numeric result to a view status: 0 is the last transaction with its data, 1 no
     * data, 2 not a user, 3 no card, 5 need to install, 6 in progress. Anything else, including 4,
     * shows Exception.
     */
    void procesingTrasactionData(int result, HashMap<String, String> transactionData) {
        Log.d(TAG, "procesingTrasactionData result : " + result);
        if (result == 0) {
            mView.setStatusAndData(SamsungPayStatus.Status.LastTransaction, transactionData);
        } else if (result == 1) {
            mView.setStatusAndData(SamsungPayStatus.Status.NoTransactionData, new HashMap<String, String>());
        } else if (result == 2) {
            mView.setStatusAndData(SamsungPayStatus.Status.NoSamsungPayUser, new HashMap<String, String>());
        } else if (result == 3) {
            mView.setStatusAndData(SamsungPayStatus.Status.NoCard, new HashMap<String, String>());
        } else if (result == 5) {
            mView.setStatusAndData(SamsungPayStatus.Status.NeedToInstall, new HashMap<String, String>());
        } else if (result == 6) {
            mView.setStatusAndData(SamsungPayStatus.Status.InProgress, new HashMap<String, String>());
        } else {
            mView.setStatusAndData(SamsungPayStatus.Status.Exception, new HashMap<String, String>());
        }
    }

    /**
     * Balances the subscription taken in the constructor.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        if (mConnectionManager != null) {
            ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        }
        mContext = null;
    }
}
