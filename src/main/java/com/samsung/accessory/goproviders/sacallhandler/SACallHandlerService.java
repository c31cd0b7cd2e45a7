/*
 * Relays phone call activity to a connected accessory peer and carries out the call commands that
 * peer sends back. Call state comes from a PhoneStateListener or from a phone-state broadcast,
 * chosen once in onCreate, and both paths feed internalCallStateChanged, which pushes state and
 * caller details through SaCallProviderJsonSender. Peer sockets are stored in
 * SACallServiceConnectionRepository under generated IDs, and onDataAvailableOnChannel routes their
 * payloads to reject, dial, call-control or general commands. Notification, voice mail, missed
 * call and connection data are flagged and only sent once the IUHostManager binding exists. One
 * Handler runs the delayed work: peer-search retries, debounced missed-call sends and deferred
 * smart call and contact image sends.
 */
package com.samsung.accessory.goproviders.sacallhandler;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sacallhandler.model.SACallPendingDataRepository;
import com.samsung.accessory.goproviders.sacallhandler.model.SACallServiceConnectionRepository;
import com.samsung.accessory.goproviders.sacallhandler.model.SACallServiceEventRepository;
import com.samsung.accessory.goproviders.sacallhandler.utils.CSLog;
import com.samsung.accessory.goproviders.sacallhandler.utils.SACallConstants;
import com.samsung.accessory.goproviders.sacallhandler.utils.SACallJSONForNoModem;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * This Service is running in background and handle communication between app on Gear and connected phone.
 */
public class SACallHandlerService extends SAAgentV2 {

    private static final String updateDate = "@211130_1";
    /**
     * Every log line from this class uses this tag, so the suffix appended here appears in all of
     * them.
     */
    private static final String TAG = "SACallHandlerService" + updateDate;
    /**
     * Handed to the SAAgentV2 constructor so that accepted sockets are created as
     * SecCallHandlerProviderConnectionHandler, which onServiceConnectionResponse relies on when it
     * casts the socket.
     */
    private static final Class<SecCallHandlerProviderConnectionHandler> SA_SOCKET_CLASS = SecCallHandlerProviderConnectionHandler.class;

    /**
     * Compared with the notification IDs in the alert, removed and check notification broadcasts
     * to pick out voice mail. onCreate overwrites it: 3 when overLos() holds, 5 otherwise.
     */
    private int mVoiceMailNotificationId = 3;
    private final IBinder mBinder = new LocalBinder();
    /**
     * Remaining attempts for the MESSAGE_REQUEST_FIND_PEERS loop. onCreate sets 5, retryFindPeers
     * sets 2, each handler pass with no connection spends one, and any stored connection resets it
     * to 0.
     */
    private int mFindPeersRepeatCnt = 0;
    /**
     * Both HD flags are set from the HD voice broadcast, reported on peer request, and cleared
     * when the call goes idle. mIsHDVoice holds the HD_STATUS extra when isNAVendor() holds;
     * mIsOutgoingHDVoice is set to true otherwise.
     */
    private boolean mIsOutgoingHDVoice = false;
    private boolean mIsHDVoice = false;
    private boolean mIsSupportScover = false;
    private ScoverManager mCoverManager;
    private ScoverState mScoverState;
    private ScoverManager.ScoverStateListener mCoverStateListener;
    /**
     * Last known mute state, from the mute-check broadcast or from a MUTE_BUTTON_STATUS command
     * with a value. A MUTE_BUTTON_STATUS command with an empty value gets this cached state back.
     * Cleared on idle.
     */
    private boolean mMuteStatus = false;
    /**
     * Static so that the static setSmartCallItem can fill them. They are sent and consumed
     * together with mIsGetSmartCallInfo.
     */
    private static String mSmartCallName = "";
    private  static  String mSmartCallNumber = "";
    /**
     * Last state passed through internalCallStateChanged. It decides whether a ringing call counts
     * as a second call, whether a silenceRinger telecom event is forwarded, and it is passed to
     * runSilenceRinger.
     */
    private int mPrevCallState = TelephonyManager.CALL_STATE_IDLE;
    private boolean mIsSamsungDevice = true;
    private int mProcessingType = 0; // 0 : using PhoneStateListener , 1 : using PhoneStateChangedIntent
    /**
     * mCurrentCallUri is the URI the content observer watches. mCurrentCallQueryUri is the URI
     * queried and handed to the sender. Both are finalised in onCreate from mIsSamsungDevice and
     * overLos().
     */
    private Uri mCurrentCallUri = null;
    private Uri mCurrentCallQueryUri = SACallConstants.GED_CALL_LOG_QUERY_URI;
    /**
     * Stays true until the first ringing state re-registers the call log observer. It is never set
     * back, so that re-registration happens once per service instance.
     */
    private boolean mNeedToReRegisterContentObserver = true;
    /**
     * Set by REQ_CNAP_INFO and cleared by the first matching CALLER_NAME broadcast, so each
     * request lets exactly one answer through and unrequested broadcasts are ignored.
     */
    private boolean mIsCNAPRequested = false;
    private int mLastSubscriptionId = -99;
    /**
     * Set on ringing and cleared after an idle state has been forwarded. Only while it is true are
     * state changes sent, so a call that goes straight from idle to off-hook is not forwarded.
     */
    private boolean mIsStartedByIncomingCall = false;
    /**
     * Holds what bindService returned for the CHM binding. It is cleared on disconnect and in
     * onDestroy, and onDestroy unbinds only when it is true.
     */
    private boolean mIsCHMBound = false;
    private final SACallHandlerSmartCallItemReceiver mSACallHandlerSmartCallItemReceiver = new SACallHandlerSmartCallItemReceiver();
    private final SACallHandlerRadPopupEventReceiver mSACallHandlerRadPopupEventReceiver = new SACallHandlerRadPopupEventReceiver();
    /**
     * Set from the VIDEO_STATE extra of the phone-state broadcast (any value above 0) and read
     * through isVideoCall when a ringing state sends the call type. Cleared on idle.
     */
    private boolean mIsVideoCallByIntent = false;
    /**
     * Need-to-send flags. Each one is set before bindHMService is checked and cleared by its
     * process method after a send. This lets data queued while the IUHostManager binding is
     * missing go out from onServiceConnected.
     */
    private boolean needToSendNotificationInformation = false;
    private boolean needToSendVoiceMailInformation = false;
    private boolean needToSendMissedCallInformation = false;
    private boolean needToProcessServiceConnectionResponse = false;
    private SaCallProviderJsonSender mSaCallProviderJsonSender;

    /*
     * Variables for CoreApps information received from ContactAgenReceiver
     */
    private String mCoreAppsNumber;
    private String mCoreAppsName;
    /**
     * All three are set back to null by sendCoreAppsInfo right after they are sent.
     */
    private byte[] mCoreAppsImage;

    /**
     * True while the ringer has been silenced on a peer request and must be restored. An idle or
     * off-hook state restores the ringer mode and clears it, and while it is set a repeated
     * SILENCE_RINGER is ignored.
     */
    private boolean mMuteRequest;

    /**
     * True after setSmartCallItem has stored an item, until that item is sent or the call goes
     * idle.
     */
    private static boolean mIsGetSmartCallInfo;

    /**
     * Message codes for mHandler. Their values only need to be distinct from each other.
     */
    private static final int MESSAGE_REQUEST_FIND_PEERS = 115;
    private static final int MESSAGE_SEND_SMART_CALL_ITEM_INFO = 116;
    private static final int MESSAGE_SEND_CoreApps_INFO = 110;
    private static final int MESSAGE_SEND_MISSED_CALL_INFO_DELAY = 105;

    /**
     * Created without a Looper argument, so messages run on the looper of the thread that
     * constructs the service.
     */
    private Handler mHandler = new Handler(new HandlerCallBack());

