/*
 * Walks the user through a chain of location checks before location is used: EULA consent,
 * network, location provider mode and runtime permission, plus a low-power-mode step that leads
 * into the network check. Each step is a message posted to a main-looper handler. dispatchEvent
 * records the message code in mState and runs the matching get* method, which either posts the
 * next step or waits for a dialog click, a service callback, a broadcast, onResume or
 * onActivityResult. A finished chain ends in onUserAgreement or onUserRefusal, which write the
 * location-service flag, notify the EULAListener and reset mState. getUserAgreement starts the
 * chain, and destroy releases the receiver, handlers, timer and service binding.
 */
package com.samsung.android.weather.resource.eula;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;
import com.samsung.android.weather.resource.broadcast.IntentUtil;
import com.samsung.android.weather.resource.util.ToastUtil;
import com.samsung.android.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;
import com.samsung.android.weather.serviceinterface.INetworkRetriver;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import java.util.Timer;
import java.util.TimerTask;

public class EULAManager {

    final private static String LOG_TAG = EULAManager.class.getSimpleName();

    /**
     * State codes double as the Handler message what values that sendMessage posts and
     * dispatchEvent reads, so each must stay distinct.
     */
    public final static int EULA_STATE_NONE = 0;
    public final static int EULA_STATE_PERMISSION = 2;
    public final static int EULA_STATE_NETWORK = 3;
    public final static int EULA_STATE_EULA = 4;
    public final static int EULA_STATE_PROVIDER = 5;
    public final static int EULA_STATE_APP_STANDBY = 6;

    /**
     * EULA_TYPE_SETUP_WIZARD skips the network toast and sets the location mode directly instead
     * of showing the location popup.
     */
    public final static int EULA_TYPE_NONE = 0;
    public final static int EULA_TYPE_SETUP_WIZARD = 1;

    /**
     * onUserRefusal receives the step that was active when the chain stopped. getEULA shows
     * nothing if getUIContext returns null or a finishing or destroyed activity.
     */
    public interface EULAListener {
        void onUserAgrrement();
        void onUserRefusal(int state);
        Activity getUIContext();
    }

    private Context mContext = null;
    private EULAListener mListener = null;

    /**
     * Set by dispatchEvent before a step runs and reset to EULA_STATE_NONE on agreement or
     * refusal, so onResume and the location handler can tell which step was interrupted.
     */
    private int mState = EULA_STATE_NONE;
    /**
     * Stored here and passed back into getUserAgreement each time a step restarts the chain.
     */
    private boolean mNeedCheckEULA = true;
    private INetworkRetriver mFP = null;
    /**
     * Each dialog field is non-null only while its dialog is shown. onDismiss clears it, and the
     * null checks before creation stop a second copy from opening.
     */
    private Dialog mLocationDialog = null;
    private Dialog mEULADialog = null;
    private BroadcastReceiver mReceiver = null;
    private Timer mModeChangeTimer = null;
    private int mType = EULA_TYPE_NONE;

    /**
     * Both callbacks are empty; the connection object is only handed to bind and unbind.
     */
    private ExternalNetworkRetriever.IWeatherServiceConnection mConn = new ExternalNetworkRetriever.IWeatherServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IWeatherDataService service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Receives asynchronous PERMISSION and OEMGRANT results after getPermission registers it. Each
     * such response, and each PERMISSION error, unregisters it again.
     */
    private IWeatherCallback.Stub mCallBack = new IWeatherCallback.Stub() {
        @Override
        public WeatherCallbackFilter getFilter() {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            filter.addType(WeatherDataServiceConstant.TYPE.PERMISSION);
            filter.addType(WeatherDataServiceConstant.TYPE.OEMGRANT);
            return filter;
        }

        @Override
        public void onError(String packageName, Bundle errorData) throws RemoteException {
            RetrieverData data = new RetrieverData(errorData);
            int type = data.getType();
            if(type == WeatherDataServiceConstant.TYPE.PERMISSION.ordinal()){
                mFP.unregisterCallback(mCallBack);
            }
        }

        @Override
        public void onResponse(Bundle response) throws RemoteException {
            RetrieverData data = new RetrieverData(response);
            int type = data.getType();
            if( type == WeatherDataServiceConstant.TYPE.PERMISSION.ordinal() || type == WeatherDataServiceConstant.TYPE.OEMGRANT.ordinal() ) {
                // A missing key reads as 0, so only an explicit -1 restarts the chain through
                // getUserAgreement. Any other value ends it as a refusal in the current step.
                int permission = data.getDataInt("permission", 0);
                SLog.d(LOG_TAG, "onResponse :: " + type + " permission :: " + permission);

                if( -1 == permission ) {
                    getUserAgreement(mContext, mNeedCheckEULA, mListener);
                } else {
                    onUserRefusal();
                }
                mFP.unregisterCallback(mCallBack);
            }
        }
    };

