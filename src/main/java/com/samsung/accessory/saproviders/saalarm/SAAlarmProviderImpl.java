/*
 * Bridges the phone's clock alarm to an accessory peer over socket channel 100. Alarm start and
 * stop intents arrive through onStartCommand and are turned into JSON alert messages built from
 * the clock content provider's row. Those messages go to the peer through sendNotification and
 * sendMsg. Peer discovery (findPeers, onFindPeerAgentsResponse, onServiceConnectionResponse) fills
 * mConnectionsMap and mConnectedPeerId, and messages built before any connection exists wait in
 * startAlarmData_gear2 and stopAlarmData_gear2 until onServiceConnectionResponse sends them.
 * Requests from the peer flow from SAAlarmProviderConnection.onReceive to
 * onDataAvailableonChannel, which changes, snoozes, dismisses or mutes alarms, or answers the
 * on/off setting with the last alarm state saved in encrypted shared preferences. A self-stop
 * timer closes and releases the agent once a full period passes with no new alarm start.
 */
package com.samsung.accessory.saproviders.saalarm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.motion.MREvent;
import android.hardware.motion.MRListener;
import android.hardware.motion.MotionRecognitionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.saproviders.saalarm.SAAlarmjSonDataModel.AlarmActionReqMsgArgs;
import com.samsung.accessory.saproviders.saalarm.SAAlarmjSonDataModel.AlarmActionRespMsgArgs;
import com.samsung.accessory.saproviders.saalarm.SAAlarmjSonDataModel.AlarmAlertNotification;
import com.samsung.accessory.saproviders.saalarm.SAAlarmjSonDataModel.AlarmAlertStopNotification;
import com.samsung.accessory.saproviders.saalarm.SAAlarmjSonDataModel.AlarmModelJson;
import com.samsung.accessory.saproviders.saalarm.SAAlarmjSonDataModel.AlarmNotificationOnOffReq;
import com.samsung.accessory.saproviders.saalarm.SAAlarmjSonDataModel.AlarmNotificationOnOffRes;
import com.samsung.accessory.saproviders.saalarm.SAAlarmjSonDataModel.PalmFlipMotionNotification;
import com.samsung.android.app.watchmanager.plugin.libfactory.context.ContextFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gesture.SemMotionEventListener;
import com.samsung.android.gesture.SemMotionRecognitionEvent;
import com.samsung.android.gesture.SemMotionRecognitionManager;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class SAAlarmProviderImpl extends SAAgentV2 {
    private static final String sTag = SAAlarmProviderImpl.class.getSimpleName();
    /**
     * Socket type handed to SAAgentV2; onServiceConnectionResponse casts every successful
     * connection to this class before storing it in mConnectionsMap.
     */
    private static final Class<SAAlarmProviderConnection> SASOCKET_CLASS = SAAlarmProviderConnection.class;
    /**
     * Channel that sendMsg writes every outgoing message on, whatever its kind.
     */
    public static final int ALARM_CHANNEL_ID = 100;
    /**
     * Version reported back to the peer in each on/off setting response built by
     * alarmNotiOnOffReceive.
     */
    private static final int PROVIDER_VERSION = 100;
    /**
     * Result of getDevicesToSend for the "alarm" virtual name; the stop path, the on/off replies
     * and the pending start flush in onServiceConnectionResponse all send only while this is
     * non-null.
     */
    public List<String> DeviceList = null;
    /**
     * mPreName names the file holding the on/off setting, while mAlarm names the file whose
     * mAlarmState key ("On" or "Off") and mAlarmData key (last alert JSON) are written by
     * saveAlarmStateInfo and read back by alarmNotiOnOffReceive.
     */
    private String mPreName = "State_Noti_On_Off";
    private String mAlarm = "Alarm";
    private String mAlarmState = "AlarmState";
    private String mAlarmData = "AlarmData";
    private String mOnOffState = "OnOffState";
    /**
     * These two values only pick the branch inside saveAlarmStateInfo; any other value makes that
     * method write nothing.
     */
    private static final int ALARM_STATE_ALERT_ON = 4;
    private static final int ALARM_STATE_ALERT_OFF = 5;

    /**
     * Last start and stop messages, kept so that onServiceConnectionResponse can send them once a
     * connection exists; each is set back to null after that send.
     */
    public String startAlarmData_gear2 = null;
    public String stopAlarmData_gear2 = null;

    public String onOff = null;
    public String alarmState = null;
    public String alarmData = null;
    public String mPlugin = null;
    /**
     * Self-stop flags: the timer sets both true each period and an alarm start clears stopTask, so
     * both true at the next tick means no alarm started in between.
     */
    public boolean stopTask = false;
    public boolean flagTask = false;
    /**
     * START_Flag marks an alert in progress, and STOP_Cnt counts stop messages sent since that
     * start, so only one stop is sent per start and the palm receiver acts only during an alert.
     */
    public boolean START_Flag = false;
    public int STOP_Cnt = 0;
    /**
     * Set once alarmStartAction has run and cleared on alarm stop, so a start handled in
     * onStartCommand and again in onServiceConnected is acted on only once.
     */
    public boolean SEND_DATA_FLAG = false;
    /**
     * Action of the latest start intent, read later by onServiceConnected to finish a start that
     * came in before the host manager was bound.
     */
    public String action = null;

    public AlarmAlertNotification alertStart = null;
    /**
     * Stays -1 until the clock reply arrives under UNLIMITTED_SNOOZE_GET; any value of 2 or less,
     * including -1, forces the 6000 ms timer unit.
     */
    public int mUnlimitedSnoozeValue = -1;

    /**
     * Live connections keyed by a locally chosen id in 0..255 and up; the decimal string of that
     * key is what mConnectedPeerId and sendMsg's peerId carry.
     */
    HashMap<Integer, SAAlarmProviderConnection> mConnectionsMap = null;
    /**
     * Most recent successful connection; findPeers starts no new search while this or
     * mConnectedPeerId is set.
     */
    SAAlarmProviderConnection myConnection = null;

    private final String EXTRA_PACKAGE_NAME = "packageName";
    private final String EXTRA_USER_ID = "userId";
    private final String EXTRA_TIMESTAMP = "timeStamp";
    private final String PACKAGE_NAME_CLOCK = "com.sec.android.app.clockpackage";
    private final String VIRTUAL_NAME_ALARM = "alarm";

    public static final String ACTION_ALARM_MUTE = "com.samsung.sec.android.clockpackage.alarm.ALARM_MUTE";
    public static final String ACTION_PLUGIN_CHANGE_NOTI = "com.samsung.android.plugin.ACTION_PLUGIN_CHANGE_NOTI";
    public static final String DEVICEINFO_CONNECTED = "com.samsung.android.hostmanager.DEVICEINFO_CONNECTED";
    public static final String ACTION_ALARM_STARTED =  "com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT";
    public static final String ACTION_ALARM_STOPPED =  "com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT";
    public static final String UNLIMITTED_SNOOZE_SEND =  "com.sec.android.clockpackage.REQUEST_ALARM_BACKUPVERSION";
    public static final String UNLIMITTED_SNOOZE_GET =  "android.intent.action.RESPONSE_ALARM_BACKUPVERSION";

    public static final String ACTION_PALM_DOWN = "com.samsung.android.motion.PALM_DOWN";
    private static final String ACTION_NOTI_RECEIVED_FROM_PROVIDER =
            "com.samsung.accessory.goproviders.sanotificationservice.ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE";

    private SharedPreferences mPreference;
    private SharedPreferences pf;
    private SharedPreferences mGearPreferences;

    public int mAlarmId;
    /**
     * Clock alarm table that getAlarmData reads and giveAlarmAction updates.
     */
    private Uri mUri = Uri.parse("content://com.samsung.sec.android.clockpackage/alarm");
    /**
     * A saved "On" alert older than 65000 ms is treated as stale by alarmNotiOnOffReceive and
     * replaced by a stop message.
     */
    public static final int ALARM_DURATION = 65000;
    /**
     * Created with no Looper argument, so the self-stop runnable runs on the looper of the thread
     * that built this object.
     */
    final Handler mHandler = new Handler();
    public int mStartId = -1;
    /**
     * Multiplier for waitTime: 62 × 6000 gives a 372000 ms period and 62 × 1000 gives 62000 ms.
     */
    private int OFF_SET = 62;

    private IUHostManagerInterface mIUHostManager;
    /**
     * Starts at 0, so the first self-stop post in selfStopSetTimer has a delay of 62 × 0 = 0 ms.
     */
    public int waitTime = 0;

    /**
     * Binder
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Null when the "motion_recognition" service is missing, in which case every register and
     * unregister call is skipped.
     */
    SAAlarmMotionListener lc = null;

    /**
     * Non-null only between registerReceiver and unregisterReceiver; unregisterReceiver uses it to
     * avoid a second unregister.
     */
    BroadcastReceiver mPalmReceiver = null;
    /**
     * Decimal string of the active connection's mConnectionId; null means no connection, which
     * makes sendMsg return false.
     */
    private String mConnectedPeerId;

    private Context mContext;

    /**
     * Set HostManager service connection
     */
    private final ServiceConnection mHMServiceConn = new ServiceConnection() {

        // Runs once the bind from onCreate or onStartCommand completes: it refreshes DeviceList,
        // finishes a start that is still pending, and then releases the binding.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(sTag, "IU::onServiceConnected()");
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);

            try {
                if (mIUHostManager != null) {
                    Log.i(sTag, "mIUHostManager: " + mIUHostManager);
                    DeviceList = mIUHostManager.getDevicesToSend(VIRTUAL_NAME_ALARM);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // A start intent handled before binding could not call alarmStartAction, so it is run
            // here from the stored action; SEND_DATA_FLAG stops a second run.
            if ( SEND_DATA_FLAG == false && mIUHostManager != null ) {
                if ( ACTION_ALARM_STARTED.equals(action) ) {
                    Log.i(sTag, "SAAlarm is alert.");
                    alarmStartAction();
                } else if ( action == null ) {
                    Log.i(sTag, "Alarm is not alert.");
                }
            } else {
                Log.i(sTag, "SEND_DATA_FLAG:"+SEND_DATA_FLAG);
            }

            // The binding is dropped as soon as this work is done, but mIUHostManager is not
            // cleared, so onStartCommand does not bind again while it stays non-null.
            if (mIUHostManager != null) {
                Log.i(sTag, "UHM Unbind : "+mIUHostManager);
                SAAlarmProviderImpl.this.mContext.unbindService(mHMServiceConn);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(sTag, "IU::onServiceDisconnected()");
        }
    };

    /**
     * onCreate runs inside the try, so an exception there is only printed and leaves the agent
     * partly set up, for example with mConnectionsMap or lc still null.
     */
    public SAAlarmProviderImpl(Context context) {
        super(sTag, context, SASOCKET_CLASS);

        try {
            Log.i(sTag, "SAAlarmProviderImpl()");
            mContext = context;
            onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void onCreate() {
        Log.i(sTag, "onCreate() : onCreate of  Provider Service");
        mConnectionsMap = new HashMap<Integer, SAAlarmProviderConnection>();
        // Opened once here; saveAlarmStateInfo and alarmNotiOnOffReceive reopen it if it is still
        // null.
        pf = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(mAlarm, 0);

        // The Sem listener is tried first; if building it throws an Error, for example because its
        // classes cannot be loaded, the older MRListener-based class is used instead.
        if (mContext.getSystemService("motion_recognition") != null) {
            try {
                lc = new SemListenerCheckClass();
                Log.i(sTag, "Create SemListenerCheckClass");
            } catch (java.lang.Error e) {
                lc = new ListenerCheckClass();
                Log.i(sTag, "Create ListenerCheckClass");
            }
        } else {
            Log.i(sTag, "motion_recognition is null");
        }

        // Flags 0 means no BIND_AUTO_CREATE, so the connection only forms if the host manager
        // service is already running.
        Intent i = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        i.setPackage(mContext.getPackageName());
        mContext.bindService(i, mHMServiceConn, 0);

        Log.i(sTag, "onCreate() : Request Binding");
        Log.i(sTag,"onCreate() : mHMServiceConn = " +  mHMServiceConn);
        Log.i(sTag,"onCreate() : mIUHostManager = " +  mIUHostManager);
        Log.i(sTag,"onCreate() : mConnectedPeerId : " +  mConnectedPeerId);
        Log.i(sTag,"onCreate() : myConnection : " +  myConnection);

        // Asks the clock app for its backup version; the answer handled under
        // UNLIMITTED_SNOOZE_GET in onStartCommand sets mUnlimitedSnoozeValue.
        Intent snoozeIntent = new Intent(UNLIMITTED_SNOOZE_SEND);
        snoozeIntent.setPackage("com.sec.android.app.clockpackage");
        BroadcastHelper.sendBroadcast(mContext, snoozeIntent);
        Log.i(sTag, "unlimited snooze send");

        // Starts the self-stop cycle at construction time, so the agent ends itself if no alarm
        // keeps it busy.
        selfStopSetTimer();
    }

    /**
     * Posts a runnable that reposts itself each period until a full period passes with no alarm
     * start, then runs onDestroy and releaseAgent.
     */
    private void selfStopSetTimer(){
        Runnable stopRunnable = new Runnable() {
            @Override
            public void run() {
                long currTime = System.currentTimeMillis();
                Log.i(sTag, "Device name : "+Build.DEVICE);
                // waitTime is picked again on every tick, so a later change in
                // mUnlimitedSnoozeValue alters the next period.
                if(Build.DEVICE.contains("zero") || Build.DEVICE.contains("noble") || Build.DEVICE.contains("hero") || Build.DEVICE.contains("grace")){
                    waitTime = 6000;
                }else{
                    waitTime = 1000;
                }
                Log.i(sTag, "waitTime : "+waitTime);

                // Both flags are set true each time the runnable re-posts. An alarm start in
                // onStartCommand sets stopTask back to false, which buys one more period. So the
                // agent is closed, unbound and released only after a full period with no new alarm.
                if( (stopTask == true) && (flagTask == true) ){
                    Log.i(sTag, "selfStopSetTimer : End");
                    Log.i(sTag, "Stop Time for kill process / Stop Time :" + Long.toString(currTime));
                    onDestroy();
                    releaseAgent();
                }else{
                    // Overrides the device choice: with the default -1 the unit is 6000, giving a
                    // 372000 ms period on every device.
                    if(mUnlimitedSnoozeValue <= 2){
                        waitTime = 6000;
                        Log.i(sTag, "selfStopSetTimer : unlimitedSnooze waitTime : "+waitTime);
                    }
                    // The repost happens before the flags are set, so the next tick sees both
                    // flags true unless onStartCommand clears stopTask in between.
                    mHandler.postDelayed(this, OFF_SET*waitTime);

                    stopTask = true;
                    flagTask = true;
                    Log.i(sTag, "selfStopSetTimer : continue");
                    Log.i(sTag, "continue Time :" + Long.toString(currTime));
                }
            }

        };

        // First post uses waitTime 0, so the runnable runs at once, reposts itself and sets both
        // flags; it can stop the agent only at the second tick at the earliest.
        mHandler.postDelayed(stopRunnable, OFF_SET*waitTime);
        Log.i(sTag, "selfStopSetTimer : Start");

        long currTime = System.currentTimeMillis();
        Log.i(sTag, "Start Time for kill process / Start Time :" + Long.toString(currTime));
    }


    /**
     * Dispatches the intent on its action: plug-in change, alarm start, alarm stop, device info or
     * snooze version; other actions only trigger the host manager bind check.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(sTag, "onStartCommand()");

        // Kept in a field because onServiceConnected reads it later to finish a start that arrived
        // before binding.
        action = intent.getAction();

        Log.i(sTag,"onStartCommand() : mHMServiceConn = " +  mHMServiceConn);
        Log.i(sTag,"onStartCommand() : mIUHostManager = " +  mIUHostManager);

        // Rebinds only when no host manager reference exists; the result shows up later in
        // onServiceConnected, not within this call.
        if (mIUHostManager == null) {
            Log.i(sTag, "HostManager Service is not alive.");
            Intent i = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
            i.setPackage(mContext.getPackageName());
            mContext.bindService(i, mHMServiceConn, 0);
        }else{
            Log.i(sTag, "HostManager Service is alive.");
        }

        if (ACTION_PLUGIN_CHANGE_NOTI.equals(action)) {     // Check the plug-in
            mPlugin = intent.getStringExtra("plugin");
            // The file is cleared first, so after each plug-in change it holds only the "Gear" key
            // with the new plug-in value.
            mGearPreferences = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("Notification_Settings", Context.MODE_PRIVATE);
            if (mGearPreferences != null) {
                SharedPreferences.Editor mEdit = mGearPreferences.edit();
                mEdit.clear();
                mEdit.putString("Gear", mPlugin);
                mEdit.commit();
            }
            Log.i(sTag, "GET_ACTION_PLUGIN_CHANGE_NOTI : PlugIn = " + mPlugin);
        }else if (ACTION_ALARM_STARTED.equals(action)) {    // Starts alarm noti
            // Clearing stopTask keeps the self-stop runnable alive for at least one more period.
            stopTask = false;
            if(lc != null){
                Log.i(sTag, "Motion Listener is registered");
                lc.registerMotionListener();
            }else{
                Log.i(sTag, "motion_recognition is null while registering motion listener");
            }

            // The peer search is started before the alert message is built, so a connection made
            // later picks up startAlarmData_gear2 in onServiceConnectionResponse.
            findPeers();

            // Defaults to -1 when the extra is missing; getAlarmData then finds no row and the
            // alert carries null alarm data.
            mAlarmId = intent.getIntExtra("alertAlarmID", -1);
            Log.i(sTag, "GET_ACTION_ALARM_STARTED_IN_ALERT and id is : " + mAlarmId);

            // Opens a new start/stop pair, so the next stop intent may send exactly one stop
            // message.
            START_Flag = true;
            STOP_Cnt = 0;
            Log.i(sTag, "onStartCommand()::SEND_DATA_FLAG->"+SEND_DATA_FLAG +" / mIUHostManager -> "+mIUHostManager);
            // Without a host manager the start is deferred to onServiceConnected; with
            // SEND_DATA_FLAG already true the start was sent and is not repeated.
            if ( SEND_DATA_FLAG == false && mIUHostManager != null ) {
                if ( ACTION_ALARM_STARTED.equals(action) ) {
                    alarmStartAction();
                } else {
                    Log.i(sTag, "action in null.");
                }
            } else {
                Log.i(sTag, "nothing to do.");
            }
        } else  if (ACTION_ALARM_STOPPED.equals(action)) {  // stop alarm noti
            // Saved before any send, so the stored state reads "Off" even when no device takes
            // alarm messages.
            saveAlarmStateInfo(ALARM_STATE_ALERT_OFF, null);
            Log.i(sTag, "GET_ACTION_ALARM_STOPPED_IN_ALERT");
            // The stop message carries the stopping alarm's id; the stored alert JSON is removed
            // because saveAlarmStateInfo is given null data.
            Integer alarmId = intent.getIntExtra("alertAlarmID", -1);
            AlarmAlertStopNotification alarmAlertStopNoti = new AlarmAlertStopNotification(alarmId.intValue());

            try {
                stopAlarmData_gear2 = alarmAlertStopNoti.toJSON().toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            try {
                if(mIUHostManager != null){
                    Log.i(sTag, "mIUHostManager: "+mIUHostManager);
                    DeviceList = mIUHostManager.getDevicesToSend(VIRTUAL_NAME_ALARM);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            if(DeviceList != null){
                Log.i(sTag, "Alarm Noti is ON.");
                try {
                    // Sends only the first stop after a start; STOP_Cnt going to 1 also makes
                    // onServiceConnectionResponse resend stopAlarmData_gear2 on a later
                    // connection.
                    if(START_Flag == true && STOP_Cnt == 0){
                        Log.i(sTag, "START_Flag = true, STOP_Cnt = 0");
                        sendNotification(alarmAlertStopNoti.toJSON().toString());
                        saveAlarmStateInfo(ALARM_STATE_ALERT_OFF, null);
                        START_Flag = false;
                        STOP_Cnt ++;
                    }else{
                        Log.i(sTag, "STOP_Cnt = "+STOP_Cnt);
                    }
                } catch (JSONException e) {
                    Log.e(sTag, " error on Alarm Alert Stopped");
                    e.printStackTrace();
                }
            }

            // Resets start state so the next alarm start can send again and stops the palm-down
            // receiver from sending flip messages.
            SEND_DATA_FLAG = false;
            startAlarmData_gear2 = null;
            unregisterReceiver();
            if(lc != null){
                Log.i(sTag, "Motion Listener is unregistered");
                lc.unregisterMotionListener();
            }else{
                Log.i(sTag, "motion_recognition is null");
            }
        }else if (DEVICEINFO_CONNECTED.equals(action)) {

            Log.i(sTag, "GET_DEVICEINFO_CONNECTED");

            // These extras are only logged; "devicePlatforem" is the key as it stands.
            String modelNumber = intent.getStringExtra("modelNumber");
            String swVersion = intent.getStringExtra("swVersion");
            String devicePlatform = intent.getStringExtra("devicePlatforem");
            Log.i(sTag, "Model Number = "+modelNumber+" / S/W version = "+swVersion+" / device platform = "+devicePlatform);
        }else if (UNLIMITTED_SNOOZE_GET.equals(action)) {
            // A value of 2 or less makes the self-stop timer use the 6000 ms unit.
            mUnlimitedSnoozeValue = intent.getIntExtra("alarm_backupversion",-1);
            Log.i(sTag, "GET_UNLIMITTED_SNOOZE : " + mUnlimitedSnoozeValue);
            // The palm receiver is also removed here when no alert is running. It is registered
            // again on the next alarmStartAction.
            if (!START_Flag) {
                unregisterReceiver();
            }
        }

        return 2;
    }

    /**
     * Builds the "recently received" history intent; the package extra is "alarm" when
     * Build.MANUFACTURER matches exactly (case-sensitive), and the clock package name otherwise.
     */
    private Intent setActionNotiReceivedFromProvider() {
        Intent intent = new Intent();
        String packageName;
        int userId;
        long currentSystemTime;

        if (isSamungDevice())
        {
            packageName = VIRTUAL_NAME_ALARM;
        }
        else
        {
            packageName = PACKAGE_NAME_CLOCK;
        }

        // User id and current wall-clock time go with the package so the receiver can log when
        // this alert was forwarded.
        userId = UserHandleFactory.get().myId();
        currentSystemTime = System.currentTimeMillis();
        Log.i(sTag, "setActionNotiReceivedFromProvider - packageName: "+ packageName +", userId: "+ userId + ", currentSystemTime: " + currentSystemTime);

        intent.setAction(ACTION_NOTI_RECEIVED_FROM_PROVIDER);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_TIMESTAMP, currentSystemTime);

        return intent;
    }

    /**
     * Sent with LocalBroadcastManager, so only receivers registered in this app process get the
     * intent.
     */
    private void sendIntentToInternal(Intent i, android.content.Context ctx) {
        final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(ctx);
        lbm.sendBroadcast(i);
        Log.i(sTag, "sendIntentToInternal - " + i);
    }

    private boolean isSamungDevice()
    {
        boolean retTrue = false;
        String manufacturer = Build.MANUFACTURER;

        if (manufacturer.equals("samsung"))
        {
            retTrue = true;
        }

        return retTrue;
    }

    /**
     * Registers the palm receiver, builds the alert from the clock row, saves it as the "On" state
     * and sends it when alarm messages are enabled; it marks the start as handled in every case.
     */
    public int alarmStartAction () {
        Log.i(sTag, "alarmStartAction()");

        Log.e(sTag, "sleep before");
        // The receiver is registered before the one-second sleep, so palm-down events that come
        // during the wait are already caught.
        registerReceiver();
        try {
            // Blocks the calling thread for 1000 ms before the alarm row is read.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(sTag, "Sleep InterruptedExceptio.");
        }
        Log.e(sTag, "sleep after");

        // getAlarmData may return null, for example for an id of -1, and the message is still
        // built with the snooze value current at this moment.
        alertStart = new AlarmAlertNotification("on", mAlarmId, getAlarmData(mAlarmId), mUnlimitedSnoozeValue);

        try {
            startAlarmData_gear2 = alertStart.toJSON().toString();
            // The alert is saved as "On" before the enabled check, so alarmNotiOnOffReceive can
            // later send it to a peer that asks.
            saveAlarmStateInfo(ALARM_STATE_ALERT_ON, startAlarmData_gear2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.i(sTag, "startAlarmData_gear2:"+getAlarmDataForPrint(startAlarmData_gear2));

        try {
            startAlarmData_gear2 = alertStart.toJSON().toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Decided by whether the host manager returns a device list at all, not by how many
        // devices it holds.
        boolean notiON = isNotificationEnabled(VIRTUAL_NAME_ALARM);

        Log.i(sTag, "alarm Noti is " + notiON);
        if(notiON){
            Log.i(sTag, "Alarm Noti is ON.");
            // The history intent goes out only on the enabled path, just before the alert is sent.
            sendIntentToInternal(setActionNotiReceivedFromProvider(), getApplicationContext());
            try {
                sendNotification(alertStart.toJSON().toString());
                saveAlarmStateInfo(ALARM_STATE_ALERT_ON, startAlarmData_gear2);

            } catch (JSONException e) {
                Log.e(sTag, " error on Alarm Alert Started");
                e.printStackTrace();
            }
        }else{
            Log.i(sTag, "Alarm Noti is OFF.");
        }

        // Set even when sending was off or failed, so the same start is not sent again until a
        // stop intent clears it.
        SEND_DATA_FLAG = true;
        return 2;
    }

    /**
     * Drops every comma-separated field that starts with "alarmName" in quotes;
     * "{"a":1,"alarmName":"x","b":2}" splits into three fields and comes back as "{"a":1,"b":2}",
     * and an empty string comes back empty.
     */
    private String getAlarmDataForPrint(String alarmData) {
        if(alarmData == null){
            return alarmData;
        }

        String[] split = alarmData.split(",");
        StringBuilder stringBuilder = new StringBuilder() ;
        for (String field : split) {          // alarmName is filtered out and not printed on console
            if(field.startsWith("\"alarmName\"") ){
            }else{
                stringBuilder.append(field + ",");
            }
        }
        // Removes the comma added after the last kept field.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * Writes the state word and the alert JSON together in one commit, so both keys change at
     * once.
     */
    private void saveAlarmStateInfo(int alarmState, String alarmData){

        Log.i(sTag, "saveAlarmStateInfo() ");

        if (pf == null) {
            pf = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(mAlarm, 0);
        }

        if( alarmState == ALARM_STATE_ALERT_ON) {
            SharedPreferences.Editor alarmStateEdit = pf.edit();
            // For "On" the full alert JSON is stored; a null here removes the key, as putString
            // with null does in SharedPreferences.
            alarmStateEdit.putString(mAlarmData, alarmData);
            alarmStateEdit.putString(mAlarmState, "On");
            alarmStateEdit.commit();
        }else if( alarmState == ALARM_STATE_ALERT_OFF){
            SharedPreferences.Editor alarmStateEdit = pf.edit();
            alarmStateEdit.putString(mAlarmState, "Off");
            // Stop calls pass null, which removes the stored alert, so a later read falls back to
            // the "null" default string.
            alarmStateEdit.putString(mAlarmData, alarmData);
            alarmStateEdit.commit();
        }
    }

    /**
     * Sends to the current connection only; returns false when data is null, no connection is
     * recorded, or sendMsg cannot find the socket.
     */
    private boolean sendNotification(String data) {
        String peerId = mConnectedPeerId;

        Log.i(sTag, "sendNotification()");

        if(data != null){
            // True here means the write thread was started, not that the peer got the bytes.
            if (sendMsg(peerId, data)) {
                return true;
            }
        }else{
            Log.i(sTag, "sendNotification() : data is null. ");
        }
        return false;
    }

    /**
     * Sends a fixed flip-motion message; it is reached from either motion listener and from the
     * palm-down receiver while an alert is on.
     */
    private void sendPalmFlipMotionNotification() {
        Log.i(sTag, "sendPalmFlipMotionNotification()");

        PalmFlipMotionNotification palmFlipMotionNotification = new PalmFlipMotionNotification();
        try {
            sendNotification(palmFlipMotionNotification.toJSON().toString());
        } catch (JSONException e) {
            Log.i(sTag, " error on Alarm Alert Stopped");
            e.printStackTrace();
        }

    }

    @Override
    public void onLowMemory() {
        Log.e(sTag, "onLowMemory  has been hit better to do  graceful  exit now");
        closeConnection();
    }

    @Override
    protected void onError(SAPeerAgent agent, String errorMsg, int error) {
        Log.e(sTag, "ERROR: " + error + ": " + errorMsg);
    }

    /**
     * Closes all sockets, then unbinds the host manager; the IllegalArgumentException catch covers
     * the case where onServiceConnected has already unbound.
     */
    public void onDestroy() {
        Log.i(sTag, "onDestroy() ");
        Log.i(sTag,"onDestroy() : mIUHostManager = " +  mIUHostManager);
        Log.i(sTag,"onDestroy() : mHMServiceConn = " +  mHMServiceConn);

        closeConnection();

        try {
            // Unbinding an unbound connection throws IllegalArgumentException, which is why this
            // catch is needed.
            mContext.unbindService(mHMServiceConn);
        } catch (IllegalArgumentException e) {
            Log.i(sTag, "HostManager service is not bound");
        }

        Log.i(sTag, "Service Stopped.");

    }

    @Override
    protected void finalize() throws Throwable {
        Log.d(sTag, "finalize method called");
        this.onDestroy();
        super.finalize();
    }

    /**
     * for closing the connection with  the consumer app
     */
    public boolean closeConnection() {
        // Forgets the current peer, closes myConnection, then closes and removes every socket in
        // mConnectionsMap; it returns true in every case.
        Log.i(sTag, "closeConnection()");
        if (mConnectedPeerId != null) {
            mConnectedPeerId = null;
        }

        if (myConnection != null) {
            myConnection.close();
            myConnection = null;

        }
        if (mConnectionsMap != null) {
            // Keys are copied first because entries are removed inside the loop, and removing
            // while iterating the live keySet would throw ConcurrentModificationException.
            ArrayList<Integer> temp_KEY_LIST = new ArrayList<Integer>(mConnectionsMap.keySet());
            Iterator<Integer> it = temp_KEY_LIST.iterator();
            while (it.hasNext()) {
                Integer temp_conId = it.next();
                Log.i(sTag, "KEYS found are" + temp_conId);
                // Only connected sockets are closed, but every entry is removed from the map
                // either way.
                if (true == mConnectionsMap.get(temp_conId).isConnected()) {
                    mConnectionsMap.get(temp_conId).close();
                }
                Log.i(sTag, "socket is closed...: KEY(" + temp_conId + ")" + "/ isConnected: " + mConnectionsMap.get(temp_conId).isConnected());
                mConnectionsMap.remove(temp_conId);
            }
        } else {
            Log.i(sTag, "mConnectionsMap is null");
        }
        Log.i(sTag, "closeConnection(): mConnectedPeerId = " + mConnectedPeerId + "");
        Log.i(sTag, "closeConnection(): myConnection = " + myConnection + "");
        Log.i(sTag, "closeConnection(): mConnectionsMap = " + mConnectionsMap + "");

        return true;
    }

    /**
     * One socket per peer connection; received data goes to onDataAvailableonChannel under this
     * socket's mConnectionId, and a lost link removes the socket from the shared state.
     */
    public class SAAlarmProviderConnection extends SASocket {

        private final static String STAG = "SAAlarmProviderServiceConnectionHandler";

        public SAAlarmProviderConnection() {
            super(SAAlarmProviderConnection.class.getName());

        }

        /**
         * Set in onServiceConnectionResponse after the socket is created; it is the key of this
         * socket in mConnectionsMap.
         */
        public int mConnectionId;

        @Override
        public void onError(int channelId, String errString, int error) {
            Log.e(STAG, "onError() : Connection is not alive ERROR: " + errString + "  " + error);

        }

        @Override
        public void onReceive(int channelId, byte[] data) {
            Log.i(STAG, "onReceive() : ENTER channel = " + channelId);
            String timeStamp = new String(data);
            Log.i(STAG, "This is response received" + timeStamp);
            onDataAvailableonChannel(String.valueOf(mConnectionId), channelId, timeStamp);
        }

        @Override
        protected void onServiceConnectionLost(int errorCode) {
            Log.e(sTag, "onServiceConectionLost  for peer = " + mConnectionId
                    + " error code =" + errorCode);
            if (mConnectionsMap != null) {
                mConnectionsMap.remove(mConnectionId);
            }
            if (myConnection != null) {
                myConnection = null;
            }
            if (mConnectedPeerId != null) {
                mConnectedPeerId = null;
            }
            Log.i(sTag, "onServiceConectionLost : " + myConnection +" / "+ mConnectedPeerId);
        }

    }

    /**
     * Handles a message received from the consumer on a channel.
     *
     * @param connectedPeerId : id of the connection the message came from.
     * @param channelId    : the channel id  .
     * @param data : The  actual data out   received  on that channel id
     */

    public void onDataAvailableonChannel(String connectedPeerId, long channelId, String data) {
        // Routes on substrings, checked in order, so a message that contains "alarm-action-req" is
        // treated as an action request even if it also holds another marker; empty or null data is
        // ignored.
        Log.i(sTag, "onDataAvailableonChannel() : connectedPeerId = " + connectedPeerId + " channelId = " + channelId + " data = " + data);

        if (!(TextUtils.isEmpty(data))) {
            if (data.contains("alarm-action-req")) {
                giveAlarmAction(connectedPeerId, data);
            } else if (data.contains("alarm-notification-req")) {
                alarmNotiOnOffReceive(connectedPeerId, data);
            }else if (data.contains("watch-mute-alarm-req")){
                sendMuteAction();
            }
        }
    }

    /**
     * Sends a message to the consumer.
     */

    public boolean sendMsg(String peerId, String timeStamp) {

        // Looks up the socket by the numeric form of peerId and writes on a new thread; it returns
        // true as soon as that thread starts, and write errors are only logged.
        Log.i(sTag, "sendMsg()");
        if ( peerId == null ) {
            Log.i(sTag, "sendMsg()::peerId is null.");
            return false;
        }

        if (mConnectionsMap != null) {
            // peerId must be the decimal string of a map key, for example "135"; the two shown
            // callers pass mConnectedPeerId or the id from onReceive.
            Integer mPearId = Integer.parseInt(peerId);
            Log.i(sTag, "sendMsg()::pearId->" + peerId);
            final SAAlarmProviderConnection uHandler = mConnectionsMap.get(mPearId);
            Log.i(sTag, "sendMsg()::uHandler->" + uHandler);
            if (uHandler == null) {
                Log.e(sTag, "Connection was not established yet.");
                return false;
            } else {
                Log.i(sTag, "sendMsg()::write start ...[" + timeStamp + "]");
                final String data = timeStamp;
                // The write runs off the calling thread, so several sends can run at once and
                // their order on the channel is not fixed.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            uHandler.send(ALARM_CHANNEL_ID, data.getBytes());
                        } catch (IOException e) {
                            Log.e(sTag, "Channel IO error while send");
                            e.printStackTrace();
                        } catch (Exception e) {
                            Log.e(sTag, "Exception:" + e.getMessage());
                        }
                    }
                });
                thread.start();
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Starts a peer search only when neither a connection object nor a peer id is recorded;
     * otherwise the current link is reused.
     */
    public void findPeers() {
        Log.i(sTag, "findPeers():: myConnection = " + myConnection);
        Log.i(sTag, "findPeers():: mConnectedPeerId = " + mConnectedPeerId);

        if (myConnection == null && mConnectedPeerId == null) {
            findPeerAgents();
        } else {
            Log.i(sTag, "findPeers() : Connected already");
        }
    }

    /**
     * Set Alarm noti on/off.
     */
    private void alarmNotiOnOffReceive(String mPeerId, String data) {

        // Stores the peer's on/off setting and version, replies with success or failure, then
        // resends the saved alarm state so the peer can catch up on an alert in progress.
        Log.i(sTag, "alarmNotiOnOffReceive() : Get Noti setting value(On/Off) from Consumer");
        int consumerVersion = 0;
        AlarmNotificationOnOffReq notificationOnoffGet = new AlarmNotificationOnOffReq();
        try {
            // A parse failure is only printed, so the getters below return whatever the request
            // object holds without parsed data.
            notificationOnoffGet.fromJSON(data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        onOff = notificationOnoffGet.getOnOff();
        // The version is read only when the raw text contains "version"; otherwise 0 is stored.
        if (data.contains("version")) {
            consumerVersion = notificationOnoffGet.getConsumerVersion();
        }

        Log.i(sTag, "The Value Of Alarm Noti setting : " + onOff + " /consumerversion: " + consumerVersion);

        mPreference = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(mPreName, 0);
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putString(mOnOffState, onOff);
        edit.putInt("consumer_version", consumerVersion);
        // The reply reflects whether the commit succeeded, and it is sent only while DeviceList is
        // non-null.
        if (edit.commit()) {
            AlarmNotificationOnOffRes notificationOnOffRes = new AlarmNotificationOnOffRes("success", PROVIDER_VERSION);
            try {
                Log.i(sTag, "Sending Data Response.." + notificationOnOffRes.toJSON().toString());
                if (DeviceList != null) {
                    Log.i(sTag, "send alarm data for START(Gear1)_notiRess");
                    sendMsg(mPeerId, notificationOnOffRes.toJSON().toString());
                }
            } catch (JSONException e) {
                Log.e(sTag, "Error on data response");
                e.printStackTrace();
            }
        } else {
            AlarmNotificationOnOffRes notificationOnOffRes = new AlarmNotificationOnOffRes("failure", PROVIDER_VERSION);
            try {
                Log.i(sTag, "Sending Data Response.." + notificationOnOffRes.toJSON().toString());
                if (DeviceList != null) {
                    Log.i(sTag, "send alarm data for START(Gear1)_notiResf");
                    sendMsg(mPeerId, notificationOnOffRes.toJSON().toString());
                }
            } catch (JSONException e) {
                Log.e(sTag, "Error on data response");
                e.printStackTrace();
            }
        }

        Log.i(sTag, "Send the state of alarm");
        if (pf == null) {
            pf = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(mAlarm, 0);
        }
        // "null" is the default when a key is absent, which matches neither "on" nor "off", so
        // nothing is sent in that case.
        alarmState = pf.getString(mAlarmState, "null");
        alarmData = pf.getString(mAlarmData, "null");

        Log.i(sTag, "[JM] LastAlarmState: " + alarmState);
        Log.i(sTag, "[JM] LastAlarmData: " + alarmData);

        // The saved word is "On" or "Off" and is compared without regard to case.
        if ( "on".equalsIgnoreCase(alarmState) ) {
            AlarmAlertNotification alarmAlarmAlertNotification = new AlarmAlertNotification();
            try {
                alarmAlarmAlertNotification.fromJSON(alarmData);
            } catch (JSONException e) {
                Log.i(sTag, "JSON error!");
            }
            // The alert's stored time is compared to now: an alert saved 30000 ms ago is still
            // under 65000 and is resent, while one saved 70000 ms ago counts as stale.
            long curTime = Calendar.getInstance().getTimeInMillis();
            long alertedTime = alarmAlarmAlertNotification.getCurrentTime();

            Log.i(sTag, "current time : "+ curTime + "alert time "+ alertedTime);

            Log.i(sTag, "alarmNotiOnOffReceive()");
            if ( (curTime-alertedTime) < ALARM_DURATION ) {
                if(DeviceList != null){
                    Log.i(sTag, "send alarm data for START(Gear S)");
                    sendNotification(alarmData);
                }
            } else {    // for invalid alarm information
                AlarmAlertStopNotification invalidInfo = new AlarmAlertStopNotification();
                Log.i(sTag, "invalid alarm information, alarm state change to off.");
                try {
                    sendNotification(invalidInfo.toJSON().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only the state word is reset here; the stale alert JSON stays under mAlarmData.
                SharedPreferences.Editor invalidInfoEdit = pf.edit();
                invalidInfoEdit.putString(mAlarmState, "Off");
                invalidInfoEdit.commit();
            }
        } else if ( "off".equalsIgnoreCase(alarmState) ) {
            AlarmAlertStopNotification alarmAlertStopNotification = new AlarmAlertStopNotification();
            Log.i(sTag, "send alarm data for STOP");
            try {
                sendNotification(alarmAlertStopNotification.toJSON().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * To query alarm database
     *
     * @param id alarm-id of the current alarm.
     * @return consists of all the fields of the alarm fetched from db, or null if not found
     */

    private AlarmModelJson getAlarmData(int id) {
        // Reads the whole alarm table and returns the first row whose column 0 equals id, or null
        // when no row matches, the query returns null, or anything throws.
        AlarmModelJson alarmData = null;
        Log.i(sTag, " getAlarmData() : Fetching alarm  record of alarm  id " + id);
        try {
            // try-with-resources closes the cursor even when a column read throws inside the loop.
            try (Cursor cursor = mContext.getContentResolver().query(mUri, null, null, null, null)) {
                if (cursor != null) {
                    Log.i(sTag, "no of columns are " + cursor.getColumnCount());
                    if (cursor.moveToFirst()) {
                        do {
                            int columnValue_id = cursor.getInt(0);
                            if (columnValue_id == id) {

                                long nextTime = Calendar.getInstance().getTimeInMillis();
                                Log.i(sTag, "inside loop:current alert time = "+cursor.getLong(3)+"/DST = "+nextTime);

                                // Columns are read by fixed position, so this depends on the clock
                                // table's column order; the current time is passed as the
                                // message's time, which alarmNotiOnOffReceive later compares
                                // against ALARM_DURATION.
                                alarmData = new AlarmModelJson(cursor.getString(20), cursor.getInt(4), cursor.getInt(0), cursor.getInt(1), cursor.getInt(7), cursor.getLong(3), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10), cursor.getInt(15), nextTime);
                                Log.i(sTag, "querry alarm data done.");
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(sTag, "getAlarmData e=" + e);
        }
        return alarmData;
    }

    /**
     * To execute provided action .
     *
     * @param consumerPeerId   peer-id of the consumer
     * @param data            input json message
     */
    private void giveAlarmAction(String consumerPeerId, String data) {
        // Parses the requested action, applies it to the clock database or sends the clock app a
        // stop broadcast, and always replies to the sender with a response message.
        Log.i(sTag, " giveAlarmAction() : Consumer  requests  alarm action = " + data);

        AlarmActionReqMsgArgs alarmActionRequest = new AlarmActionReqMsgArgs();
        try {
            alarmActionRequest.fromJSON(data);
        } catch (JSONException e) {
            Log.e(sTag, "receiving data for Alarm Action");
            e.printStackTrace();
        }
        AlarmActionRespMsgArgs alarmActionResponse = new AlarmActionRespMsgArgs();

        // With an unparsable request these come from an unfilled request object, and an unknown
        // action falls through every branch, leaving the default response.
        int mid = alarmActionRequest.getId();
        String action = alarmActionRequest.getActionVal();

        ContentValues values = new ContentValues();
        Log.i(sTag, " Consumer  requests action " + action);
        int rowsUpdatedCursor = -1;

        if ("enable".equalsIgnoreCase(action)) {
            values.put("active", 1);
            // The active = 0 condition makes enabling an already enabled alarm match no row, so
            // the reply says "not updated".
            rowsUpdatedCursor = mContext.getContentResolver().update(mUri, values, "_id = " + mid + " AND active = ?", new String[]{"0"});
            // Success needs exactly one changed row; zero rows, or more than one, gives a failure
            // reply.
            if (rowsUpdatedCursor == 1)
                alarmActionResponse = new AlarmActionRespMsgArgs(mid, "enable", true, "success", 1);
            else
                alarmActionResponse = new AlarmActionRespMsgArgs(mid, "enable", false, "not updated", 1);

        } else if ("disable".equalsIgnoreCase(action)) {
            values.put("active", 0);
            rowsUpdatedCursor = mContext.getContentResolver().update(mUri, values, "_id = " + mid + " AND active = ?", new String[]{"1"});
            if (rowsUpdatedCursor == 1)
                alarmActionResponse = new AlarmActionRespMsgArgs(mid, "disable", true, "success", 1);
            else
                alarmActionResponse = new AlarmActionRespMsgArgs(mid, "disable", false, "not updated", 1);

        } else if ("snooze-alarm".equalsIgnoreCase(action)) {
            // Snooze and dismiss only broadcast to the clock app with bDismiss false or true, so
            // rowsUpdatedCursor stays -1 on these paths.
            Intent alarmStopIntent = new Intent();
            alarmStopIntent.setAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STOP");
            Context ctx = getApplicationContext();
            alarmStopIntent.putExtra("bDismiss", false);
            BroadcastHelper.sendBroadcast(ctx, alarmStopIntent);
            alarmActionResponse = new AlarmActionRespMsgArgs(mid, "snooze", true, "success", 2);
            Log.i(sTag, "send intent to phone : com.samsung.sec.android.clockpackage.alarm.ALARM_STOP : false");

        } else if ("dismiss-alarm".equalsIgnoreCase(action)) {
            Intent alarmStopIntent = new Intent();
            alarmStopIntent.setAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STOP");
            Context ctx = getApplicationContext();
            alarmStopIntent.putExtra("bDismiss", true);
            BroadcastHelper.sendBroadcast(ctx, alarmStopIntent);
            alarmActionResponse = new AlarmActionRespMsgArgs(mid, "dismiss", true, "success", 3);
            Log.i(sTag, "send intent to phone : com.samsung.sec.android.clockpackage.alarm.ALARM_STOP : true");

        } else if ("dismiss-smart".equalsIgnoreCase(action)) {
            Intent alarmStopIntent = new Intent();
            alarmStopIntent.setAction("com.samsung.sec.android.clockpackage.alarm.SMARTALARM_STOP");
            Context ctx = getApplicationContext();
            alarmStopIntent.putExtra("bDismiss", true);
            BroadcastHelper.sendBroadcast(ctx, alarmStopIntent);
            alarmActionResponse = new AlarmActionRespMsgArgs(mid, "dismiss", true, "success", 4);
        } else if ("snooze-smart".equalsIgnoreCase(action)) {
            Intent alarmStopIntent = new Intent();
            alarmStopIntent.setAction("com.samsung.sec.android.clockpackage.alarm.SMARTALARM_STOP");
            Context ctx = getApplicationContext();
            alarmStopIntent.putExtra("bDismiss", false);
            BroadcastHelper.sendBroadcast(ctx, alarmStopIntent);
            alarmActionResponse = new AlarmActionRespMsgArgs(mid, "dismiss", true, "success", 5);
        }

        // Logs -1 for every action that did not update the database.
        Log.i(sTag, "rows  changed due to alarm  action = " + rowsUpdatedCursor);
        try {
            Log.i(sTag, "before sending: written string is...." + alarmActionResponse.toJSON().toString());
        } catch (JSONException e) {
            Log.e(sTag, "Error in sending data for Alarm Action");
            e.printStackTrace();
        }
        try {
            Log.i(sTag, "giveAlarmAction() sendMsg");
            // The reply goes back to the connection the request came from, not necessarily to
            // mConnectedPeerId.
            sendMsg(consumerPeerId, alarmActionResponse.toJSON().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each found peer, a connection is requested only when no socket in mConnectionsMap is
     * already linked to the same peer id.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        if ((result == 0) && (peerAgents != null)) {
            for (SAPeerAgent peerAgent : peerAgents) {
                Log.i(sTag, "onFindPeerAgentResponse : PEER_AGENT_FOUND \n" +
                        " appName = " + peerAgent.getAppName() +
                        " deviceName = " + peerAgent.getAccessory().getName() +
                        " productId = " + peerAgent.getAccessory().getProductId() +
                        " profileVersion = " + peerAgent.getProfileVersion() +
                        " vendorId = " + peerAgent.getAccessory().getVendorId()
                );

                boolean matchFound = false;
                // The key list is copied before the loop, and a socket with any null link field is
                // skipped rather than counted as a match.
                if (mConnectionsMap != null && mConnectionsMap.size() > 0) {
                    SAAlarmProviderConnection retrived;
                    ArrayList<Integer> temp_KEY_LIST = new ArrayList<Integer>(mConnectionsMap.keySet());
                    for (Integer counter : temp_KEY_LIST) {
                        Log.i(sTag, "onFindPeerAgentResponse mConnectionsMap found are " + counter);
                        retrived = mConnectionsMap.get(counter);
                        if (peerAgent.getPeerId() != null && retrived != null && retrived.getConnectedPeerAgent() != null && retrived.getConnectedPeerAgent().getPeerId() != null) {
                            if (peerAgent.getPeerId().equals(retrived.getConnectedPeerAgent().getPeerId())) {
                                matchFound = true;
                                break;
                            }
                        }
                    }
                }

                if (!matchFound) {
                    requestServiceConnection(peerAgent);
                }
                Log.i(sTag, "PEER_AGENT_FOUND " + matchFound);
            }
        } else if (result == 1793) {
            Log.i(sTag, "FINDPEER_DEVICE_NOT_CONNECTED ");
        } else if (result == 1794) {
            Log.i(sTag, "FINDPEER_SERVICE_NOT_FOUND ");
        } else {
            Log.i(sTag, "No peers found ");
        }
    }

    /**
     * On success, stores the socket under a fresh id, makes it the current connection, and sends
     * any start and stop messages that were waiting for a link.
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket connection, int result) {
        Log.i(sTag, getClass().getSimpleName() + " - onServiceConnectionResponse");
        // A 1030 result starts a new peer search; the success check below then does nothing
        // because the result is not 0.
        if (result == 1030) {
            Log.i(sTag, "onServiceConnectionResponse::Request findPeer for fail connection");
            findPeerAgents();
        }

        Log.i(sTag, "onServiceConnectionResponse:: mConnectedPeerId = " + mConnectedPeerId);

        if (result == 0) {
            if (connection != null) {
                // The newest connection always replaces myConnection and mConnectedPeerId, while
                // older sockets stay in the map.
                this.myConnection = (SAAlarmProviderConnection) connection;
                if (mConnectionsMap == null) {
                    mConnectionsMap = new HashMap<Integer, SAAlarmProviderConnection>();
                }
                // The connection id starts from the low 8 bits of the wall clock and skips ids in use.
                // The same value, as a decimal string, becomes mConnectedPeerId, and sendMsg turns it
                // back into the map key with Integer.parseInt.
                this.myConnection.mConnectionId = (int) (System.currentTimeMillis() & 255);
                // Example: a clock reading of 1234567 ms gives 1234567 & 255 = 135; if 135 is
                // taken the id becomes 136, and so on past 255 when needed.
                while (mConnectionsMap.containsKey(myConnection.mConnectionId)) {
                    myConnection.mConnectionId++;
                }

                mConnectionsMap.put(myConnection.mConnectionId, this.myConnection);

                mConnectedPeerId = String.valueOf(myConnection.mConnectionId);
                Log.i(sTag, "onServiceConnectionResponse() : mConnectedPeerId = " + mConnectedPeerId);
                Log.i(sTag, "onServiceConnectionResponse() : mConnectionsMap.size() = " + mConnectionsMap.size());

                // The pending start is sent whenever DeviceList is non-null, even if it is null,
                // in which case sendNotification only logs; it is cleared afterwards either way.
                if(DeviceList != null){
                    Log.i(sTag, "onServiceConnectionResponse() : DeviceList is not null.");
                    sendNotification(startAlarmData_gear2);
                    Log.i(sTag, "onServiceConnectionResponse() : startData = "+ getAlarmDataForPrint(startAlarmData_gear2));
                    startAlarmData_gear2 = null;
                }else{
                    Log.i(sTag, "onServiceConnectionResponse() : DeviceList is null.");
                }

                // A stop sent since the last start is repeated on the new connection, then cleared
                // so it goes out once.
                if(STOP_Cnt >= 1){
                    Log.i(sTag, "onServiceConnectionResponse() : STOP_Cnt >= 1");
                    sendNotification(stopAlarmData_gear2);
                    Log.i(sTag, "onServiceConnectionResponse() : stopData = " + stopAlarmData_gear2);
                    stopAlarmData_gear2 = null;
                }else{
                    Log.i(sTag, "onServiceConnectionResponse() : STOP_Cnt = 0");
                }
            }
        } else {
            Log.i(sTag, "result is not CONNECTION_SUCCESS / result : " + result);
        }
    }

    /**
     * True only when the host manager is known and getDevicesToSend returns a list, even an empty
     * one; a null reference, null list or any exception gives false.
     */
    public boolean isNotificationEnabled(String virtual_name) {
        boolean isOn = false;
        if(mIUHostManager == null){
            Log.e(sTag, "isNotificationEnabled mIUHostManager is null");
            return isOn;
        }

        List<String> list = null;
        try {
            list = mIUHostManager.getDevicesToSend(virtual_name);
        } catch (RemoteException e) {
            Log.e(sTag, e.getMessage());
        } catch (Exception e) {
            Log.e(sTag, "HostManager exception");
        }
        if (list != null) {
            isOn = true;
        }
        return isOn;
    }

    /**
     * Motion listener built on MotionRecognitionManager, used when the Sem class cannot be
     * created; a motion value of 10 sends the flip message.
     */
    class ListenerCheckClass implements SAAlarmMotionListener {
        private MotionRecognitionManager mMotionSensorManager = null;

        public ListenerCheckClass(){
            mMotionSensorManager = (MotionRecognitionManager) mContext.getSystemService("motion_recognition");
        }

        private MRListener mMotionListener = new MRListener() {
            @Override
            public void onMotionListener(MREvent event) {
                if(event.getMotion() == 10){
                    sendPalmFlipMotionNotification();
                }
            }
        };

        /**
         * Fetches the manager again when it is missing and registers the same listener object, so
         * unregister can remove it later.
         */
        public void registerMotionListener(){
            if (mMotionSensorManager == null) {
                mMotionSensorManager = (MotionRecognitionManager) mContext.getSystemService(ContextFactory.get().MOTION_RECOGNITION_SERVICE());
            }
            mMotionSensorManager.registerListenerEvent(mMotionListener, 1);
        }

        public void unregisterMotionListener(){
            if(mMotionSensorManager != null){
                mMotionSensorManager.unregisterListener(mMotionListener);
            }
        }
    }

    /**
     * Motion listener built on SemMotionRecognitionManager; a motion value of 10 sends the flip
     * message, and unregistering drops the manager so that the next register fetches it again.
     */
    class SemListenerCheckClass implements SAAlarmMotionListener {
        private SemMotionRecognitionManager mMotionSensorManager = null;

        public SemListenerCheckClass() {
            if (mMotionSensorManager == null) {
                mMotionSensorManager = (SemMotionRecognitionManager)  mContext.getSystemService("motion_recognition");
            }
        }

        private SemMotionEventListener mMotionListener = new SemMotionEventListener() {
            @Override
            public void onMotionEvent(SemMotionRecognitionEvent event) {
                int motionType = event.getMotion();
                if (motionType == 10) {
                    sendPalmFlipMotionNotification();
                }
            }
        };

        @Override
        public synchronized void registerMotionListener() {
            if (mMotionSensorManager == null) {
                mMotionSensorManager = (SemMotionRecognitionManager)  mContext.getSystemService("motion_recognition");
            }
            if (mMotionSensorManager != null) {
                // The same listener object is registered for two motion type values, and one
                // unregister call removes it.
                mMotionSensorManager.registerListener(mMotionListener, 1);
                mMotionSensorManager.registerListener(mMotionListener, 131072);
            }
        }

        @Override
        public void unregisterMotionListener() {
            // The manager is set to null after unregistering, so a repeated unregister does
            // nothing.
            if (mMotionSensorManager != null) {
                mMotionSensorManager.unregisterListener(mMotionListener);
                mMotionSensorManager = null;
            }
        }
    }

    /**
     * Creates a new receiver on each call; calling it again before unregisterReceiver replaces the
     * field and leaves the earlier receiver registered.
     */
    private void registerReceiver(){
        Log.i(sTag, "registerReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PALM_DOWN);
        mPalmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null == intent) {
                    return;
                }
                Log.i(sTag, "action : " + intent.getAction());
                // Palm-down events become flip messages only while an alert is running; after a
                // stop they are just logged.
                if(intent.getAction().contains("PALM_DOWN")){
                    if(START_Flag){
                        sendPalmFlipMotionNotification();
                    }else{
                        Log.i(sTag, "START_Flag is false.");
                    }
                }
            }
        };
        mContext.registerReceiver(mPalmReceiver, filter);
    }

    private void unregisterReceiver(){

        // The receiver is cleared in finally, so even an unregister that throws leaves the field
        // null and a second call does nothing.
        if(mPalmReceiver != null){
            Log.i(sTag, "unregisterReceiver");
            try {
                mContext.unregisterReceiver(mPalmReceiver);
            } catch (IllegalArgumentException e) {
                Log.i(sTag, "unregisterReceiver IllegalArgumentException");
            } finally {
                mPalmReceiver = null;
            }
        }
    }

    /**
     * Broadcasts the clock mute action in answer to a "watch-mute-alarm-req" message; no reply is
     * sent to the peer.
     */
    private void sendMuteAction() {
        Intent i = new Intent();
        i.setAction(ACTION_ALARM_MUTE);
        BroadcastHelper.sendBroadcast(getApplicationContext(), i);
    }

    /**
    * This class used to initialise the binding
    * with the service.
    */
    public class LocalBinder extends Binder {

        /**
         * Returns this agent instance to a local client bound through onBind.
         */
        public SAAlarmProviderImpl getService() {
            return SAAlarmProviderImpl.this;
        }
    }
}
