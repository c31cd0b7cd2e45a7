/*
 * Shows a full-screen alert over the lock screen that loops the default ringtone at full
 * alarm-stream volume and vibrates. It runs until the user dismisses it, a call starts, a
 * 180-second timeout fires or the found-device broadcast arrives. onCreate asks SAAgentV2 for the
 * agent; onAgentAvailable and onStart each post a handler message that ends in playAlert, guarded
 * so the alert starts once. prepareAlert saves the ringer mode, alarm volume, audio mode and
 * vibration magnitude, and stopAlert or pauseAlert put them back through restoreStream. Cover
 * state from the cover SDK decides whether onResume shows the sliding dismiss tab or a cover
 * dialog.
 */
package com.samsung.accessory.goproviders.safindmyphone;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.samsung.accessory.goproviders.R;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

public class SAFindMyPhoneProviderActivity extends Activity {
    /**
     * Handler message codes. onStart posts MSG_PLAY_ALERT, onAgentAvailable posts
     * MSG_CHECK_AUDIO_FOCUS, and MSG_GET_AUDIO_FOCUS is the 500 ms focus-retry message.
     */
    private static final int MSG_PLAY_ALERT = 7;
    private static final int MSG_GET_AUDIO_FOCUS = 8;
    private static final int MSG_CHECK_AUDIO_FOCUS = 9;
    /**
     * Dismiss tab, looked up in setSlidingView after the layout is set and cleared in
     * removeInstances.
     */
    private AlertSlidingTab mSelector;
    private AlertSlidingTab mSelectorOld;
    /**
     * Filled with its actions in onCreate and registered there for mBroadcastReceiver.
     */
    private IntentFilter mKillIntentFilter = new IntentFilter();
    /**
     * Set to true before the agent exists, so every use of the agent also checks mBackendService
     * for null.
     */
    private boolean mIsBound;
    private MediaPlayer mMediaPlayer;
    private SAFindMyPhoneProviderServiceImpl mBackendService;
    private int mAudioFocusGained = 0;
    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;
    private Handler mMainThreadHandler = new MainHandler();
    private TelephonyManager mTelephonyManager;
    private AudioManager mAudioManager;
    private Vibrator mVibrator;
    private PowerManager.WakeLock mWakeLock;
    private Uri mRingtoneUri;
    private Ringtone mRingtone;
    /**
     * With repeat index 0 in vibrate, the pattern waits 500 ms, vibrates 1000 ms and loops until
     * mVibrator.cancel().
     */
    private long[] mVibraionPattern = {500, 1000};
    /**
     * Set to true only at the end of prepareAlert and cleared by pauseAlert and stopAlert.
     * pauseAlert, resumeAlert, playAlert and the focus listener branch on it.
     */
    private boolean isAlertInProgress = false;
    private static final String MAGNITUDE_SETTING = "VIB_NOTIFICATION_MAGNITUDE";
    private RelativeLayout layoutDefault;
    private ScoverManager.StateListener mCoverStateListener;
    private boolean mDeviceSupportCoverSDK = true;    // Support Cover or not
    /**
     * Static cover type, 1 until a closed cover's state overwrites it. showCoverAlarmByDialog
     * accepts types 1, 3, 6, 7 and 8.
     */
    private static int mCoverType = 1;
    private Cover mCover = null;
    /**
     * Derived in setCoverStateManager: type 6 gives 1, type 8 gives 2, type 7 gives 4, other types
     * give 0, and a null cover state gives 3, which showCoverAlarmByDialog treats as "show
     * nothing".
     */
    private int mCoverViewSize = 0;
    private boolean mIsCoverOpen = true;  // Is the mCoverManager is opened?
    /**
     * Last known focus state: LOSS at start, GAIN once granted, LOSS_TRANSIENT on a transient
     * loss. resumeAlert only acts on LOSS and GAIN.
     */
    private int mAudioFocus;
    /**
     * Set by stopFMPAlert so onDestroy does not send the found-device request a second time.
     */
    private boolean isFoundDeviceReqSent = false;
    /**
     * -1 means "nothing saved". prepareAlert fills these, and restoreStream writes the stream
     * backups back and then resets them to -1, so each saved value is restored once.
     */
    private int mMagnitude = -1;
    private int mStreamVolumeBackup = -1;
    private int mStreamModeBackup = -1;
    private ScoverManager mCoverManager;
    private Scover mScover;
    /**
     * Set when the activity is relaunched from recents. It blocks prepareAlert and restoreStream
     * for that instance.
     */
    private boolean isFromRecent = false;
    /**
     * Read from the launch extra in onCreate. onStart and onResume return early when it is false.
     */
    boolean isStartFromService = false;
    private static final String TAG = "SAFindMyPhoneProviderActivity";