    private class HandlerCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            CSLog.d(TAG, "handleMessage : " + msg.what);
            switch (msg.what) {
                // Self-rescheduling peer search. While no connection exists and attempts remain,
                // it searches again and re-arms itself 20 s later. With the count at 5 from
                // onCreate this gives five searches, one every 20 s, and then stops. Any stored
                // connection ends the loop early.
                case MESSAGE_REQUEST_FIND_PEERS:
                    if (SACallServiceConnectionRepository.getInstance().size() == 0) {
                        CSLog.d(TAG, "REQUEST_FIND_PEERS cnt =" + mFindPeersRepeatCnt);
                        if (mFindPeersRepeatCnt > 0) {
                            mFindPeersRepeatCnt--;
                            findPeers();
                            // Removing first keeps at most one find-peers message queued, even if
                            // retryFindPeers already armed one.
                            mHandler.removeMessages(MESSAGE_REQUEST_FIND_PEERS);
                            mHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_FIND_PEERS, 20000);
                        }
                    } else {
                        mFindPeersRepeatCnt = 0;
                        mHandler.removeMessages(MESSAGE_REQUEST_FIND_PEERS);
                    }
                    break;
                case MESSAGE_SEND_SMART_CALL_ITEM_INFO:
                    CSLog.i(TAG, "SEND_SMART_CALL_ITEM_INFO info =" + mIsGetSmartCallInfo);
                    // Fires 2 s after an UPDATE_SMARTCALL_ITEM command found no item. It sends
                    // only if setSmartCallItem has filled the item by then; otherwise the request
                    // is dropped.
                    if (mIsGetSmartCallInfo) {
                        mSaCallProviderJsonSender.sendSmartCallItem(mSmartCallName, mSmartCallNumber);
                        mIsGetSmartCallInfo = false;
                    }
                    break;
                case MESSAGE_SEND_CoreApps_INFO:
                    sendCoreAppsInfo();
                    break;
                case MESSAGE_SEND_MISSED_CALL_INFO_DELAY:
                    sendMissedCallInfoDelay();
                    break;
            }
            return false;
        }
    }

    /*
     * PhoneStateListener to get phone state changes.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // When mProcessingType is 1, call state comes from the phone-state broadcast instead,
            // so this path stays quiet and internalCallStateChanged is fed from one source only.
            if (mProcessingType == 0) {
                CSLog.i(TAG, "onCallStateChanged - state: " + state);
                internalCallStateChanged(state, incomingNumber);
            } else {
                CSLog.i(TAG, "onCallStateChanged, do not use PhoneStateListener - state: " + state);
            }
        }

        @Override
        public void onMessageWaitingIndicatorChanged(boolean mwi) {
            CSLog.i(TAG, "onMessageWaitingIndicatorChanged");
        }
    };

    /**
     * SASocket class for accessing Service Connection should be extended by ProviderConnection
     */
    public class SecCallHandlerProviderConnectionHandler extends SASocket {
         /**
          * Key of this socket in SACallServiceConnectionRepository, assigned in
          * onServiceConnectionResponse after a successful connection.
          */
         private int mConnectionId;

        /**
         * Default Constructor
         */
        public SecCallHandlerProviderConnectionHandler() {
            super(SecCallHandlerProviderConnectionHandler.class.getName());
        }

        @Override
        public void onError(int channelId, String errorString, int error) {
            CSLog.e(TAG, "SASocket, Connection is not alive ERROR: " + errorString + "  " + error);
        }

        @Override
        public void onReceive(int channelId, byte[] data) {
            CSLog.i(TAG, "SASocket, onReceive ENTER channel = " + channelId);
            // The payload is decoded with the default charset and passed on with this socket's
            // connection ID as a string.
            final String message = new String(data);
                onDataAvailableOnChannel(String.valueOf(mConnectionId), channelId, message);
        }

        @Override
        public void onServiceConnectionLost(int errorCode) {
            CSLog.e(TAG, "SASocket, onServiceConnectionLost, for peer: " + mConnectionId + ", error code: " + errorCode);
            // All error codes take the same path: the socket is closed and its entry is removed
            // from the repository by ID.
            switch (errorCode) {
                case 512:
                    closeConnection(mConnectionId);
                    break;
                case 513:
                    closeConnection(mConnectionId);
                    break;
                default:
                    closeConnection(mConnectionId);
                    break;
            }
        }
    }

    private final ServiceConnection mHMServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            CSLog.i(TAG, "IU::onServiceDisconnected()");
            // The interface is cleared in the sender as well, and unbinding here means the next
            // bindHMService call starts a new binding.
            mIUHostManager = null;
            mSaCallProviderJsonSender.setIUHostManager(mIUHostManager);
            mContext.unbindService(mHMServiceConnection);
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CSLog.i(TAG, "IU::onServiceConnected()");
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
            mSaCallProviderJsonSender.setIUHostManager(mIUHostManager);
            // Drains everything queued while the binding was missing. Each process method sends
            // only if its flag is set, then clears it.
            processNotificationInformation();
            processVoiceMailInformation();
            processMissedCallInformation();
            processServiceConnectionResponse();
        }
    };

    private IUHostManagerInterface mIUHostManager;
    private ICHostManagerInterface mICHostManager;
    private TelephonyManager mTelephonyManager;
    private TelephonyManager mTelephonyManager2;
    /**
     * Each call-log change goes to the 1 s debounce in
     * sendEmptyMessageDelayedForMissedCallInformation rather than sending at once.
     */
    private ContentObserver mCallLogContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            CSLog.i(TAG, "mCallLogContentObserver onChange:");
            sendEmptyMessageDelayedForMissedCallInformation();
        }
    };
    private Context mContext;

    public class LocalBinder extends Binder {
        /**
         * Returns the running instance itself for in-process binders.
         */
        public SACallHandlerService getService() {
            return SACallHandlerService.this;
        }
    }

    public SACallHandlerService(Context context) {
        super(TAG, context, SA_SOCKET_CLASS);
        try {
            // mContext must be set before onCreate, because onCreate registers receivers and binds
            // services through it. Any exception from setup is printed and swallowed, so
            // construction still completes.
            this.mContext = context;
            onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean bindHMService() {
        // The result reports the state at the time of the call. If the interface is missing, a
        // bind is issued but false is still returned, and queued data then waits for
        // onServiceConnected.
        boolean isConnected = (mIUHostManager != null);
        if (mIUHostManager == null) {
            CSLog.i(TAG, "bindHMService, IUHostManager is null, try to bind service");
            Intent intent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
            intent.setPackage(getApplicationContext().getPackageName());
            // Flags of 0 omit BIND_AUTO_CREATE, so the connection only arrives once the target
            // service is running.
            mContext.bindService(intent, mHMServiceConnection, 0);
        }
        CSLog.d(TAG, "bindHMService isConnected: " + isConnected);

        return isConnected;
    }

    private void bindCHMService() {
        // Binding is skipped only when both the flag and the interface are present. A bind that
        // was accepted but has not connected yet is therefore issued again.
        if (mIsCHMBound && mICHostManager != null) {
            CSLog.i(TAG, "bindCHMService, Not need to bind service - isCHMBounded: " + mIsCHMBound + ", mICHostManager: " + mICHostManager);
        } else {
            CSLog.i(TAG, "bindCHMService, try to bind service- isCHMBounded: " + mIsCHMBound + ", mICHostManager: " + mICHostManager);
            Intent iCHostManager = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
            iCHostManager.setPackage(mContext.getPackageName());
            mIsCHMBound = mContext.bindService(iCHostManager, mCHMServiceConnection, 0);
        }
    }

    private final ServiceConnection mCHMServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            CSLog.i(TAG, "onServiceDisconnected");
            // Clearing the interface, unbinding and resetting mIsCHMBound lets the next
            // bindCHMService call bind from scratch.
            mICHostManager = null;
            mSaCallProviderJsonSender.setICHostManager(mICHostManager);
            mContext.unbindService(mCHMServiceConnection);
            mIsCHMBound = false;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CSLog.i(TAG, "onServiceConnected");
            mICHostManager = ICHostManagerInterface.Stub.asInterface(service);
            mSaCallProviderJsonSender.setICHostManager(mICHostManager);
        }
    };

    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void onCreate() {
        Context context = getApplicationContext();

        // mIsSamsungDevice drives the URI choice, the processing type, the missed call path and
        // how silence and emergency checks run.
        mIsSamsungDevice = android.os.Build.MANUFACTURER.equals("samsung");

        // The observed URI and the query URI are chosen separately. For a matching device,
        // overLos() switches only the query URI.
        if (mIsSamsungDevice) {
            mCurrentCallUri = SACallConstants.SAM_CALL_LOG_URI;
            mCurrentCallQueryUri = SACallConstants.GED_CALL_LOG_QUERY_URI;
            if (SACallHandlerUtils.overLos()) {
                mCurrentCallQueryUri = SACallConstants.SAM_CALL_LOG_QUERY_URI;
            }
        } else {
            mCurrentCallUri = SACallConstants.GED_CALL_LOG_URI;
            mCurrentCallQueryUri = SACallConstants.GED_CALL_LOG_QUERY_URI;
        }

        // Built after the URIs are chosen, because it takes the query URI. It must exist before
        // any binding starts, because the connection callbacks call into it.
        mSaCallProviderJsonSender = new SaCallProviderJsonSender(mContext, mIsSamsungDevice, mCurrentCallQueryUri);

        boolean needToUsePhoneStateIntent = needToUsePhoneStateIntent();

        // needToUsePhoneStateIntent already requires mIsSamsungDevice, so type 1 results only when
        // that flag and overQos() both hold; every other case gives type 0.
        if (mIsSamsungDevice) {
            if (needToUsePhoneStateIntent) {
                mProcessingType = 1;
            } else {
                mProcessingType = 0;
            }
        } else {
            mProcessingType = 0;
        }

        CSLog.i(TAG, "onCreate - ProcessingType: " + mProcessingType + ", needToUsePhoneStateIntent: " + needToUsePhoneStateIntent + ", sdk version: " + android.os.Build.VERSION.SDK_INT);

        // Register a receiver with the following action to send call related information to Gear.
        IntentFilter filter = new IntentFilter();

        // Type 0 registers the PhoneStateListener. On overMos() this needs READ_PHONE_STATE:
        // without it, both managers stay null, a permission notification is shown, and no call
        // state arrives through this path. Type 1 only adds the phone-state action to the filter.
        switch (mProcessingType) {
            case 0:
                if (SACallHandlerUtils.overMos()) {
                    if (context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        CSLog.i(TAG, "onCreate, no permission for READ_PHONE_STATE");
                        mTelephonyManager = null;
                        mTelephonyManager2 = null;
                        SACallPermissionsNotification.showPermissionNotification(context, android.Manifest.permission.READ_PHONE_STATE);
                    } else {
                        registerPhoneStateListener();
                    }
                } else {
                    registerPhoneStateListener();
                }
                break;
            case 1:
                filter.addAction("samsung.intent.action.PHONE_STATE");
                break;
        }

        // These actions are registered for both processing types.
        filter.addAction("com.samsung.appcessory.callhandlerprovider.ACTION.SENT_SMS_ACTION");
        filter.addAction("com.samsung.appcessory.callhandlerprovider.ACTION_RAD_POPUP");
        filter.addAction("com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM");
        filter.addAction("com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_DOCK_EVENT);

        filter.addAction("com.samsung.accessory.intent.action.ACTION_CHECK_MUTE_ITEM");
        filter.addAction("com.android.phone.ACTION_HD_VOICE_CALL");
        filter.addAction("com.android.phone.CALLER_NAME");

        filter.addAction("com.samsung.android.coreapps.contact.ACTION_CONTACT_ORIGINAL_IMAGE_RESULT");

        filter.addAction("com.samsung.server.telecom.action.TELECOM_UPDATE");

        filter.addAction("android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE");

        filter.addAction("com.samsung.accessory.goproviders.sanotificationservice.ACTION_REMOVED_NOTIFICATION");

        mContext.registerReceiver(mIntentReceiver, filter);
        // The smart call and popup receivers pass a permission, so only senders holding it reach
        // them.
        mContext.registerReceiver(mSACallHandlerSmartCallItemReceiver, new IntentFilter("com.samsung.accessory.callhandlerprovider.UPDATE_SMART_CALL_ITEM"), "com.samsung.smartcall.permission.SMART_CALL_ITEM", null);
        mContext.registerReceiver(mSACallHandlerRadPopupEventReceiver, new IntentFilter("com.android.phone.ACTION_RAD_POPUP"), "com.samsung.accessory.goproviders.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        CSLog.d(TAG, "onCreate, current uri :" + mCurrentCallUri + ", " + mCurrentCallQueryUri);

        // A failure anywhere in this block is printed, and the listener registration and peer
        // search below still run.
        try {
            // Register call log content observer
            registerCallLogContentObserver();

            //Try to bind HM and CHM service.
            bindHMService();
            bindCHMService();

            // IllegalArgumentException leaves mIsSupportScover at its initial false, just like the
            // unsupported case. The cover listener is registered only after a successful
            // initialize.
            try {
                com.samsung.android.sdk.cover.Scover scover = new com.samsung.android.sdk.cover.Scover();
                scover.initialize(mContext);
                mIsSupportScover = true;
            } catch (IllegalArgumentException e) {
                CSLog.w(TAG, "onCreate, IllegalArgumentException occur!!! just return!!!!");
            } catch (SsdkUnsupportedException e) {
                CSLog.w(TAG, "onCreate, This device does not support S cover feature!!! just return!!!!");
                mIsSupportScover = false;
            }
            if (mIsSupportScover)
                registerScoverStateListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The listener reacts to boot completion by scheduling a missed call send.
            SACallServiceEventRepository.getInstance().addListener(mSACallServiceEventListener);
        } catch (Exception e) {
            CSLog.i(TAG, "onCreate, add CallServiceEventListener failed" + e);
        }

        /* get Resource instance */
        Resources mResources = getApplicationContext().getResources();

        int mLowBatteryWarningMinLevel =
                Resources.getSystem().getIdentifier("config_lowBatteryWarningLevel", "integer", "android");

        if(SACallHandlerUtils.overLos()){
            mVoiceMailNotificationId = 3;
        } else {
            mVoiceMailNotificationId = 5;
        }
        // With no connection yet, the peer-search loop is armed with five attempts, the first 20 s
        // from now.
        if (SACallServiceConnectionRepository.getInstance().size() == 0) {
            CSLog.i(TAG, "onCreate, REQUEST_FIND_PEERS");
            mFindPeersRepeatCnt = 5;
            if (mHandler != null)
                mHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_FIND_PEERS, 20000);
        }
    }

    @Override
    public void releaseAgent() {
        CSLog.i(TAG, "releaseAgent");
        // Teardown runs before the superclass releases the agent, while receivers and bindings are
        // still held.
        this.onDestroy();
        super.releaseAgent();
    }

    public void onDestroy() {
        CSLog.i(TAG, "onDestroy, Service Stopped.");

        // Registration steps from onCreate are undone here. Each one is guarded by a null check or
        // a flag, or its exception is caught, where it may never have happened.
        unregisterPhoneStateListener();

        mContext.unregisterReceiver(mIntentReceiver);
        mContext.unregisterReceiver(mSACallHandlerSmartCallItemReceiver);
        mContext.unregisterReceiver(mSACallHandlerRadPopupEventReceiver);

        SACallPendingDataRepository.tearDown();
        SACallServiceConnectionRepository.tearDown();

        SACallServiceEventRepository.getInstance().removeListener(mSACallServiceEventListener);
        SACallServiceEventRepository.tearDown();

        getApplicationContext().getContentResolver().unregisterContentObserver(mCallLogContentObserver);

        if (mCoverManager != null && mCoverStateListener != null) {
            mCoverManager.unregisterListener(mCoverStateListener);
        }

        // unbindService throws IllegalArgumentException when no binding exists, so that case is
        // caught and logged.
        try {
            mContext.unbindService(mHMServiceConnection);
        } catch (IllegalArgumentException e) {
            CSLog.i(TAG, "onDestroy, HM service not bound: " + e);
        }
        if (mIsCHMBound) {
            mContext.unbindService(mCHMServiceConnection);
            mIsCHMBound = false;
        }

        // Stops any pending peer-search retry so it cannot run after teardown.
        if (mHandler != null && mHandler.hasMessages(MESSAGE_REQUEST_FIND_PEERS)) {
            mHandler.removeMessages(MESSAGE_REQUEST_FIND_PEERS);
        }
    }

    private boolean needToUsePhoneStateIntent() {
        // Returns true only when mIsSamsungDevice and overQos() both hold.
        boolean needToUseIntent = mIsSamsungDevice;
        if (needToUseIntent && SACallHandlerUtils.overQos()) {
            return true;
        } else {
            return false;
        }
    }

    private void registerPhoneStateListener() {
        // The same listener serves both slots, so call state from either one ends up in
        // internalCallStateChanged. The primary slot also listens for the message-waiting
        // indicator.
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            CSLog.i(TAG, "registerPhoneStateListener");
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_MESSAGE_WAITING_INDICATOR);
        } else {
            CSLog.i(TAG, "registerPhoneStateListener, TelephonyManager is null");
        }
        /*
         * DoubleSIM case, register listener for second slot
         */
        try {
            // The second slot is looked up under the service name "phone2". A null result or any
            // exception only logs, and the primary registration stays in place.
            mTelephonyManager2 = (TelephonyManager) mContext.getSystemService("phone2");
            if (mTelephonyManager2 != null) {
                CSLog.i(TAG, "registerPhoneStateListener for phone2");
                mTelephonyManager2.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } else {
                CSLog.i(TAG, "registerPhoneStateListener, TelephonyManager for phone2 is null");
            }
        } catch (Exception e) {
            CSLog.i(TAG, "registerPhoneStateListener, Exception for phone2: " + e);
            e.printStackTrace();
        }
    }

    private void unregisterPhoneStateListener() {
        // LISTEN_NONE detaches the listener. A manager left null by the permission path is
        // skipped.
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mTelephonyManager2 != null) {
            mTelephonyManager2.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    private void registerCallLogContentObserver() {
        // Only for mIsSamsungDevice. Without READ_CALL_LOG on overMos() it returns silently and no
        // missed call changes are observed until the first ringing state calls it again.
        if (!mIsSamsungDevice) {
            CSLog.i(TAG, "registerCallLogContentObserver, do not send missed call information, because it is not SamsungDevice");
            return;
        }

        try {
            Context context = getApplicationContext();
            boolean needToReturnBeforeRegister = false;
            if (SACallHandlerUtils.overMos()) {
                if (context.checkSelfPermission(android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    CSLog.i(TAG, "registerCallLogContentObserver, no permission for READ_CALL_LOG");
                    needToReturnBeforeRegister = true;
                } else {
                    needToReturnBeforeRegister = false;
                }
            }

            if (needToReturnBeforeRegister) {
                return;
            }

            CSLog.i(TAG, "registerCallLogContentObserver");
            // Unregistering first lets this method be called again, as the ringing state does,
            // without adding a second registration. notifyForDescendants is true, so changes below
            // mCurrentCallUri also trigger onChange.
            context.getContentResolver().unregisterContentObserver(mCallLogContentObserver);
            context.getContentResolver().registerContentObserver(mCurrentCallUri, true, mCallLogContentObserver);
        } catch (Exception e) {
            CSLog.i(TAG, "registerCallLogContentObserver, Exception: " + e);
        }
    }

    private void updateLastSubscriptionId(TelephonyManager tm) {
        if (tm == null) {
            return;
        }

        // On overLos() it calls getSubId on the concrete TelephonyManager class by reflection. A
        // failure is printed and leaves the previous value, initially -99.
        if (SACallHandlerUtils.overLos()) {
            try {
                Class<?> c = Class.forName(tm.getClass().getName());
                Method m = c.getDeclaredMethod("getSubId");
                m.setAccessible(true);
                int subId = (int) m.invoke(tm);
                mLastSubscriptionId = subId;
            } catch (Exception e) {
                e.printStackTrace();
            }
            CSLog.i(TAG, "updateLastSubscriptionId " + mLastSubscriptionId);
        }
    }

    private void internalCallStateChanged(int state, String number) {
        int number_length = 0;
        if (number != null) {
            number_length = number.length();
        }

        // Only the length of the number is logged, not its digits.
        CSLog.i(TAG, "internalCallStateChanged number: " + number_length);
        /*
         * When call state is changed, pending data which has all state information should be removed because of this new state information.
         */
        SACallPendingDataRepository.removePendingData("{\"identifier\":\"identifier_call_state_change");

        switch (state) {
            // Idle ends the call. A pending ringer silence is undone, the per-call flags and the
            // smart call item are dropped, a queued silence message for the peer is removed, and a
            // short peer search starts if nothing is connected.
            case TelephonyManager.CALL_STATE_IDLE:
                CSLog.d(TAG, "internalCallStateChanged - state: CALL_STATE_IDLE, sdk version: " + android.os.Build.VERSION.SDK_INT);
                wakeupLogsDB();

                if (mMuteRequest) {
                    SACallHandlerUtils.returnToOriginalRingerMode(getApplicationContext());
                    mMuteRequest = false;
                }

                mIsVideoCallByIntent = false;
                mIsOutgoingHDVoice = false;
                mIsHDVoice = false;
                mMuteStatus = false;
                mIsGetSmartCallInfo = false;

                SACallPendingDataRepository.removePendingData("SILENCE_RINGER_TO_GEAR");

                if (SACallServiceConnectionRepository.getInstance().size() == 0) {
                    CSLog.i(TAG, "internalCallStateChanged, when call state is CALL_STATE_IDLE, ConnectionMap is empty");
                    retryFindPeers();
                }

                break;
            case TelephonyManager.CALL_STATE_RINGING:
                CSLog.d(TAG, "internalCallStateChanged - state: CALL_STATE_RINGING");
                // The call log observer is registered again on the first ringing state, so a
                // READ_CALL_LOG permission granted after onCreate takes effect.
                if (mNeedToReRegisterContentObserver) {
                    registerCallLogContentObserver();
                    mNeedToReRegisterContentObserver = false;
                }

                mIsStartedByIncomingCall = true;
                if (number != null) {
                    // The literal "PRIVATE NUMBER" becomes an empty string. That empty value is
                    // used both for the caller lookups below and for the state JSON.
                    if (number.equals("PRIVATE NUMBER")) {
                        number = "";
                    }
                }

                // With no connection, a short peer search (one immediate search, then up to two
                // retries) starts before the caller details are handed to the sender.
                if (SACallServiceConnectionRepository.getInstance().size() == 0) {
                    CSLog.i(TAG, "internalCallStateChanged, Incoming REQUEST_FIND_PEERS");
                    retryFindPeers();
                }
                sendAllCallInformation(number);

                updateLastSubscriptionId(mTelephonyManager);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                CSLog.d(TAG, "internalCallStateChanged - state: CALL_STATE_OFFHOOK");

                wakeupLogsDB();

                // Off-hook also restores a ringer mode silenced on peer request, so answering the
                // call brings back the original mode.
                if (mMuteRequest) {
                    SACallHandlerUtils.returnToOriginalRingerMode(getApplicationContext());
                    mMuteRequest = false;
                }

                break;
        }

        if (mIsStartedByIncomingCall) {
            // Must read mPrevCallState before it is updated below. For example, ringing while the
            // previous state is off-hook marks the new call as a second incoming call.
            boolean isSecondCall = (mPrevCallState == TelephonyManager.CALL_STATE_OFFHOOK);
            if (isSecondCall) {
                CSLog.i(TAG, "internalCallStateChanged - 2nd Incoming call");
            }
            String makeJsonForCallState = SACallJSONForNoModem.makeJsonForCallStateChange(state, number, isSecondCall, mContext, mIsSamsungDevice);
            // Example: idle, ringing, off-hook, idle sends all three changes, because the flag is
            // cleared only after the final idle has been sent. Idle straight to off-hook sends
            // nothing.
            mSaCallProviderJsonSender.sendCallState(makeJsonForCallState, state);
        }

        if (state == TelephonyManager.CALL_STATE_IDLE) {
            mIsStartedByIncomingCall = false;
        }
        // Updated last, and copied into the sender so both use the same previous state.
        mPrevCallState = state;
        mSaCallProviderJsonSender.setPrevCallState(state);
    }

    private boolean isVideoCall(){
        boolean isVideoCall = false;
        // The video flag comes only from the phone-state broadcast, so on the listener path this
        // always reports a voice call.
        if (mIsVideoCallByIntent) {
            isVideoCall = true;
        } else {
            isVideoCall = false;
        }
        return isVideoCall;
    }

    private void wakeupLogsDB() {
        Context context = getApplicationContext();
        // On overMos() without READ_CALL_LOG, a permission notification is shown and no query
        // runs.
        if (SACallHandlerUtils.overMos()) {
            if (context.checkSelfPermission(android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                CSLog.i(TAG, "wakeupLogsDB, no permission for READ_CALL_LOG");
                SACallPermissionsNotification.showPermissionNotification(context, android.Manifest.permission.READ_CALL_LOG);
                return;
            }
        }

        CSLog.i(TAG,"wakeupLogsDB");
        Cursor wCur = null;

        try {
            // Queries entries matching "new = 1 AND type = 3", newest first. The cursor is closed
            // in finally on every path, including the NullPointerException return.
            wCur = context.getContentResolver()
                    .query(mCurrentCallQueryUri,
                            new String[]{
                                    CallLog.Calls._ID, CallLog.Calls.NUMBER,
                                    CallLog.Calls.DATE, CallLog.Calls.CACHED_NAME},
                            "new = 1  AND type = 3",
                            null, "date DESC ");
            if(wCur == null) {
                CSLog.e(TAG,"wakeupLogsDB, cursor is null");
            }
        } catch (final NullPointerException e) {
            CSLog.e(TAG,"wakeupLogsDB, Error mCurrentCallQueryUri: " + e);
            return;
        } finally {
            if (wCur != null) {
                wCur.close();
                wCur = null;
            }
        }
    }

    @Override
    public void onLowMemory() {
        CSLog.e(TAG, "onLowMemory, has been hit better to do graceful exit now");
    }

    public boolean closeConnection() {
        if (SACallServiceConnectionRepository.getInstance().size() > 0) {
            // Iterates over a copied key list, so removing entries inside the loop does not touch
            // the collection being walked. Always returns true.
            Iterator<Integer> iterator = new ArrayList<Integer>(SACallServiceConnectionRepository.getInstance().keySet()).iterator();
            while (iterator.hasNext()) {
                Integer key = iterator.next();
                CSLog.i(TAG, "closeConnection, KEYS found are " + key );

                SecCallHandlerProviderConnectionHandler connectionHandler = SACallServiceConnectionRepository.getInstance().get(key);
                connectionHandler.close();
                SACallServiceConnectionRepository.getInstance().remove(key);
            }
        } else {
            CSLog.e(TAG, "closeConnection, ConnectionsMap is empty");
        }
        return true;
    }

    public boolean closeConnection(int key) {
        if (SACallServiceConnectionRepository.getInstance().size() > 0) {
            CSLog.i(TAG, "closeConnection - KEY: " + key);
            // The key is removed even when no handler is stored under it. An empty repository only
            // logs. Always returns true.
            SecCallHandlerProviderConnectionHandler connectionHandler = SACallServiceConnectionRepository.getInstance().get(key);
            if (connectionHandler != null) {
                connectionHandler.close();
            }
            SACallServiceConnectionRepository.getInstance().remove(Integer.valueOf(key));
        } else {
            CSLog.e(TAG, "closeConnection, ConnectionsMap is empty - KEY: " + key);
        }
        return true;
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent agent, SASocket socket, int result) {
        if (result == CONNECTION_SUCCESS) {
            if (socket != null) {
                // Called first so a missing binding starts connecting now. The connection response
                // is then sent either below or from onServiceConnected.
                boolean isConnected = bindHMService();

                SecCallHandlerProviderConnectionHandler mConnectionHandler = (SecCallHandlerProviderConnectionHandler) socket;
                // The connection ID starts from the lowest 8 bits of the current time and skips IDs already in use.
                int connectionId = (int)(System.currentTimeMillis() & 0xFF);
                // Example: if the current time's low byte is 42 and IDs 42 and 43 are taken, the
                // loop settles on 44. Counting up this way can go past 255.
                while (SACallServiceConnectionRepository.getInstance().get(connectionId) != null) {
                    connectionId++;
                }
                mConnectionHandler.mConnectionId = connectionId;
                SACallServiceConnectionRepository.getInstance().put(mConnectionHandler.mConnectionId, mConnectionHandler);

                CSLog.d(TAG, "onServiceConnectionResponse, connectionID: " + mConnectionHandler.mConnectionId + ", isConnected: " + isConnected);

                // The flag is set even when the binding is present, so
                // processServiceConnectionResponse has something to send either now or once the
                // binding connects.
                needToProcessServiceConnectionResponse = true;

                if (isConnected) {
                    processServiceConnectionResponse();
                }
            } else {
                CSLog.e(TAG, "onServiceConnectionResponse, SASocket is null");
            }
        } else {
            CSLog.e(TAG, "onServiceConnectionResponse, result error =" + result);
        }
    }

    private  void onDataAvailableOnChannel(String connectionID, long channelId, String json) {
        try {
            // Parsing here is only for the log line. Malformed JSON or a missing identifier is
            // printed, and routing below still works on the raw string.
            JSONObject root = new JSONObject(json);
            CSLog.i(TAG, "onDataAvailableOnChannel - incoming data on channel: " + channelId + ", from peer: " + connectionID + ", msg: " + root.getString("identifier"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Routing uses substring checks in this order, and the first match wins. A payload
        // containing both "identifier_request_call" and "general_command_id" is therefore handled
        // as a call request. A payload with none of the markers is dropped.
        if (json.contains("identifier_reject_call")) {
            SACallJSONForNoModem.getJsonForRejectCall(mContext, json, mTelephonyManager, mIsSamsungDevice);
        } else if (json.contains("identifier_request_call")) {
            // The emergency check for the requested number is sent to the peer before the call
            // request itself is processed.
            sendIsEmergency(json);
            SACallJSONForNoModem.getJsonForRequestCall(mContext, json);
        } else if (json.contains("identifier_call_control_command")) {
            SACallJSONForNoModem.getJsonForCallControlCommand(mContext, json, mTelephonyManager, mIsSamsungDevice);
        } else if (json.contains("general_command_id")) {
            runGeneralCommand(json);
        }
    }

    private void runGeneralCommand(final String json) {
        final SACallHandlerCallModelImpl.GeneralCommandJson generalCommandJson = new SACallHandlerCallModelImpl.GeneralCommandJson();
        try {
            // A parse failure is printed and the fields are read anyway. The constant-first equals
            // checks below return false for a null command, so an unset command matches no branch.
            generalCommandJson.fromJSON(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CSLog.i(TAG, "runGeneralCommand - command " + generalCommandJson.getCommand());

        SACallHandlerGeneralCommand command = new SACallHandlerGeneralCommand();
        command.command = generalCommandJson.getCommand();
        command.extra = generalCommandJson.getExtra();
        // Ignored while an earlier silence is still pending. mMuteRequest is only set unless
        // overLos() and mIsSamsungDevice both hold, and it is what makes idle or off-hook restore
        // the ringer mode later.
        if ("SILENCE_RINGER".equals(command.command) && !mMuteRequest) {
            if (!SACallHandlerUtils.overLos() || !mIsSamsungDevice) {
                mMuteRequest = true;
            }
            SACallHandlerUtils.runSilenceRinger(getApplicationContext(), mPrevCallState, mIsSamsungDevice);
        } else if ("CLS_MISSED_NOTI_WITHOUT_DB".equals(command.command)) {
            // Below overLos() the clear goes through the notification broadcast. Otherwise
            // TelecomManager cancels the notification, and the broadcast is used only if that call
            // throws.
            if (!SACallHandlerUtils.overLos()) {
                removeMissedCallNotificationWithoutUpdatingDB();
            } else {
                if(SACallHandlerUtils.overLos()){
                    TelecomManager tcm = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
                    try {
                        tcm.cancelMissedCallsNotification();
                    } catch (Exception e) {
                        e.printStackTrace();
                        removeMissedCallNotificationWithoutUpdatingDB();
                    }
                }
            }
        } else if ("GET_INFO_DURING_CALL".equals(command.command)) {
            // For this command, extra carries the caller number. Name, predefined-number type and
            // phone type are sent in that order.
            String callerNumber = command.extra;
            String callerName = SACallHandlerUtils.getContactName(getApplicationContext(), callerNumber, mIsSamsungDevice);
            mSaCallProviderJsonSender.sendContactName(callerNumber, callerName);
            sendPreDefinedName(callerNumber);
            mSaCallProviderJsonSender.sendPhoneType();
        } else if ("GET_CALL_IMAGE".equals(command.command)) {
            String number = command.extra;
            SACallHandlerImageStructure contactImg = SACallHandlerUtils.getImageFromContact(getApplicationContext(), number);
            mSaCallProviderJsonSender.sendCallerImage(contactImg);
        } else if ("RSP_RAD_POPUP".equals(command.command)) {
            String destNumber = command.extra;
            responseRADPopup(destNumber);
        } else if ("MUTE_BUTTON_STATUS".equals(command.command)) {
            String isMuteString = command.extra;
            // A null or empty value is a query and returns the cached state. Any other value sets
            // the state: "TRUE" in any case gives true, and anything else, such as "yes", gives
            // false.
            if (isMuteString == null || isMuteString.isEmpty()) {
                mSaCallProviderJsonSender.sendMuteButtonStatus(mMuteStatus);
            } else {
                boolean isMuteStatus = isMuteString.toLowerCase().equals("true");
                mMuteStatus = isMuteStatus;
                broadcastMuteButtonStatus(isMuteStatus);
            }
        } else if ("REQ_HDVOICE_INCOMING_STATUS".equals(command.command)) {
            // When isNAVendor() holds, both HD replies also carry the HD_STATUS value stored from
            // the broadcast.
            mSaCallProviderJsonSender.sendHDVoiceIncomingStatus();
            if (SACallHandlerUtils.isNAVendor()) {
                mSaCallProviderJsonSender.sendHDVoiceStatusVZW(mIsHDVoice);
            }
        } else if ("REQ_HDVOICE_OUTGOING_STATUS".equals(command.command)) {
            mSaCallProviderJsonSender.sendHDVoiceStatus(mIsOutgoingHDVoice);
            if (SACallHandlerUtils.isNAVendor()) {
                mSaCallProviderJsonSender.sendHDVoiceStatusVZW(mIsHDVoice);
            }
        } else if ("REQ_CNAP_INFO".equals(command.command)) {
            // The flag must be set before the request goes out, so that the CALLER_NAME broadcast
            // answering it is accepted.
            mIsCNAPRequested = true;
            requestCNAPInfo();
        } else if ("UPDATE_SMARTCALL_ITEM".equals(command.command)) {
            CSLog.i(TAG, "runGeneralCommand, REQ_UPDATE_SMARTCALL_ITEM info=" + mIsGetSmartCallInfo);
            // An item already stored is sent at once. Otherwise one delayed check is armed 2 s
            // out, replacing any earlier one.
            if (mIsGetSmartCallInfo) {
                mSaCallProviderJsonSender.sendSmartCallItem(mSmartCallName, mSmartCallNumber);
                mIsGetSmartCallInfo = false;
            } else {
                mHandler.removeMessages(MESSAGE_SEND_SMART_CALL_ITEM_INFO);
                mHandler.sendEmptyMessageDelayed(MESSAGE_SEND_SMART_CALL_ITEM_INFO, 2000);
            }
        }
    }

    private void removeMissedCallNotificationWithoutUpdatingDB() {
        // The package depends on overLos(). Notification ID 1 is asked to be cleared through a
        // broadcast that requires the named permission, without touching the call log itself.
        String packageName = "com.android.phone";
        if (SACallHandlerUtils.overLos()) {
            packageName = "com.android.server.telecom";
        }
        final int id = 1;
        Intent intent = new Intent("com.samsung.accessory.goproviders.sanotificationservice.ACTION_CLEAR_NOTIFICATION_FROM_GEAR");
        intent.putExtra("packageName", packageName);
        intent.putExtra("notificationId", id);
        CSLog.i(TAG, "removeMissedCallNotificationWithoutUpdatingDB - packageName: " + CSLog.pii(packageName));
        BroadcastHelper.sendBroadcast(mContext, intent, "com.samsung.accessory.permission.TRANSPORTING_NOTIFICATION_ITEM");
    }

    private void responseRADPopup(final String destNumber) {
        CSLog.i(TAG, "responseRADPopup " + destNumber);

        // The same selection is broadcast under two action names with the same extra.
        Intent intent = new Intent("com.android.phone.ACTION_RAD_SELECT");
        intent.putExtra("android.phone.extra.RAD_POPUP_SELECT", destNumber);
        BroadcastHelper.sendBroadcast(mContext, intent);

        Intent samsungRadSelectIntent = new Intent("com.samsung.phone.ACTION_RAD_SELECT");
        samsungRadSelectIntent.putExtra("android.phone.extra.RAD_POPUP_SELECT", destNumber);
        BroadcastHelper.sendBroadcast(mContext, samsungRadSelectIntent);
    }

    private void establishConnection(SAPeerAgent availableConnection) {
        // A null peer is ignored. Otherwise a service connection is requested, and its outcome
        // arrives in onServiceConnectionResponse.
        if (availableConnection != null) {
            CSLog.i(TAG, "establishConnection");
            requestServiceConnection(availableConnection);
        }
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peers, int result) {
        // Result 0 with a peer array means peers were found. Each peer gets a connection request
        // unless a stored socket is already connected to the same peer ID.
        if (result == 0 && peers != null) {
            for (SAPeerAgent peer : peers) {
                CSLog.d(TAG, "onFindPeerAgentsResponse, PEER_AGENT_FOUND - appName: " + peer.getAppName()
                        + ", deviceName: " + CSLog.pii(peer.getAccessory().getName())
                        + ", productId: " + peer.getAccessory().getProductId()
                        + ", profileVersion: " + peer.getProfileVersion()
                        + ", vendorId: " + peer.getAccessory().getVendorId());
                boolean isPeerConnected = false;
                if (SACallServiceConnectionRepository.getInstance().size() > 0) {
                    Iterator<Integer> iterator = new ArrayList<Integer>(SACallServiceConnectionRepository.getInstance().keySet()).iterator();
                    while (iterator.hasNext()) {
                        Integer key = iterator.next();
                        CSLog.i(TAG, "onFindPeerAgentsResponse, ConnectionsMap found are " + key);
                        SecCallHandlerProviderConnectionHandler connectionHandler = SACallServiceConnectionRepository.getInstance().get(key);
                        // Every link in the chain must be non-null. A peer or socket lacking a
                        // peer ID never counts as connected, so such a peer is asked to connect
                        // again.
                        if (peer.getPeerId() != null && connectionHandler != null && connectionHandler.getConnectedPeerAgent() != null && connectionHandler.getConnectedPeerAgent().getPeerId() != null && peer.getPeerId().equals(connectionHandler.getConnectedPeerAgent().getPeerId())) {
                            isPeerConnected = true;
                            break;
                        }
                    }
                }
                if (!isPeerConnected) {
                    establishConnection(peer);
                }
                CSLog.d(TAG, "onFindPeerAgentsResponse, PEER_AGENT_FOUND " + isPeerConnected);
            }
        } else if (result == 1793) {
            CSLog.d(TAG, "onFindPeerAgentsResponse, FINDPEER_DEVICE_NOT_CONNECTED");
        } else if (result == 1794) {
            CSLog.d(TAG, "onFindPeerAgentsResponse, FINDPEER_SERVICE_NOT_FOUND");
        } else {
            CSLog.d(TAG, "onFindPeerAgentsResponse, No peers found");
        }
    }

    protected void onError(String error, int errorCode) {
        CSLog.e(TAG, "onError: " + errorCode + ": " + error);
    }

    private boolean hasLogInProcessHistory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        String className = "";
        // On overLos() it reads the first running process entry; otherwise it reads the top
        // activity of the most recent task. Only the contacts package checked here returns true,
        // and that suppresses the missed call clear.
        if(SACallHandlerUtils.overLos()){
            className =  am.getRunningAppProcesses() != null ? am.getRunningAppProcesses().get(0).processName : "";
        } else {
            className = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        CSLog.i(TAG, "hasLogInProcessHistory " + CSLog.pii(className));
        return "com.android.contacts".equals(className);
    }

    private int convertCallStateStringToInt(String state) {
        // Unknown or null state strings map to idle.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            return TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            return TelephonyManager.CALL_STATE_OFFHOOK;
        }
        return TelephonyManager.CALL_STATE_IDLE;
    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        CSLog.i(TAG, "onServiceConnectionRequested");
        // Only logs, then leaves acceptance to the superclass.
        super.onServiceConnectionRequested(peerAgent);
    }

    private void retryFindPeers() {
        // Resets any countdown to 2 and searches at once. With no connection this gives three
        // searches in total: now, after 20 s and after 40 s.
        mFindPeersRepeatCnt = 2;
        findPeers();
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_REQUEST_FIND_PEERS);
            mHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_FIND_PEERS, 20000);
        }
    }

    private void findPeers() {
        CSLog.d(TAG, "findPeers");
        findPeerAgents();
    }

    private void sendEmptyMessageDelayedForMissedCallInformation() {
        CSLog.i(TAG, "sendEmptyMessageDelayedForMissedCallInformation");
        // Debounce: each call cancels the pending send and re-arms it 1 s out. Example: three
        // call-log changes 200 ms apart produce one send, 1 s after the last change.
        mHandler.removeMessages(MESSAGE_SEND_MISSED_CALL_INFO_DELAY);
        mHandler.sendEmptyMessageDelayed(MESSAGE_SEND_MISSED_CALL_INFO_DELAY, 1000);
    }
    private void sendMissedCallInfoDelay() {
        // Missed call data is sent only for mIsSamsungDevice. The flag is set first, so an unbound
        // host manager sends it later from onServiceConnected.
        if (!mIsSamsungDevice) {
            CSLog.i(TAG, "sendMissedCallInformation, do not send missed call information, because it is not SamsungDevice");
            return;
        }
        boolean isConnected = bindHMService();
        CSLog.i(TAG, "sendMissedCallInfoDelay, isConnected: " + isConnected);

        needToSendMissedCallInformation = true;

        if (isConnected) {
            // With no connection, a peer search starts before the data goes to the sender.
            if (SACallServiceConnectionRepository.getInstance().size() == 0) {
                CSLog.i(TAG, "sendMissedCallInfoDelay, ConnectionsMap is empty");
                retryFindPeers();
            }
            processMissedCallInformation();
        }
    }

    private void sendMissedCallNotificationClear() {
        CSLog.i(TAG, "sendNotificationClearInformation");

        // The clear is handed to the sender even when no peer is connected. A peer search is only
        // started alongside it.
        if (SACallServiceConnectionRepository.getInstance().size() == 0) {
            CSLog.i(TAG, "sendNotificationClearInformation, ConnectionMap is empty");
            retryFindPeers();
        }

        mSaCallProviderJsonSender.sendMissedCallNotificationClear();
    }

    private void sendAllCallInformation(String number) {
        // Notification information goes first and may be deferred until the host manager binds.
        // Image, name, predefined name, phone type, phone ID and call type follow at once.
        sendNotificationInformation();;
        SACallHandlerImageStructure contactImg = SACallHandlerUtils.getImageFromContact(getApplicationContext(), number);
        mSaCallProviderJsonSender.sendCallerImage(contactImg);
        String callerName = SACallHandlerUtils.getContactName(getApplicationContext(), number, mIsSamsungDevice);
        mSaCallProviderJsonSender.sendContactName(number, callerName);
        sendPreDefinedName(number);
        mSaCallProviderJsonSender.sendPhoneType();
        mSaCallProviderJsonSender.sendPhoneID();

        mSaCallProviderJsonSender.sendCallType(isVideoCall());
    }

    private void sendEmergencyNumber(String number) {
        mSaCallProviderJsonSender.sendEmergencyNumber(number);
    }

    private void sendVoiceMailNumber(String number) {
        mSaCallProviderJsonSender.sendVoiceMailNumber(number);
    }

    private void processNotificationInformation() {
        // Sends at most once per set flag, then clears it. The three methods below follow the same
        // pattern with their own flags.
        CSLog.i(TAG, "processNotificationInformation - needToSendNotificationInformation: " + needToSendNotificationInformation + ", sdk version: " + android.os.Build.VERSION.SDK_INT);
        if (needToSendNotificationInformation) {
            mSaCallProviderJsonSender.sendNotificationInformation();
            needToSendNotificationInformation = false;
        }
    }

    private void processVoiceMailInformation() {
        CSLog.i(TAG, "processVoiceMailInformation - needToSendVoiceMailInformation: " + needToSendVoiceMailInformation + ", sdk version: " + android.os.Build.VERSION.SDK_INT);
        if (needToSendVoiceMailInformation) {
            mSaCallProviderJsonSender.sendVoiceMailInformation();
            needToSendVoiceMailInformation = false;
        }
    }

    private void processMissedCallInformation() {
        CSLog.i(TAG, "processMissedCallInformation - needToSendMissedCallInformation: " + needToSendMissedCallInformation + ", sdk version: " + android.os.Build.VERSION.SDK_INT);
        if (needToSendMissedCallInformation) {
            mSaCallProviderJsonSender.processMissedCallInformation();
            needToSendMissedCallInformation = false;
        }
    }
    private void processServiceConnectionResponse() {
        CSLog.i(TAG, "processServiceConnectionResponse - needToProcessServiceConnectionResponse: " + needToProcessServiceConnectionResponse + ", sdk version: " + android.os.Build.VERSION.SDK_INT);

        if (needToProcessServiceConnectionResponse) {
            mSaCallProviderJsonSender.processServiceConnectionResponse();
            needToProcessServiceConnectionResponse = false;
        }
    }

    private void sendNotificationInformation() {
        // Sets the flag, then sends now if the host manager is already bound. Otherwise
        // onServiceConnected sends it.
        boolean isConnected = bindHMService();
        CSLog.i(TAG, "sendNotificationInformation, isConnected: " + isConnected);

        needToSendNotificationInformation = true;

        if (isConnected) {
            processNotificationInformation();
        }
    }

    private void sendVoiceMailInformation(String number, int unreadMessageCount, long unreadMessageTime, boolean isClear) {
        boolean isConnected = bindHMService();
        CSLog.i(TAG, "sendVoiceMailInformation, isConnected: " + isConnected);

        // The data is handed to the sender before the flag is set, so a deferred send from
        // onServiceConnected has it. A clear is passed as an empty number with zero count and
        // time.
        mSaCallProviderJsonSender.setVoiceMailInformation(number, unreadMessageCount, unreadMessageTime, isClear);

        needToSendVoiceMailInformation = true;

        if (isConnected) {
            processVoiceMailInformation();
        }
    }

    private void sendCoreAppsInfo() {
        // Name and image come from the contact image broadcast, not from a local lookup.
        // Afterwards the fields are nulled.
        mSaCallProviderJsonSender.sendContactName(mCoreAppsNumber, mCoreAppsName);
        SACallHandlerImageStructure contactImg = SACallHandlerUtils.getImageFromCoreApps(mCoreAppsNumber, mCoreAppsImage);
        mSaCallProviderJsonSender.sendCallerImage(contactImg);
        mCoreAppsName = null;
        mCoreAppsNumber = null;
        mCoreAppsImage = null;
    }

    private void sendPreDefinedName(String number) {
        // Sends at most one tag for the number: emergency is checked first, and voice mail only if
        // the number is not an emergency number.
        boolean isMultiSimConfig = SACallHandlerUtils.isMultiSimConfigEnabled();
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (isMultiSimConfig) {
            try {
                int subId = -1;
                String voiceMailNumber = "";
                // On overMos() it calls getVoiceMailNumber(int) on the TelephonyManager instance
                // with the subscription ID. Otherwise it calls the static method on the class
                // given by name with the phone ID, where the receiver argument is ignored.
                if (SACallHandlerUtils.overMos()) {
                    subId = SACallHandlerUtils.getSubId(getApplicationContext(), mIsSamsungDevice);
                    Class<?> c = Class.forName(tm.getClass().getName());
                    Method m = c.getDeclaredMethod("getVoiceMailNumber", int.class);
                    m.setAccessible(true);
                    voiceMailNumber = (String) m.invoke(tm, subId);
                } else {
                    subId = SACallHandlerUtils.getPhoneId();
                    Class<?> c = Class.forName("com.samsung.android.telephony.MultiSimManager");
                    Method m = c.getDeclaredMethod("getVoiceMailNumber", int.class);
                    m.setAccessible(true);
                    voiceMailNumber = (String) m.invoke(c, subId);
                }
                CSLog.i(TAG, "sendPreDefinedName, getVoiceMailNumber, isVoiceMailNumber : " + CSLog.pii(voiceMailNumber) + ", mId : " + subId);
                if (isEmergencyNumber(subId, number)) {
                    sendEmergencyNumber(number);
                } else if (number != null && number.equals(voiceMailNumber)) {
                    sendVoiceMailNumber(number);
                }
            } catch (Exception e) {
                // Any reflection failure falls back to the slot-independent PhoneNumberUtils
                // checks in the same order.
                CSLog.i(TAG, e.toString());
                if (PhoneNumberUtils.isEmergencyNumber(number)) {
                    sendEmergencyNumber(number);
                } else if (PhoneNumberUtils.isVoiceMailNumber(number)) {
                    sendVoiceMailNumber(number);
                }
            }
        } else {
            if (PhoneNumberUtils.isEmergencyNumber(number)) {
                sendEmergencyNumber(number);
            } else if (PhoneNumberUtils.isVoiceMailNumber(number)) {
                sendVoiceMailNumber(number);
            }
        }
    }

    /**
     * Sends the requested call number to the Gear if it is an emergency number, otherwise an empty number.
     * @param json
     */
    private void sendIsEmergency(String json) {
        SACallHandlerCallModelImpl.JsonRequestCall jsonObject = new SACallHandlerCallModelImpl.JsonRequestCall();
        try {
            jsonObject.fromJSON(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String number = jsonObject.getNumber();
        boolean isEmergency = false;

        // Exactly one emergency message is sent on every path: the number when it is an emergency
        // number, an empty string otherwise. The branches differ only in how that is decided.
        if (SACallHandlerUtils.isMultiSimConfigEnabled()) {
            try {
                int subId = -1;
                if (SACallHandlerUtils.overMos()) {
                    subId = SACallHandlerUtils.getSubId(getApplicationContext(), mIsSamsungDevice);
                } else {
                    subId = SACallHandlerUtils.getPhoneId();
                }

                isEmergency = isEmergencyNumber(subId, number);
                CSLog.i(TAG, "sendIsEmergency, MultiSimModel, mSubId : " + subId + ", isEmergencyNumber: " + isEmergency);

                if (isEmergency == true) {
                    sendEmergencyNumber(number);
                } else {
                    sendEmergencyNumber("");
                }
            } catch (Exception e) {
                isEmergency = PhoneNumberUtils.isEmergencyNumber(number);
                CSLog.i(TAG, "sendIsEmergency, Exception: " + e.toString() + ", isEmergencyNumber: " + isEmergency);

                if (isEmergency == true) {
                    sendEmergencyNumber(number);
                } else {
                    sendEmergencyNumber("");
                }
            }
        } else {
            isEmergency = PhoneNumberUtils.isEmergencyNumber(number);
            CSLog.i(TAG, "sendIsEmergency, isEmergencyNumber: " + isEmergency);

            if (isEmergency == true) {
                sendEmergencyNumber(number);
            } else {
                sendEmergencyNumber("");
            }
        }
    }
    private void sendPendingJson(boolean isAdded) {
        // Every caller in this class passes true.
        mSaCallProviderJsonSender.sendPendingJson(isAdded);
    }

    private void registerScoverStateListener() {
        mCoverManager = new ScoverManager(mContext);
        mCoverStateListener = new ScoverManager.ScoverStateListener() {
            @Override
            public void onCoverStateChanged(ScoverState state) {
                mScoverState = state;
                // When the switch state is false, the pending JSON queue is also flushed. A true
                // state only updates the sender.
                if (mScoverState.getSwitchState()) {
                    mSaCallProviderJsonSender.onCoverStateChanged(true);
                } else {
                    mSaCallProviderJsonSender.onCoverStateChanged(false);
                    sendPendingJson(true);
                }
                CSLog.d(TAG, "onCoverStateChanged - coverState: " + String.valueOf(mScoverState));
            }
        };
        mCoverManager.registerListener(mCoverStateListener);
    }

    private void broadcastMuteButtonStatus(boolean isMuteButtonOn) {
        CSLog.i(TAG, "broadcastMuteButtonStatus, isMute: " + isMuteButtonOn);
        Intent intent = new Intent();
        // The action name depends on overMos(). The extra is 1 for muted and 2 for unmuted, and
        // receivers must hold the named permission.
        String muteStatusIntentAction = SACallHandlerUtils.overMos() ? "com.samsung.incallui.ACTION_CALL_MUTE_EXPORTED" : "com.android.incallui.ACTION_CALL_MUTE_EXPORTED";
        intent.setAction(muteStatusIntentAction);
        int muteStatus = isMuteButtonOn ? 1 : 2;
        intent.putExtra("EXTRA_CALL_MUTE", muteStatus);
        BroadcastHelper.sendBroadcast(mContext, intent, "com.sec.android.phone.permission.UPDATE_MUTE_STATUS");
    }

    static void setSmartCallItem(String name, String number) {
        // Package-level static entry point. The item stays stored until it is sent or the call
        // goes idle, so an UPDATE_SMARTCALL_ITEM command or the 2 s delayed check can pick it up.
        mSmartCallName = name;
        mSmartCallNumber = number;
        mIsGetSmartCallInfo = true;
        CSLog.i(TAG, "setSmartCallItem - number: " + CSLog.pii(number) + ", name: " + CSLog.pii(name));
    }

    private void requestCNAPInfo() {
        CSLog.d(TAG, "requestCNAPInfo");
        // The answer arrives as a CALLER_NAME broadcast, which mIntentReceiver forwards only while
        // mIsCNAPRequested is set.
        String action = SACallHandlerUtils.overMos() ? "com.samsung.phone.GET_CALLER_NAME" : "com.android.phone.GET_CALLER_NAME";
        Intent intentRequestCNAPInfo = new Intent(action);
        BroadcastHelper.sendBroadcast(mContext, intentRequestCNAPInfo);
    }

    private boolean isEmergencyNumber(int subId, String number) {
        boolean isEmergency = false;

        try {
            // On overMos() it uses the hidden PhoneNumberUtils overload that takes a subscription
            // ID; otherwise it uses the method on the class given by name. Any failure falls back
            // to the check without a slot.
            if (SACallHandlerUtils.overMos()) {
                Class<?> c = Class.forName("android.telephony.PhoneNumberUtils");

                Method m = c.getDeclaredMethod("isEmergencyNumber", int.class, String.class);
                m.setAccessible(true);
                isEmergency = (Boolean) m.invoke(c, subId, number);
            } else {
                Class<?> c = Class.forName("com.samsung.android.telephony.MultiSimManager");

                Method m = c.getDeclaredMethod("isEmergencyNumber", int.class, String.class);
                m.setAccessible(true);
                isEmergency = (Boolean) m.invoke(c, subId, number);
            }
        } catch (Exception e) {
            CSLog.i(TAG, "isEmergencyNumber, Exception happen:" + e);
            isEmergency = PhoneNumberUtils.isEmergencyNumber(number);
        }

        return isEmergency;
    }

    private SACallServiceEventRepository.SACallServiceEventListener mSACallServiceEventListener = new SACallServiceEventRepository.SACallServiceEventListener() {
        public void onBootCompletedStateChanged(boolean isCompleted) {
            CSLog.i(TAG, "onBootCompletedStateChanged, isBootCompleted: " + isCompleted);
            // Only completion schedules the debounced missed call send. A false value is just
            // logged.
            if (isCompleted) {
                sendEmptyMessageDelayedForMissedCallInformation();
            }
        }
    };

    /*
     * To receive call states updates
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A silenceRinger event is forwarded to the peer only while a call is in progress,
            // meaning the last state was not idle.
            if ("com.samsung.server.telecom.action.TELECOM_UPDATE".equals(action)) {
                String event = intent.getStringExtra("event");
                String value = intent.getStringExtra("value");
                CSLog.i(TAG, "ACTION_TELECOM_UPDATE - event: " + event + ", value: " + value);

                if ("silenceRinger".equals(event)) {
                    if (mPrevCallState != TelephonyManager.CALL_STATE_IDLE) {
                        CSLog.i(TAG, "Send silenceRinger event to Watch only during call " + action);
                        mSaCallProviderJsonSender.sendSilenceRingerToGear();
                    }
                }
            } else if ("samsung.intent.action.PHONE_STATE".equals(action)) {
                final String stateStr = intent.getStringExtra("state");
                final int state = convertCallStateStringToInt(stateStr);
                final String number = intent.getStringExtra("incoming_number");

                boolean isRttState = intent.getBooleanExtra("com.samsung.telecom.extra.IS_RTT_CALL", false);
                int videoState = intent.getIntExtra("com.samsung.telecom.extra.VIDEO_STATE", 0);

                // Set before the state is processed, so a ringing state in this same intent sends
                // the matching call type.
                mIsVideoCallByIntent = videoState > 0 ? true : false;

                // The state is only used when the broadcast path was selected in onCreate. The RTT
                // state and the connection service package are sent after the state itself.
                if (mProcessingType == 1) {
                    String connectionPackageName = "";
                    ComponentName componentName = (ComponentName) intent.getParcelableExtra("com.samsung.telecom.extra.CALL_COMPONENT_NAME");
                    if (componentName != null) {
                        connectionPackageName = componentName.getPackageName();
                    }

                    CSLog.i(TAG, "ACTION_PHONE_STATE_CHANGED - callState: " + stateStr + "(" + state + "), number: " + CSLog.pii(number) + ", videoState: " + videoState + ", isRttState: " + isRttState + ", connectionPackageName: " + CSLog.pii(connectionPackageName));
                    internalCallStateChanged(state, number);
                    mSaCallProviderJsonSender.sendRttState(isRttState);
                    // The connection service package is not sent for idle. It is empty when the
                    // intent carries no component name.
                    if (state != TelephonyManager.CALL_STATE_IDLE) {
                        mSaCallProviderJsonSender.sendCallConnectionService(connectionPackageName);
                    }
                } else {
                    CSLog.i(TAG, "ACTION_PHONE_STATE_CHANGED, do not use this intent - callState: " + stateStr + "(" + state + "), number: " + CSLog.pii(number) + ", videoState: " + videoState + ", isRttState: " + isRttState);
                }
            } else if ("com.samsung.android.coreapps.contact.ACTION_CONTACT_ORIGINAL_IMAGE_RESULT".equals(action)) {
                mCoreAppsNumber = intent.getStringExtra("PHONENUMBER");
                // An empty number discards the result. Otherwise image and name are stored and one
                // send is queued, replacing any earlier one still pending.
                if (!TextUtils.isEmpty(mCoreAppsNumber)) {
                    mCoreAppsImage = intent.getByteArrayExtra("extra_contact_image");
                    mCoreAppsName = intent.getStringExtra("extra_contact_name");
                    mHandler.removeMessages(MESSAGE_SEND_CoreApps_INFO);
                    mHandler.sendEmptyMessage(MESSAGE_SEND_CoreApps_INFO);
                } else {
                    CSLog.i(TAG, "ACTION_CONTACT_ORIGINAL_IMAGE_RESULT, ContactAgentReceiver number is empty ");
                    mCoreAppsNumber = null;
                }
            } else if ("com.samsung.appcessory.callhandlerprovider.ACTION.SENT_SMS_ACTION".equals(action)) {
                int resultCode = getResultCode();
                CSLog.d(TAG, "ACTION_SENT_SMS_ACTION result " + resultCode);
            } else if ("com.samsung.appcessory.callhandlerprovider.ACTION_RAD_POPUP".equals(intent.getAction())) {
                CSLog.d(TAG, "ACTION_PROVIDER_RAD_POPUP");
                mSaCallProviderJsonSender.sendLaunchRADPopup();
            } else if ("com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM".equals(action)) {
                int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
                // Only the voice mail notification ID is acted on. Count and time default to 0 and
                // the number to null when the extras are missing.
                if (notificationId == mVoiceMailNotificationId) {
                    CSLog.i(TAG, "ACTION_ALERT_NOTIFICATION_ITEM voice mail - notificationId: " + notificationId);
                    int unreadMessageCount = intent.getIntExtra("NOTIFICATION_VM_COUNT", 0);
                    long unreadMessageTime = intent.getLongExtra("NOTIFICATION_TIME", 0);
                    String vMnumber = intent.getStringExtra("NOTIFICATION_VM_NUMBER");

                    sendVoiceMailInformation(vMnumber, unreadMessageCount, unreadMessageTime, false);
                } else {
                    CSLog.i(TAG, "ACTION_ALERT_NOTIFICATION_ITEM - notificationId: " + notificationId);
                }
            } else if ("com.samsung.accessory.goproviders.sanotificationservice.ACTION_REMOVED_NOTIFICATION".equals(action)) {
                String packageName = intent.getStringExtra("packageName");
                int notificationId = intent.getIntExtra("notificationId", 0);
                String tag = intent.getStringExtra("notificationTAG");
                CSLog.i(TAG, "ACTION_REMOVED_NOTIFICATION - packageName: " + CSLog.pii(packageName) + ", notificationId: " + notificationId);
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                // Example: package "com.android.dialer" with ID 1 clears the missed call
                // notification. The same package with the voice mail ID sends a voice mail clear.
                // Other packages are ignored.
                if (packageName.contains("phone") || packageName.contains("dialer")) {
                    if ("MissedCallNotification".equals(tag) || notificationId == 1) {
                        sendMissedCallNotificationClear();
                    } else if (notificationId == mVoiceMailNotificationId) {
                        sendVoiceMailInformation("", 0, 0, true);
                    }
                }
            } else if ("com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM".equals(action)) {
                String packageName = intent.getStringExtra("NOTIFICATION_PACKAGE_NAME");
                int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
                CSLog.i(TAG, "ACTION_CHECK_NOTIFICATION_ITEM - packageName: " + CSLog.pii(packageName) + ", notificationId: " + notificationId);
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                // Here the package must contain "phone" or "telecom". ID 1 clears missed calls
                // unless the contacts package is in front.
                if (packageName.contains("phone") || packageName.contains("telecom")) {
                    if (notificationId == 1) {
                        if (!hasLogInProcessHistory(context)) {
                            sendMissedCallNotificationClear();
                        }
                    } else if (notificationId == mVoiceMailNotificationId){
                        sendVoiceMailInformation("", 0, 0, true);
                    }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                CSLog.d(TAG,"ACTION_SCREEN_OFF");
                // Screen off flushes the pending JSON queue. Screen on only updates the sender.
                mSaCallProviderJsonSender.onScreenStateChanged(false);

                sendPendingJson(true);
                CSLog.d(TAG,"ACTION_SCREEN_OFF ends");
            } else if(Intent.ACTION_SCREEN_ON.equals(action)) {
                mSaCallProviderJsonSender.onScreenStateChanged(true);
            } else if (Intent.ACTION_DOCK_EVENT.equals(action)) {
                CSLog.d(TAG,"ACTION_DOCK_EVENT");
                // A missing dock extra reads as -1, which is not the undocked value, so it counts
                // as docked. Every dock event flushes the pending queue.
                int dockState = intent.getIntExtra(Intent.EXTRA_DOCK_STATE, -1);
                boolean isDocked = dockState != Intent.EXTRA_DOCK_STATE_UNDOCKED;
                mSaCallProviderJsonSender.onDockedStateChanged(isDocked);
                sendPendingJson(true);
            } else if ("com.samsung.accessory.intent.action.ACTION_CHECK_MUTE_ITEM".equals(action)) {
                boolean isMute = intent.getBooleanExtra("BUTTON_STATUS", false);
                mMuteStatus = isMute;
                mSaCallProviderJsonSender.sendMuteButtonStatus(isMute);
            } else if ("com.android.phone.ACTION_HD_VOICE_CALL".equals(action)) {
                // When isNAVendor() holds, HD status is taken from the extra. Otherwise any such
                // broadcast sets outgoing HD voice to true.
                if (SACallHandlerUtils.isNAVendor()) {
                    mIsHDVoice = intent.getBooleanExtra("HD_STATUS", false);
                    mSaCallProviderJsonSender.sendHDVoiceStatusVZW(mIsHDVoice);
                } else {
                    mIsOutgoingHDVoice = true;
                    mSaCallProviderJsonSender.sendHDVoiceStatus(mIsOutgoingHDVoice);
                }
            } else if ("com.android.phone.CALLER_NAME".equals(action) && mIsCNAPRequested) {
                mIsCNAPRequested = false;
                String incomingName = intent.getStringExtra("incoming");
                String activeName = intent.getStringExtra("active");
                String backgroundName = intent.getStringExtra("background");
                mSaCallProviderJsonSender.sendCNAPInfo(incomingName, activeName, backgroundName);
            } else if ("android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE".equals(action)) {
                // Values 0 and 1 mean worn and flush the pending queue. Any other value, including
                // a missing extra read as 0 only when absent, is handled as not worn.
                int status = intent.getIntExtra("value", 0);
                if (status == 0 || status == 1) {
                    mSaCallProviderJsonSender.onWearingStateChanged(true);
                    sendPendingJson(true);
                } else {
                    mSaCallProviderJsonSender.onWearingStateChanged(false);
                }

            } else if ("com.call.test.callhandler.ACTION_CALLHANDLER_TEST".equals(action)) {
                SACallJSONForNoModem.getJsonForRequestCall(context, "test");
            }
        }
    };
}