    /**
     * Runs every step on the main thread. Once destroy has cleared mContext or mFP, late messages
     * are dropped here.
     */
    private Handler eventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if( mContext == null || mFP == null ) return;
            dispatchEvent(mContext, msg.what);
        }
    };

    /**
     * Debounced check after a location broadcast. Only a check value of 3000 while still in the
     * provider step restarts the chain. Other values do nothing further, because the broadcast
     * already stopped the expiry timer.
     */
    private Handler mLocationModeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if( mContext == null ) return;
            int check = DeviceUtil.getLocationCheck(mContext);

            SLog.d(LOG_TAG, "locationSetting : " + check);
            if ( 3000 == check && EULA_STATE_PROVIDER == mState ) {
                getUserAgreement(mContext, mNeedCheckEULA, mListener);
            }
        }
    };

    /**
     * Without a retriever argument, init uses the shared ExternalNetworkRetriever instance and
     * binds to it.
     */
    public EULAManager(Context context) {
        init(context, null);
        mType = EULA_TYPE_NONE;
    }

    public EULAManager(Context context, int type) {
        init(context, null);
        mType = type;
    }

    public EULAManager(Context context, int type, INetworkRetriver fp) {
        init(context, fp);
        mType = type;
    }

    /**
     * Binding happens only for an ExternalNetworkRetriever; destroy mirrors this with unbind and
     * clean.
     */
    private void init(Context context, INetworkRetriver fp) {
        mContext = context;
        if( fp == null ) {
            mFP = ExternalNetworkRetriever.getInstance(context);
        } else {
            mFP = fp;
        }
        if( mFP instanceof ExternalNetworkRetriever ) {
            ((ExternalNetworkRetriever)mFP).bind(mConn);
        }
        mModeChangeTimer = new Timer();
    }

    /**
     * Only refusals in the permission, network or provider steps write 0 to the location-service
     * flag, so declining the EULA leaves it unchanged. The listener gets mState before the reset;
     * for example, a cancelled provider popup reports 5.
     */
    private void onUserRefusal() {
        switch(mState) {
            case EULA_STATE_PERMISSION:
            case EULA_STATE_NETWORK :
            case EULA_STATE_PROVIDER :
                DBRetrieverUtil.updateLocationService(mContext, 0);
                break;
        }
        if( mListener != null ) {
            mListener.onUserRefusal(mState);
        }

        unregisterLocationManagerReceiver();
        mState = EULA_STATE_NONE;
    }

    /**
     * The location-service flag is written as 1 before the listener is told.
     */
    private void onUserAgreement() {
        DBRetrieverUtil.updateLocationService(mContext, 1);
        if( mListener != null ) {
            mListener.onUserAgrrement();
        }
        unregisterLocationManagerReceiver();
        mState = EULA_STATE_NONE;
    }

    /**
     * mState changes before the step method runs, so anything the step triggers, such as a dialog
     * or an immediate refusal, sees and reports the new step.
     */
    private void dispatchEvent(Context context, int event) {
        mState = event;
        switch(event) {
            case EULA_STATE_PERMISSION :
                getPermission();
                break;
            case EULA_STATE_NETWORK :
                getNetworkStatus(context);
                break;
            case EULA_STATE_EULA :
                getEULA(context);
                break;
            case EULA_STATE_PROVIDER :
                getLocationProviderStatus(context);
                break;
            case EULA_STATE_APP_STANDBY :
                getLowPowerMode();
                break;
        }
    }

    /**
     * The callback is registered before the request so that an asynchronous answer reaches
     * mCallBack. If the request returns PERMISSION_GRANTED at once, the callback is dropped and
     * the chain ends in agreement. Otherwise the outcome arrives through mCallBack or onResume.
     * Always returns true.
     */
    private boolean getPermission() {
        mFP.registerCallback(mCallBack);
        String permissions[] = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, "com.samsung.android.permission.CHINA_PERMISSION"};
        if( PackageManager.PERMISSION_GRANTED == RetrieverUtil.requestPermission(mContext, permissions) ) {
            SLog.d(LOG_TAG, "getPermission req : PackageManager.PERMISSION_GRANTED");
            mFP.unregisterCallback(mCallBack);
            onUserAgreement();
        }

        return true;
    }

    private boolean getNetworkStatus(Context context) {
        // Only the value named LOCATION_NETWORK_UNABLED ends the chain here; every other check
        // value moves on to the provider step.
        int LOCATION_NETWORK_UNABLED = 3001;

        int locationSetting = DeviceUtil.getLocationCheck(context);
        if( locationSetting == LOCATION_NETWORK_UNABLED ) {
            if (mType == EULA_TYPE_NONE) {
                ToastUtil.makeText(context, R.string.message_network_unavailable);
            }
            onUserRefusal();
            return false;
        } else {
            sendMessage(EULA_STATE_PROVIDER);
        }

        return true;
    }

    /**
     * After destroy the handler is null, so step requests are only logged and discarded.
     */
    private void sendMessage(int event) {
        if ( eventHandler != null ) {
            eventHandler.sendEmptyMessage(event);
        } else {
            SLog.e("", "event handler is destroyed");
        }

    }

    /**
     * When the request returns false, mState stays at EULA_STATE_APP_STANDBY and no next step is
     * posted.
     */
    private boolean getLowPowerMode() {
        if ( IntentUtil.requestIgnoreLowPowerMode(mContext, "com.sec.android.daemonapp") ) {
            sendMessage(EULA_STATE_NETWORK);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Agree stores the location consent and continues with the network step. Disagree or cancel
     * ends the chain as a refusal.
     */
    private AlertDialog createEULADialog(Activity context) {
        AlertDialog dialog = EULAUtil.createEULADialog(context, R.string.agree_txt, R.string.disagree_txt, new WeatherDialogInterface() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mEULADialog = null;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch(which) {
                    case DialogInterface.BUTTON_NEGATIVE :
                        onUserRefusal();
                        break;
                    case DialogInterface.BUTTON_POSITIVE :
                        RetrieverUtil.setAgreeUseLocation(mContext, true);
                        sendMessage(EULA_STATE_NETWORK);
                        break;
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                onUserRefusal();
            }

        });

        return dialog;
    }

    /**
     * Without stored consent, the dialog is shown only if none is open and the listener's activity
     * is live; the chain then waits for a click. With consent it goes straight to the network
     * step.
     */
    private boolean getEULA(Context context) {
        if( !RetrieverUtil.isAgreeUseLocation(context) ) {
            if( null == mEULADialog && null != mListener ) {
                Activity uiContext = mListener.getUIContext();
                if ( uiContext != null && !uiContext.isFinishing() && !uiContext.isDestroyed() ) {
                    mEULADialog = createEULADialog(uiContext);
                    mEULADialog.show();
                }
            }
            return false;
        }else{
            sendMessage(EULA_STATE_NETWORK);
        }
        return true;
    }

    /**
     * Registers only while mReceiver is null. It also starts a 6000 ms timer whose task, on the
     * Timer's own thread, refuses if no location broadcast arrives first.
     */
    @TargetApi(19)
    private void registerLocationManagerReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        // Each broadcast cancels the expiry timer and replaces any pending check.
                        // A burst of mode and provider changes therefore yields one check 300 ms
                        // after the last broadcast.
                        final int MODE_CHANGE_DELAY = 300;
                        if (intent != null && intent.getAction() != null) {
                            stopLocationModeExpireTimer();
                            String action = intent.getAction();
                            SLog.d(LOG_TAG, "action : " + action);
                            mLocationModeHandler.removeMessages(0);
                            mLocationModeHandler.sendEmptyMessageDelayed(0, MODE_CHANGE_DELAY);
                        } else {
                            SLog.d(LOG_TAG, "action : intent = null");
                        }
                    } catch (Exception e) {
                        SLog.e(LOG_TAG, "Error detected ! " + e.getLocalizedMessage());
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(LocationManager.MODE_CHANGED_ACTION);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            if (mContext != null) {
                mContext.registerReceiver(mReceiver, filter);
            }
            startLocationModeExpireTimer();
        }
    }

    /**
     * Can be called when nothing is registered. An IllegalArgumentException from an unknown
     * receiver is logged, and mReceiver is cleared either way so a later register builds a fresh
     * receiver.
     */
    private void unregisterLocationManagerReceiver() {
        try {
            if (mReceiver != null) {
                mContext.unregisterReceiver(mReceiver);
            }
        } catch(IllegalArgumentException e) {
            SLog.e("", "unregisterLocationManagerReceiver : ", e);
        } finally {
            mReceiver = null;
        }
    }

    /**
     * For check value 3008, the negative button moves on to the permission step instead of
     * refusing. The positive button registers the receiver before setting mode 3 so the change's
     * broadcast is caught. If setting the mode throws, the receiver is removed and the location
     * settings screen is opened instead.
     */
    @TargetApi(19)
    private AlertDialog createLocationStatusChangePopup(Activity activity, final int locationSetting) {

        AlertDialog dialog = EULAUtil.createLocationStatusChangePopup(activity, locationSetting, new WeatherDialogInterface() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mLocationDialog = null;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch(which) {
                    case DialogInterface.BUTTON_NEGATIVE :
                        if( locationSetting == 3008 ){
                            sendMessage(EULA_STATE_PERMISSION);
                        }else{
                            onUserRefusal();
                        }
                        break;
                    case DialogInterface.BUTTON_POSITIVE :
                        registerLocationManagerReceiver();
                        try {
                            DeviceUtil.setLocationMode(mContext, 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                            unregisterLocationManagerReceiver();
                            IntentUtil.startLocationSettingActivity(mContext, true);
                        }
                        break;
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                onUserRefusal();
            }

        });

        return dialog;
    }

    /**
     * Check values 3008 and 3003 need the location mode changed. The setup wizard sets mode 3
     * directly and waits for the broadcast; other types show the popup once. Any other value
     * proceeds to the permission step. Returns false while waiting.
     */
    @TargetApi(19)
    private boolean getLocationProviderStatus(Context context) {
        int locationSetting = DeviceUtil.getLocationCheck(context);
        if( locationSetting == 3008 ||
            locationSetting == 3003 ) {
            if( EULA_TYPE_SETUP_WIZARD == mType ) {
                registerLocationManagerReceiver();
                DeviceUtil.setLocationMode(mContext, 3);
            } else {
                if( null == mLocationDialog && null != mListener ) {
                    mLocationDialog = createLocationStatusChangePopup(mListener.getUIContext(), locationSetting);
                    mLocationDialog.show();
                }
            }
            return false;
        } else {
            sendMessage(EULA_STATE_PERMISSION);
        }

        return true;
    }

    /**
     * Public entry point; it always passes true for the EULA check.
     */
    public boolean getUserAgreement(Context context, EULAListener listener) {
        return getUserAgreement(context, true, listener);
    }

    /**
     * A denied permission replaces the check value with 3010, so the chain runs even when location
     * reports 3000. Example: with consent stored, check 3000 and permission granted, it ends in
     * onUserAgreement at once. With permission denied instead, it posts the EULA step, which sees
     * the consent and moves on to network, provider and permission. Always returns true.
     */
    private boolean getUserAgreement(Context context, boolean needEula, EULAListener listener) {
        SLog.d("", "getUserAgreement checkEULA : " + needEula + " listener : " + listener);
        mListener = listener;
        mNeedCheckEULA = needEula;
        int locationSetting = DeviceUtil.getLocationCheck(context);

        String permissions[] = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, "com.samsung.android.permission.CHINA_PERMISSION"};
        if( PackageManager.PERMISSION_DENIED == RetrieverUtil.checkSelfPermission(mContext, permissions) ) {
            SLog.d(LOG_TAG, "Widget Location Permission Denied");
            locationSetting = 3010;
        }

        if( !RetrieverUtil.isAgreeUseLocation(context) || 3000 != locationSetting ) {
            sendMessage(EULA_STATE_EULA);
        } else {
            onUserAgreement();
        }

        return true;
    }

    /**
     * A fresh Timer is created each time because a cancelled Timer cannot schedule again.
     */
    private void startLocationModeExpireTimer() {
        mModeChangeTimer = new Timer();
        mModeChangeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                SLog.e(LOG_TAG, "Location can not turn on!");
                onUserRefusal();
            }
        }, 6000);
    }

    /**
     * cancel also ends the Timer thread, and the field is nulled so a second stop does nothing.
     */
    private void stopLocationModeExpireTimer() {
        if (mModeChangeTimer != null) {
            mModeChangeTimer.cancel();
            mModeChangeTimer = null;
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * Resumes a step that was left for another screen. In the provider step, the setup wizard
     * refuses while the check is still 3008 or 3003. Other types refuse only on 3003 and restart
     * on 3008, which shows the popup again. In the permission step, a still-denied permission
     * refuses; otherwise the chain restarts.
     */
    public void onResume() {
        if( EULA_STATE_PROVIDER == mState ) {
            int locationSetting = DeviceUtil.getLocationCheck(mContext);

            if (EULA_TYPE_SETUP_WIZARD == mType) {
                if (locationSetting != 3008 &&
                    locationSetting != 3003) {
                    getUserAgreement(mContext, mNeedCheckEULA, mListener);
                } else {
                    onUserRefusal();
                }
            }else if(locationSetting == 3003) {
                onUserRefusal();
            }else{
                getUserAgreement(mContext, mNeedCheckEULA, mListener);
            }

        } else if( EULA_STATE_PERMISSION == mState ) {
            String permissions[] = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, "com.samsung.android.permission.CHINA_PERMISSION"};
            if( PackageManager.PERMISSION_DENIED == RetrieverUtil.checkSelfPermission(mContext, permissions) ) {
                SLog.d(LOG_TAG, "Widget Location Permission Denied");
                onUserRefusal();
            } else {
                getUserAgreement(mContext, mNeedCheckEULA, mListener);
            }
        }
    }

    /**
     * Request 1203 accepts check values 3000 or 3008, and request 27002 accepts result -1. Either
     * acceptance writes 1 to the location-service flag and restarts the chain; anything else
     * refuses.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        SLog.d(LOG_TAG, "onActivityResult req :" + requestCode + ", rc" + resultCode);

        if(1203 == requestCode) {
            int locationSetting = DeviceUtil.getLocationCheck(context);
            if ( locationSetting == 3000 ||
                    locationSetting == 3008 ){
                DBRetrieverUtil.updateLocationService(context, 1);
                getUserAgreement(context, mNeedCheckEULA, mListener );
            }else{
                onUserRefusal();
            }
        } else if( 27002 == requestCode ) {
            final int RESULT_GRANTED = -1;
            if( RESULT_GRANTED == resultCode ){
                DBRetrieverUtil.updateLocationService(context, 1);
                getUserAgreement(context, mNeedCheckEULA, mListener );
            }else{
                onUserRefusal();
            }
        }
    }

    /**
     * Removes pending permission, network, EULA and provider messages only. Open dialogs, the
     * receiver and the expiry timer stay in place.
     */
    public void cancle() {
        if ( eventHandler != null ) {
            eventHandler.removeMessages(EULA_STATE_PERMISSION);
            eventHandler.removeMessages(EULA_STATE_NETWORK);
            eventHandler.removeMessages(EULA_STATE_EULA);
            eventHandler.removeMessages(EULA_STATE_PROVIDER);
        }
    }

    /**
     * Releases what init and the steps acquired: the receiver, pending messages on both handlers,
     * the service callback and binding, and the expiry timer. Both handlers are nulled, so a late
     * sendMessage only logs. Dialog references are dropped without dismissing the dialogs.
     */
    public void destroy() {
        unregisterLocationManagerReceiver();

        if ( mLocationModeHandler != null ) {
            mLocationModeHandler.removeMessages(0);
            mLocationModeHandler = null;
        }

        if ( eventHandler != null ) {
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler = null;
        }

        if( mFP != null ) {
            mFP.unregisterCallback(mCallBack);
            if( mFP instanceof ExternalNetworkRetriever ) {
                ((ExternalNetworkRetriever) mFP).unbind(mConn);
                ((ExternalNetworkRetriever) mFP).clean();
            }
            mFP = null;
        }

        stopLocationModeExpireTimer();
        mLocationDialog = null;
        mEULADialog = null;
        mContext = null;
        mListener = null;
    }
}