    /**
     * Created in a field initializer, so it runs on the looper of the thread that builds the
     * activity, the main thread, alongside the lifecycle callbacks.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message message) {

            switch (message.what) {
            case MSG_CHECK_AUDIO_FOCUS:
                checkaudiofocus();
                break;
            case MSG_GET_AUDIO_FOCUS:
                // On FAILED this message re-posts itself every 500 ms until focus is granted or
                // onDestroy removes pending messages. On GRANTED, resumeAlert finds mAudioFocus at
                // GAIN and goes straight to prepareAlert.
                int result = getAudioFocus();
                Log.i(TAG, " MSG_GET_AUDIO_FOCUS requestAudioFocus:result: " + result);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    mMainThreadHandler.sendEmptyMessageDelayed(MSG_GET_AUDIO_FOCUS, 500);
                } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
                    resumeAlert();
                }
                break;
            case MSG_PLAY_ALERT:
                // A grant starts the alert. Otherwise the state is set to LOSS and pauseAlert
                // runs, which stops sound only if an alert is playing and then restores the saved
                // stream settings.
                int value = getAudioFocus();
                Log.i(TAG, "MSG_PLAY_ALERT requestAudioFocus:result: " + value);
                if (value == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
                    playAlert();
                } else {
                    Log.i(TAG, "value of result :" + value);
                    mAudioFocus = AudioManager.AUDIOFOCUS_LOSS;
                    pauseAlert();
                }
                break;
            default:
                break;
            }
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive:action=" + intent.getAction());
            // sendFoundDeviceBroadcast sends this same action, so the timeout and stop paths of
            // this activity can also arrive here. The tone is stopped and the agent closed before
            // resources are released and the task is removed.
            if ("com.samsung.appcessory.founddevice".equals(intent.getAction())) {
                checkAndStopAlertTone();
                doUnbindService();
                releaseResources();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
            } else if ("com.samsung.accessory.FindMyPhoneAlert_TIMEOUT".equals(intent.getAction())) {
                stopAlert();
                sendFoundDeviceBroadcast();
            } else if ("AlarmStopAlert".equals(intent.getAction())) {
                // The cover's dismiss tab may be tapped before onAgentAvailable or after onError, so
                // the request is sent only when the agent is set.
                if (mBackendService != null) {
                    mBackendService.sendFoundDeviceReq(0);
                }
                checkAndStopAlertTone();
                sendFoundDeviceBroadcast();
                doUnbindService();
                releaseResources();
            }
        }
    };
    /**
     * Registered in onResume and unregistered in onDestroy. It reacts only while an agent is
     * attached.
     */
    private PhoneStateListener callStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.i(TAG, "onCallStateChanged " + "state:" + state);
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (mIsBound && mBackendService != null) {
                    Log.i(TAG, "onCallStateChanged CALL_STATE_RINGING | CALL_STATE_OFFHOOK ");
                    // Caller code 1 marks a phone-call stop; onKeyDown passes 0.
                    stopFMPAlert(1);
                    releaseResources();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAndRemoveTask();
                    } else {
                        finish();
                    }
                }
            }if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (mIsBound && mBackendService != null) {
                    Log.i(TAG, "calling resume alert from inside callstateListener ");
                    resumeAlert();
                }
            }
        }
    };
    private final AudioManager.OnAudioFocusChangeListener
            mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.i(TAG, "onAudioFocusChange=" + focusChange + " isAlertInProgress="+ isAlertInProgress);
            // A permanent loss ends the alert completely: the agent is told, the tone stops and
            // the found-device action is broadcast.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if(isAlertInProgress) {
                    Log.i(TAG, "founddevicereq sent from inside stopFMPAlert");
                    if (mBackendService != null) {
                        mBackendService.sendFoundDeviceReq(0);
                    }
                    stopAlert();
                    sendFoundDeviceBroadcast();
                    mAudioFocus = AudioManager.AUDIOFOCUS_LOSS;
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // A transient loss only pauses. The timeout alarm and the saved focus state are
                // kept.
                if (isAlertInProgress) {
                    mAudioFocus = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
                    pauseAlert();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (isAlertInProgress) {
                    mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
                    resumeAlert();
                }
            }
        }
    };
    SAAgentV2.RequestAgentCallback mCallback = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            // The agent arrives asynchronously after doBindServiceToProviderService. Posting
            // MSG_CHECK_AUDIO_FOCUS lets checkaudiofocus start the alert now that mBackendService
            // is set.
            mBackendService = (SAFindMyPhoneProviderServiceImpl) agent;
            mIsBound = true;
            Log.i(TAG, "Service attached to " + SAFindMyPhoneProviderServiceImpl.class.getName());
            Message msg = mMainThreadHandler.obtainMessage(MSG_CHECK_AUDIO_FOCUS);
            mMainThreadHandler.sendMessage(msg);
            // doUnbindService sets state 100 before it closes the connection.
            mBackendService.setState(102);
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.i(TAG, "Service onServiceDisconnected to ");
            // Clearing the agent makes the stop paths skip the found-device request. The alert
            // itself still stops through checkAndStopAlertTone when isAlertInProgress is true.
            mBackendService = null;
            mIsBound = false;
        }
    };

    /**
     * Registered only for cover type 7 in setCoverStateManager and unregistered for the same type
     * in onDestroy. Both callbacks only log.
     */
    private final ScoverManager.NfcLedCoverTouchListener mNfcLedCoverCallback = new ScoverManager.NfcLedCoverTouchListener() {
        @Override
        public void onCoverTouchAccept() {
            Log.i(TAG,"LEDCover-onCoverTouchAccept()");
        }

        @Override
        public void onCoverTouchReject() {
            Log.i(TAG,"LEDCover-onCoverTouchReject()");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int flag = getIntent().getFlags();
        Log.i(TAG, "onCreate");
        // finish is only requested here and onCreate keeps running. isFromRecent then keeps
        // prepareAlert and restoreStream from acting in this instance.
        if ((flag & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            Log.i(TAG, "FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY");
            isFromRecent = true;
            releaseResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            isStartFromService = intent.getBooleanExtra("START_ALERT_FROM_SERVICE", false);
            if (isStartFromService) {
                // Clears the extra on this activity's Intent object, so later reads of the same
                // object do not report a service start.
                intent.putExtra("START_ALERT_FROM_SERVICE", false);
            } else {
                Log.i(TAG, "onCreate, not start FMP from service, should return");
                // Returning here skips binding, window setup and receiver registration. onStart
                // and onResume also return early, and onDestroy copes by null-checking
                // mTelephonyManager and catching the unregisterReceiver failure.
                return;
            }
        }
        Log.i(TAG, "On Create of Provider Activity, instance=" + this);
        // System dialogs are closed only below Android 12 or when
        // SharedCommonUtils.isSamsungDevice reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || SharedCommonUtils.isSamsungDevice()) {
            BroadcastHelper.sendBroadcast(this, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        Log.i(TAG, "deviceName is" + getDeviceName());
        // Binding is asynchronous. Whichever arrives first of MSG_PLAY_ALERT from onStart or
        // MSG_CHECK_AUDIO_FOCUS from onAgentAvailable reaches playAlert, and its isAlertInProgress
        // guard makes the second a no-op.
        doBindServiceToProviderService();
        unlockScreen();
        // Must come before any setContentView. Content is first set in onResume or by the cover
        // listener.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without a hardware menu key the navigation bar is on screen, so it is hidden with sticky
        // immersive mode.
        if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
            View v = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            v.setSystemUiVisibility(uiOptions);
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) { // orientation is not requested on API 26
            try {
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Must run before onResume, which reads mDeviceSupportCoverSDK, mIsCoverOpen and
        // mCoverViewSize to choose between the tab view and the cover dialog.
        setCoverStateManager();
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Acquired in onResume with a 190000 ms timeout, 10 s longer than the 180 s alert timeout,
        // and released in releaseResources.
        mWakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.FULL_WAKE_LOCK, "FindMyPhoneAlert:");
        mTelephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        mRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // prepareAlert loads the ringtone again; this copy is only stopped by the stop paths.
        mRingtone = RingtoneManager.getRingtone(getApplicationContext(), mRingtoneUri);
        mAudioManager.setSpeakerphoneOn(true);
        mVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Starting at LOSS makes the first resumeAlert request focus instead of playing at once.
        mAudioFocus = AudioManager.AUDIOFOCUS_LOSS;
        mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        mKillIntentFilter.addAction("com.samsung.appcessory.founddevice");
        mKillIntentFilter.addAction("com.samsung.accessory.FindMyPhoneAlert_TIMEOUT");
        mKillIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mKillIntentFilter.addAction("AlarmStopAlert");
        // Unregistered in onDestroy inside a try, because the early return in onCreate can leave
        // it unregistered.
        registerReceiver(mBroadcastReceiver,mKillIntentFilter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags can be cleared while focus is away, so they are applied again each time
        // the window regains focus.
        if (hasFocus) {
            View v = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            v.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * If Scover.initialize throws, cover support is turned off and mIsCoverOpen stays true, so
     * onResume always shows the sliding tab.
     */
    private void setCoverStateManager() {
        mScover = new Scover();
        try {
            mScover.initialize(this);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "setCoverStateManager IllegalArgumentException");
            mDeviceSupportCoverSDK = false;
        } catch (SsdkUnsupportedException e) {
            Log.e(TAG, "setCoverStateManager SsdkUnsupportedException");
            mDeviceSupportCoverSDK = false;
        }

        if(mDeviceSupportCoverSDK) {
        // get CoverManager
        mCoverManager = new ScoverManager(this);

        // Opening the cover drops any cover dialog and shows the full-screen tab. Closing it
        // finishes the activity.
        mCoverStateListener = new ScoverManager.StateListener() {

            @Override
            public void onCoverStateChanged(ScoverState coverstate) {

                if (coverstate.getSwitchState() == true) {
                    Log.i(TAG, "mCoverStateListener cover is close -> open");

                    if (null != mCoverManager) {
                        mCoverManager.setCoverModeToWindow(getWindow(),
                                0); // for using SView
                    }

                    mIsCoverOpen = true;

                    if (mCover != null) {
                        mCover.dismissDialog();    //dismiss dialog when mCoverManager is opened.
                        mCover = null;
                    }

                    setContentView(R.layout.activity_easy_fmpprovider);
                    setSlidingView();
                } else {
                    Log.i(TAG, "mCoverStateListener cover is open -> close");

                    finish();
                }
            }
        };

        // Type 7 covers also get touch callbacks. The same type test in onDestroy unregisters
        // them.
        if (mCoverManager.getCoverState() != null && mCoverManager.getCoverState().getType() == 7) {
            // Register Cover Touch for Slide Cover - Open View
            Log.i(TAG, "registerNfcLEDTouchListener");
            try {
                mCoverManager.registerNfcTouchListener(
                        1, mNfcLedCoverCallback);
            }catch (SsdkUnsupportedException e){
                Log.e(TAG, "setCoverStateManager SsdkUnsupportedException");
            }
        }

        // Register listener to get a notification when cover state change is detected
        mCoverManager.registerListener(mCoverStateListener);

        // get the current state of cover
        if (mCoverManager.getCoverState() == null) {
            // With a null cover state the cover counts as closed with view size 3. onResume cannot
            // update it, because it only re-reads a non-null state, and showCoverAlarmByDialog
            // then returns without showing anything.
            mIsCoverOpen = false;
            mCoverViewSize = 3;

            Log.i(TAG, "mCoverState is null. mIsCoverOpen : false");
        } else if (mCoverManager.getCoverState().getSwitchState() == true) {
            mIsCoverOpen = true;
        } else {
            mIsCoverOpen = false;

            if (mCoverManager.getCoverState() != null) {
                mCoverType = mCoverManager.getCoverState().getType();
            }

            // Example: a closed cover of type 8 gives mCoverViewSize 2, which is passed to the
            // Cover dialog.
            if (mCoverType == 6) {
                mCoverViewSize = 1;
            } else if (mCoverType == 8) {
                mCoverViewSize = 2;
            } else if(mCoverType == 7){
                mCoverViewSize = 4;
            } else {
                mCoverViewSize = 0;
            }
        }
    }

    }

    /**
     * Must follow setContentView of the layout holding tab_selector, or findViewById returns null.
     * The cover listener, onResume and onConfigurationChanged all call it right after setting that
     * layout.
     */
    private void setSlidingView() {
        Log.i(TAG, "setSlidingView()");

        mSelector = (AlertSlidingTab) findViewById(R.id.tab_selector);
        mSelector.setOnTriggerListener(new AlertSlidingTab.OnTriggerListener() {

            @Override
            public void onTrigger(View v, int arg1) {
                Log.i(TAG, "onTrigger arg1 = " + arg1);
                // arg1 of 1 is the dismiss handle. Other values are only logged.
                if (1 == arg1) {
                    Log.i(TAG, "DISMISS_HANDLE is over");

                    // mBackendService is null before onAgentAvailable and after onError, so the
                    // request is sent only when it is set.
                    if (mBackendService != null) {
                        mBackendService.sendFoundDeviceReq(0);
                    }
                    checkAndStopAlertTone();
                    sendFoundDeviceBroadcast();
                    doUnbindService();
                }
            }

            @Override
            public void onGrabbedStateChange(View v, int arg1) {
                Log.i(TAG, "onGrabbedStateChange : " + arg1);
            }
        });
        mSelector.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels any earlier timeout first, so at most one is pending. The one-shot broadcast fires
     * 180000 ms (3 minutes) after arming and can wake the device because of RTC_WAKEUP.
     */
    private void setTimeOutPendingIntent() {
        if (mPendingIntent != null) {
            mPendingIntent.cancel();
        }
        Intent alarmIntent = new Intent("com.samsung.accessory.FindMyPhoneAlert_TIMEOUT");
        mPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 180000L, mPendingIntent);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.i(TAG, "onUserLeaveHint");
    }

    /**
     * Unlike stopAlert, it keeps the timeout alarm, audio focus and speakerphone, so resumeAlert
     * can restart the sound later.
     */
    private void pauseAlert() {
        if (isAlertInProgress) {
            if (mRingtone != null) {
                mRingtone.stop();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if(mMagnitude != -1){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    com.samsung.android.hostmanager.provider.Settings.System.putInt(getApplicationContext(), MAGNITUDE_SETTING, mMagnitude);
                } else {
                    android.provider.Settings.System.putInt(getContentResolver(), MAGNITUDE_SETTING, mMagnitude);
                }
                Log.i(TAG, "magnitude set as " + mMagnitude);
            }
            mVibrator.cancel();
        }
        isAlertInProgress = false;
        // Runs even when no alert was playing. With all backups at -1 it restores nothing.
        restoreStream();
    }

    private void restoreStream() {
        // Skipped for a recents relaunch, which never saved anything. Mode is restored before the
        // alarm-stream volume, and the ringer mode last.
        if (!isFromRecent) {
            Log.i(TAG, "restoreStream() called");
            Log.i(TAG, "ringermode inside restore stream = "
                    + mAudioManager.getRingerMode());
            if (mStreamModeBackup !=-1) {
                Log.i(TAG, "mStreamModeBackup inside restoreStream is" + mStreamModeBackup);
                mAudioManager.setMode(mStreamModeBackup);
                mStreamModeBackup = -1;
            }
            if (mStreamVolumeBackup != -1) {
                Log.i(TAG, "mStreamVolumeBackup inside restoreStream is" + mStreamVolumeBackup);
                mAudioManager.setStreamVolume(getCurrentMode(), mStreamVolumeBackup, 0);
                mStreamVolumeBackup = -1;
            }
            Log.i(TAG, "ringermode = " + ringerMode);
            // only restore a ringer mode that was saved in prepareAlert
            if (ringerMode != -1) {
                mAudioManager.setRingerMode(ringerMode);
            }
            Log.i(TAG, "ringermode restore stream 2= " + mAudioManager.getRingerMode());
        }
    }

    /**
     * Stream used for the volume backup, maximum volume and ringtone stream type: always the alarm
     * stream.
     */
    private int getCurrentMode(){
        return AudioManager.STREAM_ALARM;
    }

    /**
     * Asks for transient focus on the music stream with mAudioFocusListener. The result is
     * compared against REQUEST_GRANTED and REQUEST_FAILED by the callers.
     */
    private int getAudioFocus() {
        return mAudioManager.requestAudioFocus(
                mAudioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Full stop: on top of what pauseAlert does, it cancels the timeout alarm, abandons audio
     * focus and turns the speakerphone off. The magnitude write is wrapped in a try here.
     */
    private void stopAlert() {
        Log.i(TAG, "stopAlert is called");
        isAlertInProgress = false;
        if (mRingtone != null) {
            mRingtone.stop();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mPendingIntent!=null) {
            mAlarmManager.cancel(mPendingIntent);
        }
        if (mMagnitude != -1) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    com.samsung.android.hostmanager.provider.Settings.System.putInt(getApplicationContext(), MAGNITUDE_SETTING, mMagnitude);
                } else {
                    android.provider.Settings.System.putInt(getContentResolver(), MAGNITUDE_SETTING, mMagnitude);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "magnitude set as " + mMagnitude);
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        restoreStream();
        Log.i(TAG, "Alarm is stopped");
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
        mAudioManager.setSpeakerphoneOn(false);
    }

    private void sendFoundDeviceBroadcast() {
        // Uses the same action that mKillIntentFilter listens for.
        BroadcastHelper.sendBroadcast(this, new Intent("com.samsung.appcessory.founddevice"));
    }

    private void resumeAlert() {
        Log.i(TAG, "resumeAlert:  isAlertInProgress=" + isAlertInProgress + ", mAudioFocus:" + mAudioFocus);
        // With LOSS, focus is requested. A grant plays at once; a failure hands over to the 500 ms
        // MSG_GET_AUDIO_FOCUS retry, which sets GAIN and calls back here into the second branch.
        // With LOSS_TRANSIENT nothing happens.
        if (!isAlertInProgress && mAudioFocus == AudioManager.AUDIOFOCUS_LOSS) {
            int result = getAudioFocus();
            Log.i(TAG, "resumeAlert requestAudioFocus:result: " + result);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                    && !isFromRecent) {
                prepareAlert();
                mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
            } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                mMainThreadHandler.sendEmptyMessageDelayed(MSG_GET_AUDIO_FOCUS, 500);
            }
        } else if (!isAlertInProgress && mAudioFocus == AudioManager.AUDIOFOCUS_GAIN
                && !isFromRecent) {
            prepareAlert();
        }
    }

    private void playAlert() {
        if (!isAlertInProgress) {
            // The timeout is armed before the call-state check, so it is set even when a call
            // keeps the sound from starting.
            setTimeOutPendingIntent();
            TelephonyManager tm =
                    (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE
                    && !isFromRecent) {
                prepareAlert();
                mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart, instance=" + this);
        if (!isStartFromService) {
            Log.i(TAG, "onStart, not start from service, should return");
            return;
        }
        // Posted instead of called directly, so focus is requested after onStart and onResume have
        // finished setting up the views and listeners.
        Message msg = mMainThreadHandler.obtainMessage(MSG_PLAY_ALERT);
        mMainThreadHandler.sendMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "on Resume, instance " + this);
        if (!isStartFromService) {
            Log.i(TAG, "onResume, not start from service, should return");
            return;
        }
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            // Timed so the lock releases itself 10 s after the 180 s alert timeout if
            // releaseResources is never reached.
            mWakeLock.acquire(190000);
        }

        //set cover
        if (mDeviceSupportCoverSDK == true) {
            if (mCoverManager != null) {
                if (mCoverManager.getCoverState() != null) {
                    // Register listener to get a notification when cover state change is detected
                    mCoverManager.registerListener(mCoverStateListener);

                    if (mCoverManager.getCoverState().getSwitchState() == true) {
                        mIsCoverOpen = true;
                    } else {
                        mCoverType = mCoverManager.getCoverState().getType();
                        Log.i(TAG, "mCoverType = " + mCoverType);
                        mIsCoverOpen = false;
                    }
                }

                Log.i(TAG, "mDeviceSupportCoverSDK = true, mIsCoverOpen = "
                        + mIsCoverOpen);
            }
        }

        // The cover state read just above decides between the cover dialog and the full-screen
        // sliding tab.
        if (mIsCoverOpen == false)  // mCoverManager is closed
        {
            showCoverAlarmByDialog();
        } else // mCoverManager is opened
        {
            setContentView(R.layout.activity_easy_fmpprovider);
            setSlidingView();
        }

        // Listening starts after the UI is set. It is stopped with LISTEN_NONE in onDestroy.
        mTelephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void showCoverAlarmByDialog() {
        // View size 3 comes from a null cover state and shows no UI.
        if (mCoverViewSize == 3) {
            Log.i(TAG, "isForSmartCover");
            return;
        }
        // The dialog is built once and reused until the cover opens or removeInstances clears it.
        if (mCover == null && mCoverManager != null) {
            ScoverState mCoverState = mCoverManager.getCoverState();
            mCover = new Cover(SAFindMyPhoneProviderActivity.this, mCoverViewSize,
                    mCoverState, mCoverManager);
        }
        Log.i(TAG, "mCoverType = " + mCoverType + " mCoverViewSize = "
                + mCoverViewSize);
        if (mCoverType == 1
                || mCoverType == 6
                || mCoverType == 3
                || mCoverType == 7
                || mCoverType == 8) {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                try {
                    setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            if(mCover != null)
                mCover.displayDialog();
        } else {
            Log.i(TAG, "showCoverAlarmByDialog() - Not support cover");
        }
    }

    private void checkaudiofocus() {
        // Waits for the agent; MSG_PLAY_ALERT from onStart can start the alert without it.
        if (mAudioFocusGained == 0 && mBackendService != null){
            Log.i(TAG, "playing alert from provider activity");
            playAlert();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged " + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        // The layout is set again on configuration changes, so the tab is looked up and given its
        // listener again.
        setContentView(R.layout.activity_easy_fmpprovider);
        setSlidingView();
    }

    private void unlockScreen() {
        // Turns the screen on, shows the activity over the keyguard and keeps the screen on while
        // it is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Example: manufacturer "acme" and model "X1" give "Acme X1"; a model that already starts
        // with the manufacturer is only capitalized.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private String capitalize(String s) {
        // Null or empty gives "". Otherwise only the first character is uppercased, so "pixel"
        // becomes "Pixel".
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    private int ringerMode = -1;
    private void prepareAlert() {
        Log.i(TAG, "currentStream = " + getCurrentMode());
        // Saved here and written back by restoreStream.
        ringerMode = mAudioManager.getRingerMode();
        Log.i(TAG, "ringermode = " + ringerMode);
        mRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        Log.i(TAG, "deviceName is" + getDeviceName());
        mRingtone = RingtoneManager.getRingtone(getApplicationContext(), mRingtoneUri);
        // With no ringtone, the volume is not changed and nothing plays, but vibration still
        // starts and the alert is marked in progress.
        if (mRingtone!=null){
            mStreamVolumeBackup = mAudioManager.getStreamVolume(getCurrentMode());
            mStreamModeBackup = mAudioManager.getMode();
            Log.i(TAG, "mStreamVolumeBackup inside prepareAlert is" + mStreamVolumeBackup);
            Log.i(TAG, "mStreamModeBackup inside prepareAlert is" + mStreamModeBackup);
            // The alarm stream is raised to its maximum after its old volume is saved. For
            // example, a saved volume of 3 with a maximum of 7 plays at 7 and is set back to 3 by
            // restoreStream.
            mAudioManager.setStreamVolume(getCurrentMode(), mAudioManager.getStreamMaxVolume(getCurrentMode()), 0);
            mRingtone.setStreamType(getCurrentMode());
            mAudioManager.setSpeakerphoneOn(true);
            int volume = mAudioManager.getStreamVolume(getCurrentMode());
            Log.i(TAG, "isspeaker= "+mAudioManager.isSpeakerphoneOn()
                    + "volume =" + volume);
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(this, mRingtoneUri);
                AudioManager audioManager =
                        (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Playback starts only when the alarm stream volume is not 0. prepare is
                // synchronous and loops the ringtone; a failure is logged and vibration still
                // starts.
                if (audioManager.getStreamVolume(
                        AudioManager.STREAM_ALARM) != 0) {
                    mMediaPlayer.setAudioStreamType(
                            AudioManager.STREAM_ALARM);
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                }
            } catch (Exception e) {
                Log.i(TAG, "Exception occurred " + e);
                e.printStackTrace();
            }
        }else{
            Log.e(TAG, "RingtoneManager returning null, FMD alert fails");
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Below Android 6 the getInt overload without a default throws when the setting is
                // missing. mMagnitude then stays -1 and the write of 5 is skipped, so nothing is
                // restored later.
                mMagnitude = com.samsung.android.hostmanager.provider.Settings.System.getInt(getApplicationContext(), MAGNITUDE_SETTING, 0);
            } else {
                mMagnitude = android.provider.Settings.System.getInt(getContentResolver(), MAGNITUDE_SETTING);
            }
            Log.i(TAG, "magnitude = " + mMagnitude);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                com.samsung.android.hostmanager.provider.Settings.System.putInt(getApplicationContext(), MAGNITUDE_SETTING, 5);
            } else {
                android.provider.Settings.System.putInt(getContentResolver(), MAGNITUDE_SETTING, 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Vibration and the in-progress flag come last, so the flag is set even when audio setup
        // failed.
        mVibrator.vibrate(mVibraionPattern,0);
        isAlertInProgress = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy, instance=" + this);
        // Drops pending messages, including the endless 500 ms focus retry, so nothing runs on
        // this instance after destruction.
        mMainThreadHandler.removeCallbacksAndMessages(null);
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mBackendService != null) {
            // The found-device request is sent at most once per instance; stopFMPAlert sets the
            // same flag first.
            if (!isFoundDeviceReqSent) {
                Log.i(TAG, "founddevicereq sent from inside ondestroy");
                isFoundDeviceReqSent = true;
                mBackendService.sendFoundDeviceReq(0);
            }
            checkAndStopAlertTone();
            doUnbindService();
        } else {
            checkAndStopAlertTone();
        }
        if (mPendingIntent!=null) {
            mAlarmManager.cancel(mPendingIntent);
        }
        if (mDeviceSupportCoverSDK == true) {
            if (mCoverStateListener != null && mCoverManager != null
                    && mCoverManager.getCoverState() != null) {
                if (mCoverManager.getCoverState().getType()
                        == 7) {
                    try {
                        mCoverManager.unregisterNfcTouchListener(mNfcLedCoverCallback);
                    }catch (SsdkUnsupportedException e){
                        e.printStackTrace();
                    }
                }
                Log.i(TAG, "onStop, unregistering Cover State listener");
                mCoverManager.unregisterListener(mCoverStateListener);
                mCoverManager = null;
            }
        }
        mTelephonyManager = null;
        // Nulled after unregistering, so a late call callback cannot reach this instance.
        callStateListener = null;
        releaseResources();
        try{
            unregisterReceiver(mBroadcastReceiver);
        }catch (Exception e){
            Log.e(TAG,"onDestroy, unregisterReceiver exception "+e);
        }
    }

    /**
     * Tears down UI and playback but does not restore stream settings or abandon focus; stopAlert
     * does that.
     */
    private void removeInstances() {
        Log.i(TAG, "removeInstance()");
        if (mCover != null) {
            mCover.dismissDialog();
            mCover = null;
        }
        if (mSelector != null) {
            mSelector.setOnTriggerListener(null);
            mSelector.resetContext();
            mSelector = null;
        }
        if (mScover != null) {
            mScover = null;
        }
        if (mRingtone != null) {
            mRingtone.stop();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    /**
     * The wake lock may already have expired from its 190 s timeout, so release is checked with
     * isHeld and any exception is logged.
     */
    private void releaseResources() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            try{
                mWakeLock.release();
            }catch (Exception e){
                Log.i(TAG,"Exception e"+e);
            }
        }
        removeInstances();
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "inside onBackPressed");
        mBackendService.sendFoundDeviceReq(0);
        checkAndStopAlertTone();
        doUnbindService();
        super.onBackPressed();
    }
    /**
     * Only acts with an agent attached. It marks the request as sent, stops the tone, broadcasts
     * found-device and closes the agent.
     */
    private void stopFMPAlert(int caller) {
        if (mBackendService != null) {
            Log.i(TAG, "inside stopfmpalert");
            isFoundDeviceReqSent = true;
            mBackendService.sendFoundDeviceReq(caller);
            checkAndStopAlertTone();
            sendFoundDeviceBroadcast();
            doUnbindService();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
            // Volume, home and back keys end the alert with caller code 0 and remove the task. The
            // key is consumed, so the default volume change does not happen.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                Log.i(TAG, "onKeyDown: keyCode=" + keyCode);
                stopFMPAlert(0);
                releaseResources();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
                consumed = true;
                break;
            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG,"onPause()");
        // Leaving the screen during an alert finishes it. removeInstances leaves isAlertInProgress
        // true, so onDestroy's checkAndStopAlertTone still runs stopAlert and restores the saved
        // stream settings.
        if (isAlertInProgress) {
            Log.i(TAG, "onPause, isAlertInProgress= true  stopping FMD alert");
            releaseResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop is called, instance=" + this);
    }

    private void doBindServiceToProviderService() {
        Log.i(TAG, "doBindServiceToProviderService");
        // mIsBound is set before the agent exists. doUnbindService therefore also checks
        // mBackendService, which is null before onAgentAvailable and after onError.
        mIsBound = true;
        // Returns at once; the agent arrives later through mCallback.onAgentAvailable or onError.
        SAAgentV2.requestAgent(getApplicationContext(),
                SAFindMyPhoneProviderServiceImpl.class.getName(),
                mCallback);
    }

    private void doUnbindService() {
        Log.i(TAG, " doUnbindService() called");
        // Clearing mIsBound makes later calls no-ops. mBackendService keeps its value, so
        // onDestroy can still send the found-device request unless it was already sent.
        if (mIsBound && mBackendService != null) {
            mBackendService.setState(100);
            mBackendService.closeConnection();
            mIsBound = false;
        }
    }

    private void checkAndStopAlertTone() {
        // Stops the tone when an agent is bound or an alert is in progress.
        if (mAudioFocusGained == 0 && (mBackendService != null || isAlertInProgress)) {
            Log.i(TAG, "Stopping alert from Provider activity");
            stopAlert();
        }
    }
}
